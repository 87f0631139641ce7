package com.talletia.nlp.ltp;

/** 主语或宾语：一个词语及其修饰词，或一个主谓宾小句
 *
 */
public class SubjectOrObject {

	private DPTerms terms;

	private MainPart mainPart;

	public SubjectOrObject(DPTerms terms) {
		this.terms = terms;
	}

	/**
	 * @param mainPart a nested clause
	 */
	public SubjectOrObject(MainPart mainPart) {
		this.mainPart = mainPart;
	}

	@Override
	public String toString() {
		return mainPart != null ? mainPart.toString() : terms.toString();
	}

}
