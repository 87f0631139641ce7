package com.talletia.nlp.newword;

import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;

/**
 * A run of terms that repeats in a text: a candidate new word, with how often it occurs and how
 * varied the words next to it are.
 */
public class CandidateWord {

    private Term[] terms;

    private int frequency;

    private double entropy;

    CandidateWord(Term[] terms, int frequency, double entropy) {
        this.terms = terms;
        this.frequency = frequency;
        this.entropy = entropy;
    }

    /** The words of its terms joined. */
    public String getWord() {
        StringBuilder word = new StringBuilder();
        for (Term term : terms) {
            word.append(term.getWord());
        }
        return word.toString();
    }

    /** The POS of each of its terms. */
    public POS[] getPOSes() {
        POS[] poses = new POS[terms.length];
        for (int i = 0; i < terms.length; i++) {
            poses[i] = terms[i].getPos();
        }
        return poses;
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * The entropy (natural log) of the words next to its occurrences on the array's side; an
     * occurrence at the edge of the text has no neighbour and is left out.
     */
    public double getEntropy() {
        return entropy;
    }
}
