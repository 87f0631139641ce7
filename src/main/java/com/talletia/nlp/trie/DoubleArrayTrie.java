package com.talletia.nlp.trie;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import com.talletia.nlp.util.IOUtil;

import org.apache.commons.io.IOUtils;

/** 双数组trie树
 * <p>
 * A state is the base offset of its children: the child along character c sits at
 * base + c + 1 and belongs to the state when its check holds that same base; the slot at base + 0
 * marks the end of a key, its base holding -(index + 1) of the key's value. The values are kept in
 * key order.
 *
 * @param <V> 值类型
 */
public class DoubleArrayTrie<V> implements ITrie<V> {

	private int[] base = {1};
	private int[] check = {0};
	private Object[] values = new Object[0];

	// 构建时使用
	private List<String> keys;
	private boolean[] used;
	private int size;
	private int nextCheckPos;

	private static class Sibling {
		int code;
		int depth;
		int left;
		int right;
	}

	@Override
	public void create(TreeMap<String, V> items) {
		keys = Lists.newArrayList(items.keySet());
		values = items.values().toArray();
		base = new int[1024];
		check = new int[1024];
		used = new boolean[1024];
		size = 1;
		nextCheckPos = 0;
		int rootBase = keys.isEmpty() ? 1 : insert(fetch(0, 0, keys.size()));
		base[0] = rootBase;
		base = Arrays.copyOf(base, size);
		check = Arrays.copyOf(check, size);
		keys = null;
		used = null;
	}

	/** 取出[left, right)内的词条在depth处的字符，每种字符一个兄弟节点，词条在此结束时字符为0
	 */
	private List<Sibling> fetch(int depth, int left, int right) {
		List<Sibling> siblings = Lists.newArrayList();
		int prev = -1;
		for (int i = left; i < right; i++) {
			String key = keys.get(i);
			int code = key.length() == depth ? 0 : key.charAt(depth) + 1;
			if (code != prev) {
				if (!siblings.isEmpty()) {
					siblings.get(siblings.size() - 1).right = i;
				}
				Sibling sibling = new Sibling();
				sibling.code = code;
				sibling.depth = depth + 1;
				sibling.left = i;
				siblings.add(sibling);
				prev = code;
			}
		}
		siblings.get(siblings.size() - 1).right = right;
		return siblings;
	}

	/** 为兄弟节点找一个可用的base，写入check，再递归插入子节点，返回base
	 */
	private int insert(List<Sibling> siblings) {
		int first = siblings.get(0).code;
		int last = siblings.get(siblings.size() - 1).code;
		int pos = Math.max(first + 1, nextCheckPos) - 1;
		int nonzero = 0;
		boolean firstFree = true;
		int begin;
		outer:
		while (true) {
			pos++;
			ensure(pos + 1);
			if (check[pos] != 0) {
				nonzero++;
				continue;
			}
			if (firstFree) {
				nextCheckPos = pos;
				firstFree = false;
			}
			begin = pos - first;
			ensure(begin + last + 1);
			if (used[begin]) {
				continue;
			}
			for (Sibling sibling : siblings) {
				if (check[begin + sibling.code] != 0) {
					continue outer;
				}
			}
			break;
		}
		// 已占用的位置足够密集时，下次从这里开始找
		if (1.0 * nonzero / (pos - nextCheckPos + 1) >= 0.95) {
			nextCheckPos = pos;
		}
		used[begin] = true;
		size = Math.max(size, begin + last + 1);
		for (Sibling sibling : siblings) {
			check[begin + sibling.code] = begin;
		}
		for (Sibling sibling : siblings) {
			if (sibling.code == 0) {
				base[begin] = -sibling.left - 1;
			} else {
				int childBase = insert(fetch(sibling.depth, sibling.left, sibling.right));
				base[begin + sibling.code] = childBase;
			}
		}
		return begin;
	}

	/** 数组不够长时扩容；调用insert之后才能取base数组
	 */
	private void ensure(int length) {
		if (length > base.length) {
			int newLength = Math.max(length, base.length * 2);
			base = Arrays.copyOf(base, newLength);
			check = Arrays.copyOf(check, newLength);
			used = Arrays.copyOf(used, newLength);
		}
	}

	/** 从状态state沿字符c转移，无法转移时为-1
	 */
	private int next(int state, char c) {
		int p = state + c + 1;
		if (p < check.length && check[p] == state) {
			return base[p];
		}
		return -1;
	}

	/** 在状态state结束的词条的序号，没有则为-1
	 */
	private int valueIndex(int state) {
		if (state < check.length && check[state] == state && base[state] < 0) {
			return -base[state] - 1;
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private V valueAt(int state) {
		int index = valueIndex(state);
		return index < 0 ? null : (V) values[index];
	}

	private int walk(int state, String str) {
		for (int i = 0; i < str.length() && state >= 0; i++) {
			state = next(state, str.charAt(i));
		}
		return state;
	}

	@Override
	public V get(String key) {
		int state = walk(base[0], key);
		return state < 0 ? null : valueAt(state);
	}

	@Override
	public boolean contains(String key) {
		int state = walk(base[0], key);
		return state >= 0 && valueIndex(state) >= 0;
	}

	@Override
	public V getLongestPrefix(String key) {
		int endState = -1;
		int state = base[0];
		for (int i = 0; i < key.length() && (state = next(state, key.charAt(i))) >= 0; i++) {
			if (valueIndex(state) >= 0) {
				endState = state;
			}
		}
		return endState < 0 ? null : valueAt(endState);
	}

	@Override
	public void fmm(char[] text, IHit<V> hit) {
		int begin = 0;
		while (begin < text.length) {
			int end = -1;
			int endState = -1;
			int state = base[0];
			for (int i = begin; i < text.length && (state = next(state, text[i])) >= 0; i++) {
				if (valueIndex(state) >= 0) {
					end = i;
					endState = state;
				}
			}
			if (end >= 0) {
				hit.hit(begin, end, valueAt(endState));
				begin = end + 1;
			} else {
				hit.notHit(begin);
				begin++;
			}
		}
	}

	@Override
	public Node<V> getRoot() {
		return new Node<V>(base[0], valueAt(base[0]));
	}

	@Override
	public Node<V> transition(String str, Node<V> node) {
		int state = walk(node.state, str);
		return state < 0 ? null : new Node<V>(state, valueAt(state));
	}

	@Override
	public void write(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (!parent.isDirectory()) {
			parent.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			out = IOUtil.getObjectOutputStream(file);
			write(out);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	@Override
	public void write(ObjectOutputStream out) throws IOException {
		out.writeObject(base);
		out.writeObject(check);
		out.writeObject(values);
		out.flush();
	}

	@Override
	public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
		base = (int[]) in.readObject();
		check = (int[]) in.readObject();
		values = (Object[]) in.readObject();
	}
}
