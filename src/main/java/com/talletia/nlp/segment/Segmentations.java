package com.talletia.nlp.segment;

import com.google.common.collect.Lists;
import com.talletia.nlp.common.Attribute;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.CoreDictionary;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.trie.IHit;
import com.talletia.nlp.util.StringUtils;

import java.util.LinkedList;

/** 分词器工厂
 *
 */
public class Segmentations {

	public static enum SegType {
		NLP,
	}

	public static IWordSegmenter getSegmenter(SegType type) {
		return new NLPSegmenter();
	}

	/**
	 * Forward maximum matching of the regularized text over the core dictionary, which loads on
	 * the first segment call. Each word takes its most frequent POS there; a character no word
	 * covers is a one-character term tagged g if it is Chinese, else x. Words keep the text as
	 * written.
	 */
	private static class NLPSegmenter implements IWordSegmenter {

		@Override
		public LinkedList<Term> segment(final String text) {
			final LinkedList<Term> terms = Lists.newLinkedList();
			CoreDictionary.getInstance().fmm(StringUtils.regularize(text).toCharArray(), new IHit<Attribute<POS>>() {

				@Override
				public void hit(int begin, int end, Attribute<POS> value) {
					int best = 0;
					for (int i = 1; i < value.size(); i++) {
						if (value.getFreq(i) > value.getFreq(best)) {
							best = i;
						}
					}
					add(begin, end + 1, value.getItem(best));
				}

				@Override
				public void notHit(int begin) {
					add(begin, begin + 1, StringUtils.isCJK(text.substring(begin, begin + 1)) ? POS.g : POS.x);
				}

				private void add(int begin, int end, POS pos) {
					Term term = new Term(begin, text.substring(begin, end));
					term.setPos(pos);
					terms.add(term);
				}
			});
			return terms;
		}
	}
}
