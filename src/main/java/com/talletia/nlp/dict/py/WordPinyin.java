package com.talletia.nlp.dict.py;

import java.util.Set;

/** 词语拼音接口
 *
 *
 */
public interface WordPinyin {


	/** 获取全拼列表
	 * @param fuzzy 是否支持模糊音
	 * @return 全拼列表
	 */
	Set<String> getQuanpins(boolean fuzzy);



	/** 获取简拼列表
	 * @return 简拼列表
	 */
	Set<String> getJianpins();

}
