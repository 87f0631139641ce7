/*
 * Orders term positions by the words read forward from each position, so positions that start with
 * the same run of words sort together; the common length and the run boundaries are measured
 * rightward.
 */
package com.talletia.nlp.newword;

import com.talletia.nlp.common.Term;

import java.util.Comparator;

public class SuffixPATArray extends PATArray {

    public SuffixPATArray(String text) {
        super(text);
    }

    public SuffixPATArray(Term[] terms) {
        super(terms);
    }

    /**
     * A run of length words starts at array[position], so the next term lies length places right:
     * value 2 with length 3 gives 5, while getStartIndex returns 2.
     */
    @Override
    protected int getAjacentTermIndex(int position, int length) {
        return array[position] + length;
    }

    /**
     * Counts equal words while stepping right from both offsets, stopping at the first mismatch or
     * at the end of terms; words [a, b, a, b] with offsets 0 and 2 match a and then b, giving 2.
     */
    @Override
    protected int getCommonLength(int offset1, int offset2) {
        int len = 0;
        for (int i = offset1, j = offset2; i < terms.length && j < terms.length; i++, j++) {
            if (terms[i].getWord().equals(terms[j].getWord())) {
                len++;
            } else {
                break;
            }
        }
        return len;
    }

    @Override
    protected int getStartIndex(int position, int length) {
        return array[position];
    }

    @Override
    protected Comparator<Integer> newComparator() {
        return new Comparator<Integer>() {
            @Override
            public int compare(Integer index1, Integer index2) {
                // Skips the shared prefix while both indexes are below length; a differing word
                // decides the order by string comparison, otherwise the position that still has
                // words left sorts after the one that ran out.
                while (index1 < length && index2 < length) {
                    if (terms[index1].getWord().equals(terms[index2].getWord())) {
                        index1++;
                        index2++;
                    } else {
                        break;
                    }
                }
                if (index1 < length && index2 < length) {
                    return terms[index1].getWord().compareTo(terms[index2].getWord());
                } else {
                    if (index1 < length) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        };
    }
}
