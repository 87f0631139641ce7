/*
 * Wraps a chained Trie and stores each key reversed. A longest-prefix lookup on the reversed input
 * then finds the longest stored key that ends the input.
 */
package com.talletia.nlp.trie;

/** 后缀trie树：词条反转后存入trie，按字符串的结尾匹配
 *
 * @param <V> 值类型
 */
public class SuffixTrie<V> {

	private Trie<V> trie;

	public SuffixTrie(Trie<V> trie) {
		this.trie = trie;
	}

	public void add(String key, V value) {
		trie.add(new StringBuilder(key).reverse().toString(), value);
	}

	/** 作为str结尾的最长词条的值，没有则为null
	 */
	public V getLongestPrefix(String str) {
		return trie.getLongestPrefix(new StringBuilder(str).reverse().toString());
	}
}
