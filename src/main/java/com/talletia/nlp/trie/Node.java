/*
 * An immutable pair: a trie state number and the value of the entry that ends there.
 */
package com.talletia.nlp.trie;

/** trie的一个状态，以及在该状态结束的词条的值
 *
 * @param <V> 值类型
 */
public class Node<V> {

	final int state;
	private final V value;

	Node(int state, V value) {
		this.state = state;
		this.value = value;
	}

	/** 在该状态结束的词条的值，没有则为null
	 */
	public V getValue() {
		return value;
	}
}
