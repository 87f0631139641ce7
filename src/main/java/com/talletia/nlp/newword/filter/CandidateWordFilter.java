package com.talletia.nlp.newword.filter;

import com.talletia.nlp.newword.CandidateWord;

/**
 * 候选词过滤器
 * 
 * 
 */
public interface CandidateWordFilter {

	/**
	 * 返回候选词是否合适 *
	 */
	boolean isAccept(CandidateWord candidateWord);

}
