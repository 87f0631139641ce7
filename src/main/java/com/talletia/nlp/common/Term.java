package com.talletia.nlp.common;

import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.ltp.DPTag;

/**
 * 词语：在文本中的位置、词性，以及依存句法分析给出的关系和父节点
 */
public class Term {
	private int offset;
	private String word;
	private POS pos;
	private DPTag tag;
	private Term parentTerm;

	public Term(int offset, String word) {
		this.offset = offset;
		this.word = word;
	}

	public int getOffset() {
		return offset;
	}

	public String getWord() {
		return word;
	}

	public POS getPos() {
		return pos;
	}

	public void setPos(POS pos) {
		this.pos = pos;
	}

	public DPTag getTag() {
		return tag;
	}

	public void setTag(DPTag tag) {
		this.tag = tag;
	}

	public Term getParentTerm() {
		return parentTerm;
	}

	public void setParentTerm(Term parentTerm) {
		this.parentTerm = parentTerm;
	}

	@Override
	public String toString() {
		return word + "/" + pos;
	}
}
