/*
 * Rejects a candidate word when its part-of-speech tags, joined with "+", exactly equal a rule
 * string; the only rule added here is nr1 followed by nnt, so every other tag sequence is
 * accepted.
 */
package com.talletia.nlp.newword.filter;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.newword.CandidateWord;

import java.util.Set;

/**
 * 词性组合过滤器
 * 
 * 
 */
public class POSCombineFilter implements CandidateWordFilter {

    private static final String POS_CONNECTOR = "+";

    private static final Joiner JOINER = Joiner.on(POS_CONNECTOR).skipNulls();

    private Set<String> filterRules = Sets.newHashSet();

    public POSCombineFilter() {
        filterRules.add(POS.nr1 + POS_CONNECTOR + POS.nnt);
    }

    @Override
    public boolean isAccept(CandidateWord candidateWord) {
        POS[] poses = candidateWord.getPOSes();
        // skipNulls drops null tags before joining, so a null entry never takes part in the rule
        // key.
        return !(filterRules.contains(JOINER.join(poses)));
    }

}
