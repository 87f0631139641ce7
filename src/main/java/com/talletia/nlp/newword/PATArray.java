package com.talletia.nlp.newword;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Multiset;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.segment.Segmentations;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * A PAT array over terms: every term offset, sorted so that offsets sharing a run of words sit
 * side by side. Runs that repeat are found from the common lengths of neighbouring offsets, as
 * LCP intervals of a suffix array counted in terms.
 */
public abstract class PATArray {

    protected Term[] terms;

    /** Term offsets 0..length-1, sorted with newComparator(). */
    protected Integer[] array;

    protected int length;

    public PATArray(String text) {
        this(Segmentations.getSegmenter(Segmentations.SegType.NLP).segment(text).toArray(new Term[0]));
    }

    public PATArray(Term[] terms) {
        this.terms = terms;
        this.length = terms.length;
        array = new Integer[length];
        for (int i = 0; i < length; i++) {
            array[i] = i;
        }
        Arrays.sort(array, newComparator());
    }

    /**
     * Lists each run of two or more terms shared by at least minFreq neighbouring offsets of the
     * array, with its longest common length: runs that always go on with the same words show up
     * only as the longer run.
     */
    public List<CandidateWord> getCandidateWords(int minFreq) {
        List<CandidateWord> candidates = Lists.newArrayList();
        // open intervals as {common length, first position}, lengths rising towards the top
        Deque<int[]> open = new ArrayDeque<>();
        open.push(new int[]{0, 0});
        for (int position = 1; position <= length; position++) {
            int common = position < length ? getCommonLength(array[position - 1], array[position]) : 0;
            int first = position - 1;
            while (common < open.peek()[0]) {
                int[] interval = open.pop();
                first = interval[1];
                int freq = position - first;
                if (interval[0] >= 2 && freq >= minFreq) {
                    candidates.add(newCandidateWord(first, position, interval[0]));
                }
            }
            if (common > open.peek()[0]) {
                open.push(new int[]{common, first});
            }
        }
        return candidates;
    }

    private CandidateWord newCandidateWord(int from, int to, int runLength) {
        int start = getStartIndex(from, runLength);
        Term[] run = Arrays.copyOfRange(terms, start, start + runLength);
        Multiset<String> neighbours = HashMultiset.create();
        for (int position = from; position < to; position++) {
            int index = getAjacentTermIndex(position, runLength);
            if (index >= 0 && index < length) {
                neighbours.add(terms[index].getWord());
            }
        }
        double entropy = 0;
        for (Multiset.Entry<String> entry : neighbours.entrySet()) {
            double p = (double) entry.getCount() / neighbours.size();
            entropy -= p * Math.log(p);
        }
        return new CandidateWord(run, to - from, entropy);
    }

    /** The number of equal words read from both offsets in the array's direction. */
    protected abstract int getCommonLength(int offset1, int offset2);

    /** The index of the term next to the run of that length at the position, on the array's side. */
    protected abstract int getAjacentTermIndex(int position, int length);

    /** The index of the first term of the run of that length at the position. */
    protected abstract int getStartIndex(int position, int length);

    protected abstract Comparator<Integer> newComparator();
}
