/*
 * Contract for a trie that is built once from sorted entries and then queried by exact key,
 * longest prefix, state transition or forward maximum matching. It is saved and loaded through
 * Java object streams.
 */
package com.talletia.nlp.trie;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeMap;

/** trie树接口
 *
 * @param <V> 值类型
 */
public interface ITrie<V> {

	/** 由有序的词条构建trie
	 */
	void create(TreeMap<String, V> items);

	V get(String key);

	boolean contains(String key);

	/** 以key开头的最长词条的值，没有则为null
	 */
	V getLongestPrefix(String key);

	/** 正向最大匹配：每个位置取从此开始的最长词条，命中后从词条之后继续，未命中则前进一个字符
	 */
	void fmm(char[] text, IHit<V> hit);

	/**
	 * The root state, the usual node to start transition from.
	 */
	Node<V> getRoot();

	/** 从node出发沿str转移到的状态，无法转移时为null
	 */
	Node<V> transition(String str, Node<V> node);

	/** 写入文件，必要时创建父目录
	 */
	void write(File file) throws IOException;

	/** 写入对象流并flush，不关闭流
	 */
	void write(ObjectOutputStream out) throws IOException;

	void read(ObjectInputStream in) throws IOException, ClassNotFoundException;

}
