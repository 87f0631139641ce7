/*
 * A trie whose nodes keep their children in a hash map keyed by character. add walks the key,
 * creating any missing node, and stores the value on the last node. getLongestPrefix walks the key
 * and keeps the last non-null value it meets.
 */
package com.talletia.nlp.trie;

import com.google.common.collect.Maps;

import java.util.Map;

/** 链式trie树
 *
 * @param <V> 值类型
 */
public class Trie<V> {

	private static class TrieNode<V> {
		private Map<Character, TrieNode<V>> children = Maps.newHashMap();
		private V value;
	}

	private TrieNode<V> root = new TrieNode<V>();

	public void add(String key, V value) {
		TrieNode<V> node = root;
		for (int i = 0; i < key.length(); i++) {
			TrieNode<V> child = node.children.get(key.charAt(i));
			if (child == null) {
				child = new TrieNode<V>();
				node.children.put(key.charAt(i), child);
			}
			node = child;
		}
		node.value = value;
	}

	/** 以key开头的最长词条的值，没有则为null
	 */
	public V getLongestPrefix(String key) {
		V value = null;
		TrieNode<V> node = root;
		// The walk stops at the end of the key or at the first missing child. A null value means
		// no entry, and the root's own value is never read.
		for (int i = 0; i < key.length() && (node = node.children.get(key.charAt(i))) != null; i++) {
			if (node.value != null) {
				value = node.value;
			}
		}
		return value;
	}
}
