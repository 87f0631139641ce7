package com.talletia.nlp.ltp;

import com.google.common.base.Joiner;
import com.talletia.nlp.common.Term;

import java.util.LinkedList;

/** 词语及其修饰词
 *
 */
public class DPTerms {

	private Term term;

	private LinkedList<Term> modTerms;

	public DPTerms(Term term, LinkedList<Term> modTerms) {
		this.term = term;
		this.modTerms = modTerms;
	}

	public Term getTerm() {
		return term;
	}

	public LinkedList<Term> getModTerms() {
		return modTerms;
	}

	public void setModTerms(LinkedList<Term> modTerms) {
		this.modTerms = modTerms;
	}

	/**
	 * The word, then its modifiers' words in brackets, e.g. 学习(在 北京).
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(term.getWord());
		if (modTerms != null && !modTerms.isEmpty()) {
			sb.append('(');
			Joiner.on(' ').appendTo(sb, modTerms.stream().map(Term::getWord).iterator());
			sb.append(')');
		}
		return sb.toString();
	}

}
