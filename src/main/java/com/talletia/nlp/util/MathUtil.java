/*
 * String cross-product and Jaccard helpers.
 */
package com.talletia.nlp.util;

import java.util.Set;

/** 数学工具
 *
 */
public class MathUtil {

	/** 笛卡尔积：res为null时返回items，否则返回每个res元素与每个item的连接
	 */
	public static String[] getDescartesResult(String[] res, String[] items) {
		if (res == null) {
			return items;
		}
		// For res {a,b} and items {x,y,z} the result is ax, ay, az, bx, by, bz.
		String[] result = new String[res.length * items.length];
		int index = 0;
		for (String r : res) {
			for (String item : items) {
				result[index++] = r + item;
			}
		}
		return result;
	}

	public static String[] getDescartesResult(String[] res, Set<String> items) {
		return getDescartesResult(res, items.toArray(new String[items.size()]));
	}

	/** Jaccard相似度: common / (a + b - common)
	 */
	public static double computeJarcard(int a, int b, int common) {
		// For a=3, b=4, common=2 this is 2/5 = 0.4. The 1.0 forces floating-point division.
		return common * 1.0 / (a + b - common);
	}
}
