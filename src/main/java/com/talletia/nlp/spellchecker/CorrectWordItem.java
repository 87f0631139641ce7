package com.talletia.nlp.spellchecker;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/** 正确词汇及其权重，按权重降序排序
 *
 */
public class CorrectWordItem implements Comparable<CorrectWordItem> {

	private String word;
	private float weight;

	public CorrectWordItem(String word, float weight) {
		this.word = word;
		this.weight = weight;
	}

	public String getWord() {
		return word;
	}

	public float getWeight() {
		return weight;
	}

	/**
	 * Equality and hashCode use only the word, so a word listed twice counts once.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof CorrectWordItem) {
			return Objects.equal(word, ((CorrectWordItem) obj).word);
		} else {
			return false;
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(word).hashCode();
	}

	@Override
	public int compareTo(CorrectWordItem o) {
		// The heavier word first, then the word ascending.
		if (equals(o)) {
			return 0;
		}
		return ComparisonChain.start().compare(o.weight, this.weight)
				.compare(this.word, o.word)
				.result();
	}
}
