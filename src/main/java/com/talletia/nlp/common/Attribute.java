package com.talletia.nlp.common;

import java.io.Serializable;

/** 词条的属性：若干标签及各自的频次
 *
 * @param <V> 标签类型
 */
public class Attribute<V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object[] items;
	private int[] freqs;

	public Attribute(int size) {
		items = new Object[size];
		freqs = new int[size];
	}

	public void addItem(int index, V item, int freq) {
		items[index] = item;
		freqs[index] = freq;
	}

	@SuppressWarnings("unchecked")
	public V getItem(int index) {
		return (V) items[index];
	}

	public int getFreq(int index) {
		return freqs[index];
	}

	public int size() {
		return items.length;
	}
}
