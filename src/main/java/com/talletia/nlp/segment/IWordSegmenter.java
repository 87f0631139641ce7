package com.talletia.nlp.segment;

import com.talletia.nlp.common.Term;

import java.util.LinkedList;

/** 分词器
 *
 */
public interface IWordSegmenter {

	/** 分词
	 * @param text 文本
	 * @return 词语列表，每个词带词性
	 */
	LinkedList<Term> segment(String text);

}
