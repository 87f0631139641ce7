/*
 * Holds the per-word readings of a sentence and folds them left to right through
 * getDescartesResult into full or initial-letter pinyin strings.
 */
package com.talletia.nlp.dict.py;

import com.talletia.nlp.util.MathUtil;

/** 句子拼音
 *
 *
 */
public class SentencePinyin {


	public static final SentencePinyin EMPTY = new SentencePinyin(new WordPinyin[0]);

	private WordPinyin[] wordPinyins;

	public SentencePinyin(WordPinyin[] wordPinyins){
		this.wordPinyins = wordPinyins;
	}



	/** 获取全拼列表
	 * @return 全拼列表
	 */
	public String[] getQuanpins(){
		// Starts at null, so EMPTY, which has no words, returns null here and in getJianpins;
		// fuzzy sounds are not used.
		String[] res = null;
		for(int i=0;i<wordPinyins.length;i++){
			res = MathUtil.getDescartesResult(res, wordPinyins[i].getQuanpins(false));
		}

		return res;
	}


	/** 获取简拼列表
	 * @return 简拼列表
	 */
	public String[] getJianpins(){
		String[] res = null;
		for(int i=0;i<wordPinyins.length;i++){
			res = MathUtil.getDescartesResult(res, wordPinyins[i].getJianpins());
		}

		return res;
	}




}
