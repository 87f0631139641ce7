/*
 * Checks the repeated term runs found by the suffix and prefix PAT arrays, with their frequencies
 * and entropies. It uses both hand-built terms and text segmented with the shared test library. It
 * also provides the terms and byWord helpers that CandidateWordFilterTest reuses.
 */
package com.talletia.nlp.newword;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.talletia.nlp.TestLibrary;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;
import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PATArrayTest {

    /** Terms of space-separated word/pos fields. */
    static Term[] terms(String fields) {
        String[] splits = fields.split(" ");
        Term[] terms = new Term[splits.length];
        for (int i = 0; i < splits.length; i++) {
            // Splitting at the last slash lets a word contain a slash. Each Term's index is the
            // position of its field.
            terms[i] = new Term(i, StringUtils.substringBeforeLast(splits[i], "/"));
            terms[i].setPos(POS.valueOf(StringUtils.substringAfterLast(splits[i], "/")));
        }
        return terms;
    }

    static Map<String, CandidateWord> byWord(List<CandidateWord> candidates) {
        Map<String, CandidateWord> words = Maps.newHashMap();
        for (CandidateWord candidate : candidates) {
            // put returns the earlier candidate for a repeated word, so assertNull fails if any
            // word occurs twice.
            assertNull(candidate.getWord(), words.put(candidate.getWord(), candidate));
        }
        return words;
    }

    @Test
    public void repeatedRunsOfTerms() {
        // 在北京学习 comes after 他 or 我们 and goes on with 中文 or 。; 学习中文 is seen once
        Term[] terms = terms("他/r 在/p 北京/nsc2 学习/v 中文/nz 。/w 我们/r 在/p 北京/nsc2 学习/v 。/w");
        Map<String, CandidateWord> suffix = byWord(new SuffixPATArray(terms).getCandidateWords(2));
        assertEquals(Sets.newHashSet("北京学习", "在北京学习"), suffix.keySet());
        assertEquals(2, suffix.get("北京学习").getFrequency());
        // Two different followers, 中文 and 。, each seen once, give -2·(1/2)·ln(1/2) = ln 2.
        assertEquals(Math.log(2), suffix.get("北京学习").getEntropy(), 1e-9);

        Map<String, CandidateWord> prefix = byWord(new PrefixPATArray(terms).getCandidateWords(2));
        assertEquals(Sets.newHashSet("在北京", "在北京学习"), prefix.keySet());
        assertEquals(2, prefix.get("在北京").getFrequency());
        // On the prefix side the context that varies is what comes before, 他 and 我们, which again
        // gives ln 2.
        assertEquals(Math.log(2), prefix.get("在北京").getEntropy(), 1e-9);

        // Every run occurs only twice, so a threshold of 3 leaves nothing.
        assertTrue(new SuffixPATArray(terms).getCandidateWords(3).isEmpty());
    }

    @Test
    public void repeatedRunsOfASegmentedText() throws Exception {
        // The string constructor splits and tags the text, which relies on the library prepared by
        // init.
        TestLibrary.init();
        // the second 在北京学习 ends the text, so only 中文 follows it
        Map<String, CandidateWord> suffix = byWord(new SuffixPATArray("我们在北京学习中文。他在北京学习").getCandidateWords(2));
        assertEquals(Sets.newHashSet("北京学习", "在北京学习"), suffix.keySet());
        CandidateWord candidate = suffix.get("在北京学习");
        // One POS per term of the run, in order.
        assertArrayEquals(new POS[]{POS.p, POS.nsc2, POS.v}, candidate.getPOSes());
        assertEquals(2, candidate.getFrequency());
        // A single follower gives zero entropy, even though two different words precede the run.
        assertEquals(0, candidate.getEntropy(), 1e-9);
    }
}
