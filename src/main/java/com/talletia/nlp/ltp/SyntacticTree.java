package com.talletia.nlp.ltp;

import com.google.common.collect.Lists;
import com.talletia.nlp.common.Term;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** 依存句法树：一个句子的词语，每个词语指向它的父节点
 *
 */
public class SyntacticTree {

	private LinkedList<Term> terms;

	public SyntacticTree(LinkedList<Term> terms) {
		this.terms = terms;
	}

	/** 核心词
	 * @return the first term with no parent, null when there is none
	 */
	public Term getHeadTerm() {
		for (Term term : terms) {
			if (term.getParentTerm() == null) {
				return term;
			}
		}
		return null;
	}

	/** 子节点
	 * @param term 父节点
	 * @param tags 依存关系
	 * @return the term's children having one of the tags, in sentence order
	 */
	public LinkedList<Term> getSubTerms(Term term, DPTag... tags) {
		List<DPTag> tagList = Arrays.asList(tags);
		LinkedList<Term> subTerms = Lists.newLinkedList();
		for (Term subTerm : terms) {
			if (subTerm.getParentTerm() == term && tagList.contains(subTerm.getTag())) {
				subTerms.add(subTerm);
			}
		}
		return subTerms;
	}

}
