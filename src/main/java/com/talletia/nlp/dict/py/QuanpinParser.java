/*
 * Joins the readings into one full-pinyin string when there is one per character, otherwise
 * returns each reading as a separate alternative.
 */
package com.talletia.nlp.dict.py;

/** 全拼音解析器
 *
 *
 */
public class QuanpinParser implements PinyinParser {


	@Override
	public String[] parse(String word, Pinyin[] pinyins) {
		String[] res = null;
		if(pinyins.length==word.length()){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<pinyins.length;i++){
				sb.append(pinyins[i].getQuanpinyin());
			}

			res = new String[]{
					sb.toString()
			};
		} else {
			// For example, one character with three readings yields three strings.
			res = new String[pinyins.length];
			for(int i=0;i<pinyins.length;i++){
				res[i] = pinyins[i].getQuanpinyin();
			}
		}

		return res;
	}
}
