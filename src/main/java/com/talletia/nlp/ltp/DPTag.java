package com.talletia.nlp.ltp;

/** 句法依存关系
 *
 *
 */
public enum DPTag {

	/**
	 * Names must equal the returned deprel strings exactly, because LTPRemoteParser reads them
	 * with valueOf.
	 */
	ADV,// 状中结构修饰
	ATT,// 定中结构修饰
	CMP,// 动补结构修饰
	COO,// 并列结构右边
	DBL,// 兼语关系（主谓小句中谓语与主语都是兼语时），译:double
	FOB,// 介宾前置，译:fronting object
	HED,// 核心词
	IOB,
	IS,// 独立关系（目前主要用于语气词）
	LAD,// 并列结构左边
	POB,// 介宾关系
	RAD,// 右附加
	SBV,// 主谓关系
	VOB,// 动宾关系
	WP;// 标点符号

}
