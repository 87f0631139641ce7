package com.talletia.nlp.dict.ns;

/**
 * 地名角色
 * <p>
 * S is last: its ordinal + 1 sizes the transition matrix.
 */
public enum NS {
	A, // 其它成分
	B, // 地名的首字
	C, // 地名的中间字
	D, // 地名的末字
	G, // 地名后缀，如"省"、"市"
	L, // 地名的下文
	M, // 两个地名之间的成分
	W, // 其它整词地名
	S; // 句子的开始
}
