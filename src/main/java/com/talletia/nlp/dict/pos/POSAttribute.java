package com.talletia.nlp.dict.pos;

import com.talletia.nlp.common.Attribute;

/** 词性属性：词语的各个词性及频次
 *
 */
public class POSAttribute extends Attribute<POS> {

	private static final long serialVersionUID = 1L;

	public POSAttribute(int size) {
		super(size);
	}
}
