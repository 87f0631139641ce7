package com.talletia.nlp.ltp;

import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;

import java.util.LinkedList;
import java.util.List;

/** LTP解析器
 */
public interface LTPParser {

	/** 获取词语的词性
	 * @param word 词语
	 * @return 词性
	 */
	POS getPOS(String word);
	/** 句法分析
	 * @param text 文本
	 * @return term sentence
	 */
	List<LinkedList<Term>> parse(String text);

	/** 句法分析
	 * @param terms term sentence
	 * @return term sentence
	 */
	LinkedList<Term> parse(LinkedList<Term> terms);

	/**
	 * Results go into heads and deprels, one per word. posTags needs an entry for every word.
	 */
	void parse(List<String> words, List<String> posTags, List<Integer> heads, List<String> deprels);

}
