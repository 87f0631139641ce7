/*
 * Character-level tests and normalisation for Chinese text. It also maps unknown-word
 * part-of-speech classes to fixed placeholder words. Every check walks the string one char at a
 * time. The is-all checks return false for null or empty input; containsCJK returns false for
 * empty input.
 */
package com.talletia.nlp.util;

import com.google.common.base.Joiner;
import com.talletia.nlp.dict.pos.POS;

/** 字符串工具
 *
 */
public class StringUtils {

	public static final Joiner TAB_JOINER = Joiner.on('\t');

	private static final String CHINESE_NUMBERS = "零〇一二两三四五六七八九十百千万亿";

	/**
	 * UNKNOWN_POSES and UNKNOWN_WORDS are parallel arrays. Index i of one pairs with index i of
	 * the other, so both must keep the same length and order.
	 */
	private static final POS[] UNKNOWN_POSES = {POS.nr, POS.ns, POS.nt, POS.m, POS.t, POS.x, POS.nz, POS.w};
	private static final String[] UNKNOWN_WORDS = {"未##人", "未##地", "未##团", "未##数", "未##时", "未##串", "未##专", "未##标"};

	/** 全角转半角，大写字母转小写；每个字符一对一转换，长度不变
	 */
	public static String regularize(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == '\u3000') {
				c = ' ';
			} else if (c >= '\uFF01' && c <= '\uFF5E') {
				// The full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII '!' to '~'. For
				// example, full-width A (U+FF21) becomes 'A', and the next step lowers it to 'a'.
				c = (char) (c - 0xFEE0);
			}
			if (c >= 'A' && c <= 'Z') {
				c = (char) (c + 32);
			}
			chars[i] = c;
		}
		return new String(chars);
	}

	private static boolean isCJK(char c) {
		// Tests a single char, so ideographs outside the Basic Multilingual Plane, stored as
		// surrogate pairs, are not recognised.
		return Character.isIdeographic(c);
	}

	/** 非空且每个字符都是汉字
	 */
	public static boolean isCJK(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!isCJK(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean containsCJK(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (isCJK(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** 非空且全部是ASCII字母
	 */
	public static boolean isAllAlphaChar(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		return true;
	}

	/** 非空且全部是中文数字
	 */
	public static boolean isAllChineseNumber(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (CHINESE_NUMBERS.indexOf(text.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}

	/** 未登录词类别的占位词，如人名为"未##人"；其它词性和null返回null
	 */
	public static String getUnknownWord(POS pos) {
		if (pos == null) {
			return null;
		}
		// Array order decides: the first entry for which isBelong holds wins.
		for (int i = 0; i < UNKNOWN_POSES.length; i++) {
			if (pos.isBelong(UNKNOWN_POSES[i])) {
				return UNKNOWN_WORDS[i];
			}
		}
		return null;
	}
}
