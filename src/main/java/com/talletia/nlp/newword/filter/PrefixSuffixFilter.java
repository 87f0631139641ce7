/*
 * Rejects a candidate word whose first tag is in the suffix set or whose last tag is in the prefix
 * set, and accepts every other word.
 */
package com.talletia.nlp.newword.filter;

import com.google.common.collect.Sets;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.newword.CandidateWord;

import java.util.Set;

/**
 * 前后缀词过滤器
 * 
 * 
 */
public class PrefixSuffixFilter implements CandidateWordFilter {

    private Set<POS> prefixes = Sets.newHashSet(POS.a, POS.d, POS.h);

    private Set<POS> suffixes = Sets.newHashSet(POS.k, POS.q);

    @Override
    public boolean isAccept(CandidateWord candidateWord) {
        POS[] poses = candidateWord.getPOSes();
        // Requires at least one tag, since index 0 and the last index are read without a length
        // check.
        if (poses[0].isBelong(suffixes) || poses[poses.length - 1].isBelong(prefixes)) {
            return false;
        }
        return true;
    }

}
