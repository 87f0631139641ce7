/*
 * Orders term positions by the words read backward from each position, so positions that end with
 * the same run of words sort next to each other; the common length and the run boundaries are
 * measured leftward.
 */
package com.talletia.nlp.newword;

import com.talletia.nlp.common.Term;

import java.util.Comparator;

public class PrefixPATArray extends PATArray {

    public PrefixPATArray(String text) {
        super(text);
    }

    public PrefixPATArray(Term[] terms) {
        super(terms);
    }

    /**
     * Counts equal words while stepping left from both offsets, stopping at the first mismatch or
     * before index 0; words [a, b, a, b] with offsets 1 and 3 match b and then a, giving 2.
     */
    @Override
    protected int getCommonLength(int offset1, int offset2) {
        int len = 0;
        for (int i = offset1, j = offset2; i >= 0 && j >= 0; i--, j--) {
            if (terms[i].getWord().equals(terms[j].getWord())) {
                len++;
            } else {
                break;
            }
        }
        return len;
    }

    /**
     * array[position] is where a run of length words ends, so the term before it lies length
     * places left: value 5 with length 3 gives 2, and getStartIndex gives 3.
     */
    @Override
    protected int getAjacentTermIndex(int position, int length) {
        return array[position] - length;
    }

    @Override
    protected int getStartIndex(int position, int length) {
        return getAjacentTermIndex(position, length) + 1;
    }

    @Override
    protected Comparator<Integer> newComparator() {
        return new Comparator<Integer>() {
            @Override
            public int compare(Integer index1, Integer index2) {
                // Skips the shared words leftward; a differing word decides the order by string
                // comparison, otherwise the position that still has words left sorts after the one
                // that ran out.
                while (index1 >= 0 && index2 >= 0) {
                    if (terms[index1].getWord().equals(terms[index2].getWord())) {
                        index1--;
                        index2--;
                    } else {
                        break;
                    }
                }
                if (index1 >= 0 && index2 >= 0) {
                    return terms[index1].getWord().compareTo(terms[index2].getWord());
                } else {
                    if (index1 >= 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        };
    }
}
