package com.talletia.nlp.dict.py;

/** 拼音解析器
 *
 *
 */
public interface PinyinParser {

	/** 解析汉字的拼音
	 *
	 * @param word 汉字
	 * @param pinyins 汉字的拼音
	 * @return 拼音列表
	 */
	String[] parse(String word, Pinyin[] pinyins);

}
