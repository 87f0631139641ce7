package com.talletia.nlp.dict.nr;

/**
 * 人名角色
 * <p>
 * Z is last: its ordinal + 1 sizes the transition matrix.
 */
public enum NR {
	A, // 其它成分
	B, // 姓氏
	C, // 双名的首字
	D, // 双名的末字
	E, // 单名
	F, // 前缀，如"老"、"小"
	G, // 后缀，如"总"、"哥"
	K, // 人名的上文
	L, // 人名的下文
	M, // 两个人名之间的成分
	S, // 句子的开始
	U, // 人名的上文与姓氏成词
	V, // 名的末字与下文成词
	W, // 其它人名，如音译人名
	X, // 姓氏与双名的首字成词
	Y, // 姓氏与单名成词
	Z; // 双名本身成词
}
