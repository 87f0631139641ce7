/*
 * Suggests a correction for a word, trying a pinyin lookup first and, only when that yields
 * nothing and the text is all letters, a two-letter gram search. The pinyin path scores every
 * entry filed under any full pinyin of the text by an even blend of similarity and weight. The
 * gram path gathers one id list per gram of the input, and EngScorer merges them, yielding each id
 * that appears in at least half of the lists, rounded up. Those candidates are filtered by length,
 * Jaccard overlap and similarity before a 0.7/0.3 blend picks the winner. Docs is a cursor over
 * one sorted id list, and EngScorer keeps the longest lists on a stack and the others in a
 * min-heap keyed by current id.
 */
package com.talletia.nlp.spellchecker;

import com.google.common.collect.Lists;
import com.talletia.nlp.dict.py.PinyinDictionary;
import com.talletia.nlp.dict.py.SentencePinyin;
import com.talletia.nlp.distance.LevensteinDistance;
import com.talletia.nlp.distance.StringDistance;
import com.talletia.nlp.util.HeapSortUtil;
import com.talletia.nlp.util.MathUtil;
import com.talletia.nlp.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 拼写检错算法
 * 
 * 
 */
public class SpellChecker {

    private static final int NO_MORE_DOCS = Integer.MAX_VALUE;

    private static final double MIN_JARCARD_SCORE = 0.2;

    private static final double MIN_ENG_DISTANCE = 0.6;

    private static StringDistance stringDistance = new LevensteinDistance();

    private SpellCheckerDictionary dict;

    public SpellChecker(File path) throws IOException, ClassNotFoundException {
        dict = new SpellCheckerDictionary(path);
    }

    public SpellChecker(SpellCheckerDictionary dict) {
        this.dict = dict;
    }

    /**
     * Returns null when neither path finds a candidate.
     */
    public String spellCheck(String text) {
        String correctWord = chsSpellCheck(text);
        if (correctWord == null && StringUtils.isAllAlphaChar(text)) {
            correctWord = engSpellCheck(text);
        }
        return correctWord;
    }

    public boolean isCorrectWord(String text) {
        return dict.isCorrectWord(text);
    }

    /**
     * 中文拼写纠错
     */
    private String chsSpellCheck(String text) {
        String correctWord = null;
        // 得到拼音
        SentencePinyin sentencePinyin = PinyinDictionary.getInstance().convertToPinyin(text);
        String[] quanpins = sentencePinyin.getQuanpins();

        // A negative start lets the first candidate win unless its blended score is -1 or lower.
        double maxScore = -1.0;

        for (int i = 0; i < quanpins.length; i++) {
            int[] docIds = dict.getDocsByPinyin(quanpins[i]);
            if (docIds == null) continue;
            for (int j = 0; j < docIds.length; j++) {
                CorrectWordItem item = dict.getItem(docIds[j]);
                // Higher values win here, so getDistance is used as a similarity; for example,
                // similarity 0.5 and weight 1.0 give 0.75.
                double score = 0.5 * stringDistance.getDistance(item.getWord(), text) + 0.5 * item.getWeight();
                if (score > maxScore) {
                    maxScore = score;
                    correctWord = item.getWord();
                }
            }
        }

        return correctWord;
    }

    /**
     * 英文拼写纠错
     */
    private String engSpellCheck(String text) {
        // Dictionary words without CJK are kept only at 5 to 10 characters, so 4 and 11 are the
        // outermost input lengths still within one character of some entry.
        int length = text.length();
        // 词典词长度允许相差1个字符
        if (length < 4 || length > 11) return null;

        // With GRAM 2, a 6-letter input yields 5 grams at offsets 0 to 4; with 5 grams, the
        // threshold below is (5+1)>>1 = 3.
        int gramNum = length - SpellCheckerDictionary.GRAM + 1; // ngram的数量
        List<Docs> docsList = Lists.newArrayList();
        for (int i = 0; i < gramNum; i++) {
            int[] docs = dict.getDocsByGram(text.substring(i, i + SpellCheckerDictionary.GRAM));
            if (docs != null) {
                docsList.add(new Docs(docs));
            }
        }

        int minimumNrMatches = (gramNum + 1) >> 1; // 至少要匹配上的个数
        // A gram missing from the index adds no list, so if there are fewer lists than the
        // threshold, no id can appear in enough of them.
        if (docsList.size() < minimumNrMatches) return null;

        EngScorer scorer = new EngScorer(docsList, minimumNrMatches);
        // Double.MIN_VALUE is the smallest positive double, so only a positive score can be
        // chosen.
        double maxScore = Double.MIN_VALUE;
        String similar = null;
        int doc;
        while ((doc = scorer.nextDoc()) != NO_MORE_DOCS) {
            CorrectWordItem item = dict.getItem(doc);
            String word = item.getWord();
            int curLength = word.length();
            if (Math.abs(length - curLength) > 1) continue; // 相差大于1个字符的字符串被过滤掉

            // Passes the gram counts of the input and the candidate and the number of lists
            // holding this id; the result must reach 0.2.
            double jarcard = MathUtil.computeJarcard(gramNum, curLength - SpellCheckerDictionary.GRAM + 1, scorer.nrMatches); // jarcard相似度
            if (jarcard < MIN_JARCARD_SCORE) continue;

            float distance = stringDistance.getDistance(text, word); // 编辑距离
            if (distance < MIN_ENG_DISTANCE) continue;

            // For example, similarity 0.8 and weight 0.5 give 0.56 + 0.15 = 0.71.
            double score = 0.7 * distance + item.getWeight() * 0.3;
            if (score > maxScore) {
                maxScore = score;
                similar = word;
            }
        }
        return similar;
    }

    /**
     * 封装docs, 增加了一个当前文档的id，并实现了通过当前文档id获取下一个文档id。
     */
    private static class Docs implements Comparable<Docs> {

        /**
         * One id list from the gram index, in ascending order, because advance stops at the first
         * id that is not smaller.
         */
        private int[] docs;

        private int index;

        /**
         * The id under the cursor, or NO_MORE_DOCS once the list is used up, so a finished cursor
         * compares after every real id.
         */
        private int currentDoc;

        /**
         * Reads docs[0] at once, so the list must not be empty.
         */
        public Docs(int[] docs) {
            this.docs = docs;
            currentDoc = docs[0];
        }

        /**
         * Steps forward until the cursor reaches or passes doc and returns where it stops; for
         * [2,5,9], advance(4) gives 5 and advance(10) gives NO_MORE_DOCS.
         */
        public int advance(int doc) {
            while (currentDoc < doc && currentDoc != NO_MORE_DOCS) {
                nextDoc();
            }
            return currentDoc;
        }

        /**
         * Past the end, index keeps growing while currentDoc stays NO_MORE_DOCS.
         */
        private int nextDoc() {
            index++;
            if (index < docs.length) {
                currentDoc = docs[index];
            } else {
                currentDoc = NO_MORE_DOCS;
            }
            return currentDoc;
        }

        public boolean equals(Object obj) {
            if (obj instanceof Docs) {
                return Arrays.equals(docs, ((Docs) obj).docs);
            } else {
                return false;
            }
        }

        /**
         * Hashes the array contents, which matches equals comparing contents.
         */
        public int hashCode() {
            return new HashCodeBuilder().append(docs).hashCode();
        }

        @Override
        public int compareTo(Docs o) {
            // Subtraction cannot overflow, because ids are non-negative array positions and the
            // sentinel is Integer.MAX_VALUE; for example, 0 - MAX_VALUE is -MAX_VALUE.
            return currentDoc - o.currentDoc;
        }

        private int length() {
            return docs.length;
        }
    }

    /**
     * 相似字符串匹配算法, 相当于lucene中的Scorer
     */
    private static class EngScorer {

        /**
         * Lists not yet used up; once this falls below minimumNrMatches, no further id can qualify
         * and iteration ends.
         */
        private int numDocsArray;

        private Docs[] sortedDocs;

        /**
         * The next sortedDocs entry to move from the heap onto the stack; it starts at the first
         * list placed in the heap.
         */
        private int sortedDocsIndex;

        /**
         * Slots 0 to nrInHeap-1 form a min-heap on currentDoc, so slot 0 holds the smallest id
         * among the heap lists.
         */
        private Docs[] docsInHeap; // bubble up once the iterator at the top
                                   // changed doc number

        private int nrInHeap;

        private int minimumNrMatches;// at least

        /**
         * Number of lists containing the id just returned; spellCheck reads it directly to compute
         * Jaccard.
         */
        private int nrMatches = -1;

        /**
         * Starts at -1 so that the first nextDoc call evaluates the heap top instead of stepping
         * it.
         */
        private int doc = -1;

        private final Docs[] mmStack;// keep the top min_nr_matches - 1
                                     // iterators

        public EngScorer(List<Docs> docsList, int minimumNrMatches) {
            this.minimumNrMatches = minimumNrMatches;
            sortedDocs = docsList.toArray(new Docs[docsList.size()]);

            // Longest lists first, so the stack gets the lists that skip furthest by advance.
            Arrays.sort(sortedDocs, new Comparator<Docs>() {

                @Override
                public int compare(Docs o1, Docs o2) {
                    return o2.length() - o1.length();
                }

            });

            // For example, with 5 lists and a threshold of 3, the stack takes the 2 longest and
            // the heap the other 3.
            sortedDocsIndex = minimumNrMatches - 1;

            numDocsArray = sortedDocs.length;
            mmStack = new Docs[minimumNrMatches - 1];
            for (int i = 0; i < mmStack.length; i++) {
                mmStack[i] = sortedDocs[i];
            }

            nrInHeap = sortedDocs.length - mmStack.length;
            docsInHeap = new Docs[nrInHeap];
            for (int i = 0; i < nrInHeap; i++) {
                docsInHeap[i] = sortedDocs[mmStack.length + i];
            }

            HeapSortUtil.minheapHeapify(docsInHeap);
        }

        public int nextDoc() {
            assert doc != NO_MORE_DOCS;
            for (;;) {
                // The top still sits on the id already returned, so it must move past it first;
                // this way each id is returned once.
                if (docsInHeap[0].currentDoc == doc) {
                    if (docsInHeap[0].nextDoc() != NO_MORE_DOCS) {
                        // Restores heap order after the root's id grew.
                        HeapSortUtil.minHeapSiftDown(docsInHeap, 0, nrInHeap);
                    } else {
                        minHeapRemoveRoot();
                        numDocsArray--;
                        if (numDocsArray < minimumNrMatches) {
                            return doc = NO_MORE_DOCS;
                        }
                    }
                } else {
                    // The top now holds a new, smallest id; it is returned only if enough lists
                    // contain it.
                    evaluateSmallestDocInHeap();
                    if (nrMatches >= minimumNrMatches) {
                        return doc;
                    }
                }
            }
        }

        private void minHeapRemoveRoot() {
            nrInHeap--;
            if (nrInHeap > 0) {
                // Moves the last element into the root and sifts it down, shrinking the heap by
                // one.
                docsInHeap[0] = docsInHeap[nrInHeap];
                HeapSortUtil.minHeapSiftDown(docsInHeap, 0, nrInHeap);
            }
        }

        private void evaluateSmallestDocInHeap() {
            doc = docsInHeap[0].currentDoc;

            if (doc == NO_MORE_DOCS) {
                nrMatches = NO_MORE_DOCS;
                return; // don't advance the mm_stack iterators
            }

            // The root counts as one match, and its two children start the search for equal ids.
            nrMatches = 1;
            countMatches(1);
            countMatches(2);

            // Walks the stack from its last slot down; before checking slot i, only slots 0 to i-1
            // remain, so nrMatches + i is the most this id can still reach, and the walk stops
            // early once that is below the threshold.
            for (int i = mmStack.length - 1; i >= 0; i--) {

                if (mmStack[i].currentDoc < doc) {
                    if (mmStack[i].advance(doc) == NO_MORE_DOCS) {

                        numDocsArray--;
                        if (numDocsArray < minimumNrMatches) {
                            nrMatches = doc = NO_MORE_DOCS;
                            return;
                        } else {
                            // Shifts the slots above i down by one to close the gap; for example,
                            // with a threshold of 4 and i = 0, slots 1 and 2 move to 0 and 1.
                            if (minimumNrMatches - 2 - i > 0) {
                                System.arraycopy(mmStack, i + 1, mmStack, i, minimumNrMatches - 2 - i);
                            }
                            // Skips sortedDocs entries already gone from the heap until one is
                            // removed, then places that list in the freed top slot.
                            while (!minheapRemove(sortedDocs[sortedDocsIndex++])) {
                            }
                            mmStack[minimumNrMatches - 2] = sortedDocs[sortedDocsIndex - 1];
                        }

                        if ((nrMatches + i)<minimumNrMatches) {
                            return;
                        }

                    } else if (mmStack[i].currentDoc == doc) {
                        nrMatches++;
                    } else {
                        if (nrMatches + i < minimumNrMatches) {
                            return;
                        }
                    }
                } else if (mmStack[i].currentDoc == doc) {
                    nrMatches++;
                } else {
                    if ((nrMatches + i) < minimumNrMatches) {
                        return;
                    }
                }
            }

        }

        /**
         * Every heap node equal to the minimum has only equal ancestors, so walking down through
         * equal nodes finds every heap list at doc.
         */
        private void countMatches(int root) {
            if (root < nrInHeap) {
                if (docsInHeap[root].currentDoc == doc) {
                    nrMatches++;
                    countMatches((root << 1) + 1);
                    countMatches((root << 1) + 2);
                }
            }
        }

        /**
         * Finds the list by identity and moves the last element into its slot; it sifts both up
         * and down because the moved element may belong either way, and it returns false if the
         * list has already left the heap.
         */
        private final boolean minheapRemove(Docs docs) {
            for (int i = 0; i < nrInHeap; i++) {
                if (docsInHeap[i] == docs) {
                    docsInHeap[i] = docsInHeap[--nrInHeap];
                    HeapSortUtil.minHeapSiftUp(docsInHeap, i);
                    HeapSortUtil.minHeapSiftDown(docsInHeap, i, nrInHeap);
                    return true;
                }
            }

            return false;
        }

    }

}
