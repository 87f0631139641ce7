package com.talletia.nlp.distance;

/** 字符串距离接口
 *
 *
 */
public interface StringDistance {

	/** 计算字符串之间的距离
	 * @param str1 字符串1
	 * @param str2 字符串2
	 * @return 距离
	 */
	public float getDistance(String str1,String str2);

}
