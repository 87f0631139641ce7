/*
 * Reuses the core builder to produce custom.txt and custom.dic. isValid rejects everything, so
 * every corpus token added through addItem is discarded. Only the seeds that the core normalized
 * adds through super.addItem reach the output. main skips corpus building and writes an empty trie
 * as the custom dictionary.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.Maps;
import com.talletia.nlp.common.Attribute;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.ITrie;

import java.io.File;
import java.io.IOException;

public class CustomDictionaryBuilder extends CoreDictionaryBuilder {

    public CustomDictionaryBuilder(int minFreq, int minPersonFreq, int minLength, int maxLength) {
        super(minFreq, minPersonFreq, minLength, maxLength, "custom.txt", "custom.dic");
    }

    @Override
    protected void statDirectory(File corpusDir) throws IOException {
        super.statDirectory(corpusDir);
    }

    @Override
    protected boolean isValid(String word, POS label, int occurence) {
        return false;
    }

    public static void main(String[] args) throws Exception {
        // The trie is created from an empty map, so the written custom.dic holds no words.
        ITrie<Attribute<POS>> customDict = new DoubleArrayTrie<Attribute<POS>>();
        customDict.create(Maps.newTreeMap());
        customDict.write(new File("library/custom/custom.dic"));
    }

}
