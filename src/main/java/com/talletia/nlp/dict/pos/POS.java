package com.talletia.nlp.dict.pos;

import java.util.Set;

/**
 * 词性：北大标注集，加上细分的词性和句子的开始、结束标记
 * <p>
 * A refined tag names its family as its parent; a top-level tag is its own parent. begin and end
 * stay last, because end.ordinal()+1 sizes the transition matrix.
 */
public enum POS {
	a, ad(a), ag(a), an(a), b, c, d, dg(d), e, f, g, h, i, j, k, l, m,
	n, ng(n), nr(n), ns(n), nt(n), nx(n), nz(n),
	o, p, q, r, s, t, tg(t), u, v, vd(v), vg(v), vn(v), w, x, y, z,
	nr1(nr), // 姓
	nr2(nr), // 名
	nrf(nr), // 音译人名
	nrj(nr), // 日语人名
	nsf(ns), // 音译地名
	nsc1(ns), // 国家
	nsc2(ns), // 城市
	nsp(ns), // 省份
	nst(ns), // 乡镇
	nnt(n), // 职务职称
	nnd(n), // 职位
	nis(n), // 机构后缀
	nto(nt), // 政府机构
	vshi(v), // 是
	vyou(v), // 有
	vu(v), // 助动词
	ude1(u), // 的
	ry(r), // 疑问代词
	begin, end;

	private final POS parent;

	POS() {
		this.parent = null;
	}

	POS(POS parent) {
		this.parent = parent;
	}

	public POS getParent() {
		return parent == null ? this : parent;
	}

	/**
	 * True for the tag itself and for every ancestor, e.g. nr1 belongs to nr and n.
	 */
	public boolean isBelong(POS pos) {
		for (POS cur = this; ; cur = cur.parent) {
			if (cur == pos) {
				return true;
			}
			if (cur.parent == null) {
				return false;
			}
		}
	}

	public boolean isBelong(Set<POS> poses) {
		for (POS pos : poses) {
			if (isBelong(pos)) {
				return true;
			}
		}
		return false;
	}
}
