/*
 * Tallies how often each word appears with each enum label, then saves the result as a sorted text
 * file and a serialized double-array trie. addItem fills items and totalFreq. filter removes
 * labels below minFreq, then removes words left with no label. normalized drains items into
 * attributeMap and turns counts into frequencies scaled by totalFreq, and save writes attributeMap
 * to txtFileName and binFileName under the target directory. saveTxtFile reads attributeMap, so
 * normalized has to run before save.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;
import com.google.common.io.Files;
import com.talletia.nlp.common.Attribute;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.ITrie;
import com.talletia.nlp.util.IOUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;

public abstract class CommonDictionaryBuilder<V extends Enum<V>> extends DictionaryBuilder<V> {

    /**
     * Sum of every addItem occurrence; filtering does not lower it, so it stays the denominator in
     * normalized.
     */
    protected int totalFreq;
    /**
     * Sorted by word; normalized empties it.
     */
    protected TreeMap<String, Multiset<V>> items = Maps.newTreeMap();

    protected String txtFileName;
    protected String binFileName;
    protected Class<V> enumType;
    /**
     * Null until normalized builds it.
     */
    protected TreeMap<String, Attribute<V>> attributeMap;

    public CommonDictionaryBuilder(int minFreq, String txtFileName, String binFileName, Class<V> enumType) {
        super(minFreq);

        this.txtFileName = txtFileName;
        this.binFileName = binFileName;
        this.enumType = enumType;
    }

    @Override
    protected void save(File savePath) throws Exception {
        saveTxtFile(new File(savePath, txtFileName));
        saveBinFile(new File(savePath, binFileName));
    }

    protected void saveBinFile(File binFile) throws IOException {
        // The trie is built from the sorted attributeMap before the output stream is opened.
        ITrie<Attribute<V>> trie = new DoubleArrayTrie<Attribute<V>>();
        trie.create(attributeMap);

        ObjectOutputStream out = null;
        try {
            out = IOUtil.getObjectOutputStream(binFile);
            saveBinFile(trie, out);

        } finally {
            IOUtils.closeQuietly(out);
        }

    }

    /**
     * Hook for subclasses to change how the built trie is serialized.
     */
    protected void saveBinFile(ITrie<Attribute<V>> dict, ObjectOutputStream out) throws IOException {
        dict.write(out);
    }

    protected void saveTxtFile(File txtFile) throws IOException {
        BufferedWriter writer = null;
        try {
            writer = Files.newWriter(txtFile, Charsets.UTF_8);
            Attribute<V> attributes;
            StringBuilder builder;
            for (Map.Entry<String, Attribute<V>> entry : attributeMap.entrySet()) {
                builder = new StringBuilder(entry.getKey());
                attributes = entry.getValue();
                // A line reads word, then a tab-separated label and frequency for each attribute
                // slot, such as word, tab, A, tab, 12, tab, B, tab, 3.
                for (int i = 0; i < attributes.size(); i++) {
                    builder.append("\t").append(attributes.getItem(i)).append("\t")
                            .append(attributes.getFreq(i));
                }
                writer.write(builder.toString());
                writer.newLine();
            }

        } finally {
            IOUtils.closeQuietly(writer);
        }

    }

    /**
     * Creates the word's multiset on first sight, then adds occurence copies of label; a count of
     * zero leaves the multiset empty but the word entry still exists, and a negative count makes
     * Guava throw.
     */
    protected void addItem(String word, V label, int occurence) {
        Multiset<V> set = items.get(word);
        if (set == null) {
            set = HashMultiset.create();
            items.put(word, set);
        }
        set.add(label, occurence);
        totalFreq += occurence;
    }


    @Override
    protected void filter() {
        Iterator<Map.Entry<String, Multiset<V>>> iterator = items.entrySet().iterator();
        Map.Entry<String, Multiset<V>> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            filter(entry);
            // A word whose labels were all removed is dropped entirely.
            if (entry.getValue().isEmpty()) {
                iterator.remove();
            }
        }
    }

    protected void filter(Map.Entry<String, Multiset<V>> entry) {
        // Removing through the element set removes every occurrence of that label from the
        // multiset.
        Iterator<V> enumItemsIterator = entry.getValue().elementSet().iterator();
        V item;
        while (enumItemsIterator.hasNext()) {
            item = enumItemsIterator.next();
            if (filter(entry.getValue(), item)) {
                enumItemsIterator.remove();
            }
        }
    }

    protected boolean filter(Multiset<V> items, V item) {
        // With minFreq 2, a label counted once is removed and a label counted twice stays.
        if (items.count(item) < minFreq) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void normalized() throws IOException {
        attributeMap = Maps.newTreeMap();

        // pollFirstEntry takes entries in word order and removes them, so items is empty once the
        // loop ends.
        Map.Entry<String, Multiset<V>> entry = items.pollFirstEntry();
        String word;
        Multiset<V> labels;
        Attribute<V> attribute;
        int index;
        while (entry != null) {
            word = entry.getKey();
            labels = entry.getValue();
            // Slot order follows the multiset's element-set iteration, which a HashMultiset does
            // not sort.
            attribute = newAttribute(labels.elementSet().size());

            index = 0;
            for (V label : labels.elementSet()) {
                // For example, 3 occurrences out of a totalFreq of 900,000 give 3 / 900000 *
                // 300000 = 1; the ceiling makes any nonzero count at least 1.
                attribute.addItem(index, label, (int) Math.ceil(labels.count(label) * 1.0 / totalFreq * 300000));
                index++;
            }
            attributeMap.put(word, attribute);
            entry = items.pollFirstEntry();
        }
    }

    /**
     * Factory hook so subclasses can supply their own Attribute type.
     */
    protected Attribute<V> newAttribute(int size) {
        return new Attribute<V>(size);
    }
}
