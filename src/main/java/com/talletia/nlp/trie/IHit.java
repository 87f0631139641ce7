package com.talletia.nlp.trie;

/** 最大匹配的回调
 *
 * @param <V> 值类型
 */
public interface IHit<V> {

	/** 命中词条
	 * @param begin 开始位置
	 * @param end 结束位置（包含）
	 * @param value 词条的值
	 */
	void hit(int begin, int end, V value);

	/** 从begin开始没有任何词条
	 * @param begin 位置
	 */
	void notHit(int begin);

}
