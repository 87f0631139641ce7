/*
 * Builds candidates with SuffixPATArray from a term sequence in which each two-word run appears
 * twice. It then checks which candidate words each filter accepts, comparing sets so order does
 * not matter.
 */
package com.talletia.nlp.newword;

import com.google.common.collect.Sets;
import com.talletia.nlp.newword.filter.CandidateWordFilter;
import com.talletia.nlp.newword.filter.POSCombineFilter;
import com.talletia.nlp.newword.filter.PrefixSuffixFilter;
import org.junit.Test;

import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class CandidateWordFilterTest {

    private static Set<String> accepted(CandidateWordFilter filter, List<CandidateWord> candidates) {
        Set<String> words = Sets.newHashSet();
        for (CandidateWord candidate : candidates) {
            if (filter.isAccept(candidate)) {
                words.add(candidate.getWord());
            }
        }
        return words;
    }

    @Test
    public void filtersRefuseByPOS() {
        // each run twice, followed each time by a word of its own
        StringBuilder fields = new StringBuilder();
        int filler = 0;
        for (String run : new String[]{"张/nr1 经理/nnt", "公司/n 经理/nnt", "个/q 学生/n", "们/k 在/p",
                "很/d 快/a", "他/r 也/d", "是/v 老/h"}) {
            for (int i = 0; i < 2; i++) {
                // The filler numbers tagged m differ every time, so only the runs repeat, twice
                // each. This matches the 2 passed to getCandidateWords.
                fields.append(run).append(' ').append(filler++).append("/m ");
            }
        }
        List<CandidateWord> candidates = new SuffixPATArray(PATArrayTest.terms(fields.toString().trim()))
                .getCandidateWords(2);
        // Of the runs, POSCombineFilter rejects the nr1-led 张经理, while PrefixSuffixFilter accepts
        // only the two that end in 经理.
        assertEquals(Sets.newHashSet("公司经理", "个学生", "们在", "很快", "他也", "是老"),
                accepted(new POSCombineFilter(), candidates));
        assertEquals(Sets.newHashSet("张经理", "公司经理"), accepted(new PrefixSuffixFilter(), candidates));
    }
}
