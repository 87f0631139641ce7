/*
 * Counts adjacent word pairs from segmented corpus lines and writes them out as a bigram
 * dictionary. split merges person names. stat walks a line's tokens and pairs every word form of
 * the previous token with every form of the current one, framed by begin and end markers.
 * addBigram keeps a pair only when both words pass isAccept, and adds it to the bigrams table and
 * the running totalBigram. filter drops pairs under minFreq, and save writes each remaining pair
 * with its count rescaled against totalBigram.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Lists;
import com.google.common.collect.Table;
import com.google.common.io.Files;
import com.talletia.nlp.dict.CoreDictionary;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.util.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;

public class BigramDictionaryBuilder extends DictionaryBuilder<POS> {
    /**
     * Keyed by first word, then second word; each value is how often that pair was seen.
     */
    private Table<String, String, Integer> bigrams = HashBasedTable.create();
    /**
     * Sum of every accepted increment, including pairs that filter later removes, so it is the
     * denominator for the rescaling in save.
     */
    private int totalBigram;

    public BigramDictionaryBuilder(int minFreq) {
        super(minFreq);
    }

    @Override
    protected void filter() {
        Iterator<Table.Cell<String, String, Integer>> iterator = bigrams.cellSet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() < minFreq) {
                iterator.remove();
            }
        }
    }

    @Override
    protected LinkedList<Token<POS>> split(String line) {
        LinkedList<Token<POS>> tokens = super.split(line);
        mergePersonName(tokens.listIterator());
        return tokens;
    }

    @Override
    protected void save(File savePath) throws Exception {
        BufferedWriter writer = null;
        try {
            writer = Files.newWriter(new File(savePath, "bigram.dic"), Charsets.UTF_8);
            for (Table.Cell<String, String, Integer> cell : bigrams.cellSet()) {
                // Repeats the minFreq rule, so rows below it are never written even if filter was
                // not applied.
                if (cell.getValue() < minFreq) {
                    continue;
                }
                // Each line is first@second, a tab, then count / totalBigram * 300000 rounded up;
                // for example 6 sightings out of 1,000,000 gives 1.8, written as 2.
                writer.write(cell.getRowKey() + "@" + cell.getColumnKey()
                        + "\t" + (int) Math.ceil(cell.getValue() * 1.0 / totalBigram * 300000)); 
                writer.newLine();
            }

        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    @Override
    protected void statDirectory(File corpusDir) throws IOException {
        // The weighting below runs after the corpus scan and adds 5 to each listed pair and to
        // totalBigram.
        super.statDirectory(corpusDir);
        //"你好"后接标点的二元组额外加权
        addBigram("你好", "。", 5);
        addBigram("你好", "?", 5);
        addBigram("你好", "？", 5);
        addBigram("你好", "!", 5);
        addBigram("你好", "！", 5);
        addBigram("你好", ",", 5);
        addBigram("你好", "，", 5);
    }

    @Override
    protected void stat(LinkedList<Token<POS>> tokens) {
        // The begin marker stands in as the previous word for the first token of the line.
        List<String> prevWords = Lists.newArrayList("始##始");
        List<String> curWords = null;
        for (Token<POS> token : tokens) {
            curWords = Lists.newArrayList();
            curWords.add(token.getWord());

            // A token whose POS maps to a placeholder word is counted both as itself and as that
            // placeholder, so with previous forms [A] and current forms [X, Y] the pairs A-X and
            // A-Y are both added.
            String unknownWord = StringUtils.getUnknownWord(token.getPos());
            if (unknownWord != null) {
                curWords.add(unknownWord);
            }
            for (String curWord : curWords) {
                addBigram(prevWords, curWord);
            }

            // This placeholder ends the sentence: it is paired with the end marker, and the begin
            // marker is appended after the pairing loop, so the next token also pairs with it as a
            // new start.
            if ("未##标".equals(unknownWord)) {
                addBigram(prevWords, "末##末");
                curWords.add("始##始");
            }
            prevWords = curWords;
        }
        // Closes the line by pairing the last token's forms with the end marker.
        addBigram(prevWords, "末##末");
    }

    /**
     * Left empty, so counts stay raw until save rescales them.
     */
    @Override
    protected void normalized() {

    }

    private void addBigram(List<String> firstList, String second) {
        for (String first : firstList) {
            addBigram(first, second, 1);
        }
    }

    /**
     * A pair with an unaccepted word is dropped without touching totalBigram.
     */
    private void addBigram(String first, String second, int freq) {
        if (!isAccept(first) || !isAccept(second)) {
            return;
        }
        Integer curFreq = bigrams.get(first, second);
        if (curFreq == null) {
            curFreq = freq;
        } else {
            curFreq += freq;
        }
        bigrams.put(first, second, curFreq);
        totalBigram += freq;
    }

    /**
     * Accepts the begin and end markers, any placeholder starting with 未##, words in
     * CoreDictionary, and single CJK characters; every other word is rejected.
     */
    private boolean isAccept(String word) {
        if ("始##始".equals(word) || "末##末".equals(word)) {
            return true;
        }
        if (word.startsWith("未##")) {
            return true;
        }
        if (CoreDictionary.getInstance().contains(word)) {
            return true;
        }
        if (word.length() == 1 && StringUtils.isCJK(word)) {
            return true;
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        // Sets the library path property before building, and uses minFreq 2 so pairs seen once
        // are dropped.
        System.setProperty("nlp.path.library", "library");

        DictionaryBuilder<POS> builder = new BigramDictionaryBuilder(2);
        builder.buildFromCorpus(new File("E:\\自然语言处理\\语料\\corpus\\desti"), new File("library"));
    }

}
