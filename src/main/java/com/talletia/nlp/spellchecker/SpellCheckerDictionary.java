/*
 * Holds the spell-check word list with two indexes that map keys to positions in the items array:
 * pinyin strings for words containing CJK characters, and two-letter grams for all other words.
 * The File constructor reads spellchecker.dic from the given directory when present; otherwise
 * Builder builds the dictionary from the word lists in that directory and writes it there. Either
 * way, correctWords is then filled for exact lookups. The stream format is the gram trie, the
 * pinyin trie, an item count, then each word and weight in order, so read and write must stay in
 * step.
 */
package com.talletia.nlp.spellchecker;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.talletia.nlp.dict.Dictionary;
import com.talletia.nlp.dict.py.PinyinDictionary;
import com.talletia.nlp.dict.py.SentencePinyin;
import com.talletia.nlp.io.FileReader;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.ITrie;
import com.talletia.nlp.trie.Node;
import com.talletia.nlp.util.IOUtil;
import com.talletia.nlp.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * 拼写检错字典
 * <p>
 * 
 * <pre>
 * 字典格式：
 * word weight
 * 
 * 如：
 * 梯坡 1.0
 * 梯坛 0.5
 * </pre>
 * 
 * 
 */
public class SpellCheckerDictionary extends Dictionary {

	/**
	 * 默认的字典名称
	 */
	public static final String DICT_FILE_NAME = "spellchecker.dic";

	/**
	 * 选取前MAX_NUM个相似词
	 */
	public static final int MAX_NUM = 5;

	/**
	 * 最小英文拼写检错词长度
	 */
	public static final int MIN_ENG_LENGTH = 5;

	/**
	 * 最大英文拼写检错词长度
	 */
	public static final int MAX_ENG_LENGTH = 10;

	/**
	 * 最小中文检错词长度
	 */
	public static final int MIN_CHS_LENGTH = 2;

	/**
	 * 最大中文检错词长度
	 */
	public static final int MAX_CHS_LENGTH = 10;

	/**
	 * 英文采用gram-2切词
	 */
	public static final int GRAM = 2;

	/**
	 * 正确词汇集合
	 */
	private Set<String> correctWords;

	/**
	 * A word's position here is the id stored in both tries; Builder sorts the array so ids do not
	 * depend on set order.
	 */
	private CorrectWordItem[] items;

	/**
	 * Each two-letter gram maps to the ids of words containing it; an id repeats when the gram
	 * occurs twice in a word.
	 */
	private ITrie<int[]> gram2Docs;

	/**
	 * Full pinyin, and for words passing isCJK with four or more characters also abbreviated
	 * pinyin, map to at most MAX_NUM ids, the lowest ones first.
	 */
	private ITrie<int[]> pinyin2Docs;

	public SpellCheckerDictionary(File path) throws ClassNotFoundException,
			IOException {
		read(path);
		// read may run create, so items is set before this step.
		initCorrectWords(items);
	}

	private SpellCheckerDictionary(CorrectWordItem[] items,
			ITrie<int[]> gram2Docs, ITrie<int[]> pinyin2Docs) {
		this.items = items;
		this.gram2Docs = gram2Docs;
		this.pinyin2Docs = pinyin2Docs;
		initCorrectWords(items);
	}

	public boolean isCorrectWord(String word) {
		return correctWords.contains(word);
	}

	@Override
	public void read(File path) throws IOException, ClassNotFoundException {
		File dictFile = new File(path, DICT_FILE_NAME);
		if (dictFile.exists()) {
			super.read(dictFile);
		} else {
			// With no saved file, builds from the same directory and saves the result there.
			create(path, path);
		}
	}

	@Override
	public void read(InputStream in) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = null;
		try {
			ois = IOUtil.getObjectInputStream(in);
			gram2Docs = new DoubleArrayTrie<int[]>();
			gram2Docs.read(ois);
			pinyin2Docs = new DoubleArrayTrie<int[]>();
			pinyin2Docs.read(ois);
			// The count comes before the items and must follow the trie data, mirroring write.
			items = new CorrectWordItem[ois.readInt()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new CorrectWordItem(ois.readUTF(), ois.readFloat());
			}
		} finally {
			IOUtils.closeQuietly(ois);
		}
	}

	@Override
	public void write(File path) throws IOException {
		if (!path.isDirectory()) {
			// Creates the directory so that the file can be written inside it.
			path.mkdirs();
		}
		super.write(new File(path, DICT_FILE_NAME));
	}

	@Override
	public void write(OutputStream out) throws IOException {
		ObjectOutputStream oos = null;
		try {
			oos = IOUtil.getObjectOutputStream(out);
			gram2Docs.write(oos);
			pinyin2Docs.write(oos);
			oos.writeInt(items.length);
			for (int i = 0; i < items.length; i++) {
				oos.writeUTF(items[i].getWord());
				oos.writeFloat(items[i].getWeight());
			}
			oos.flush();
		} finally {
			IOUtils.closeQuietly(oos);
		}

	}

	@Override
	public void create(File source, File desti) throws IOException {
		// The builder already writes the file; only its tables are taken over here.
		SpellCheckerDictionary spellCheckerDictionary = new Builder().build(
				source, desti);
		items = spellCheckerDictionary.items;
		gram2Docs = spellCheckerDictionary.gram2Docs;
		pinyin2Docs = spellCheckerDictionary.pinyin2Docs;
	}

	/**
	 * 根据拼音获取doc ids
	 */
	public int[] getDocsByPinyin(String pinyin) {
		// Callers treat a null result as a key with no entries.
		return pinyin2Docs.get(pinyin);
	}

	/**
	 * 根据词汇的bigram获取doc ids
	 */
	public int[] getDocsByGram(String gram) {
		return gram2Docs.get(gram);
	}

	/**
	 * 获取拼音trie的跟节点
	 */
	public Node<int[]> getPinyinRoot() {
		return pinyin2Docs.getRoot();
	}

	/**
	 * 转换拼音trie的node
	 */
	public Node<int[]> transition(String pinyin, Node<int[]> node) {
		return pinyin2Docs.transition(pinyin, node);
	}

	/**
	 * 根据索引id获取相应的词汇
	 */
	public CorrectWordItem getItem(int index) {
		// index must be an id taken from one of the tries.
		return items[index];
	}

	private void initCorrectWords(CorrectWordItem[] items) {
		correctWords = Sets.newHashSet();
		for (CorrectWordItem item : items) {
			correctWords.add(item.getWord());
		}
	}

	/**
	 * 词典构造器
	 * 
	 */
	public static class Builder {

		public SpellCheckerDictionary build(File source, File desti)
				throws IOException {
			return build(readCorrectWordItems(source), desti);
		}

		public SpellCheckerDictionary build(CorrectWordItem[] items, File desti)
				throws IOException {
			Map<String, List<Integer>> gram2Docs = Maps.newHashMap(); // 英文ngram索引
			Map<String, List<Integer>> pinyin2Docs = Maps.newHashMap(); // 拼音索引

			for (int i = 0; i < items.length; i++) {
				if (StringUtils.containsCJK(items[i].getWord())) {// 中文
					processCJK(items[i], i, pinyin2Docs);
				} else {// 英文
					processEng(items[i], i, gram2Docs);
				}
			}

			SpellCheckerDictionary spellCheckerDictionary = new SpellCheckerDictionary(
					items, createTrie(gram2Docs), createTrie(pinyin2Docs));
			// Building also persists the dictionary before returning it.
			spellCheckerDictionary.write(desti);
			return spellCheckerDictionary;
		}

		private ITrie<int[]> createTrie(Map<String, List<Integer>> docsMap) {
			// A TreeMap hands the keys to the trie in sorted order.
			TreeMap<String, int[]> items = Maps.newTreeMap();
			for (Map.Entry<String, List<Integer>> entry : docsMap.entrySet()) {
				items.put(entry.getKey(), Ints.toArray(entry.getValue()));
			}
			ITrie<int[]> datTrie = new DoubleArrayTrie<int[]>();
			datTrie.create(items);
			docsMap.clear();
			return datTrie;
		}

		private CorrectWordItem[] readCorrectWordItems(File source)
				throws IOException {
			File[] sourceFiles = IOUtil.listTXTFiles(source);
			// Duplicates, as judged by CorrectWordItem equality, collapse in the set.
			Set<CorrectWordItem> correctWordItems = Sets.newHashSet();
			if (ArrayUtils.isNotEmpty(sourceFiles)) {
				FileReader<Set<CorrectWordItem>> reader = new SpellCheckerFileReader();
				for (File sourceFile : sourceFiles) {
					correctWordItems.addAll(reader.read(sourceFile, "\\s+"));
				}
			}
			CorrectWordItem[] res = new CorrectWordItem[correctWordItems.size()];
			correctWordItems.toArray(res);
			Arrays.sort(res);
			return res;
		}

		private void processCJK(CorrectWordItem item, int index,
				Map<String, List<Integer>> pinyin2Docs) {

			SentencePinyin sentencePinyin = PinyinDictionary.getInstance()
					.convertToPinyin(item.getWord());

			add(sentencePinyin.getQuanpins(), index, pinyin2Docs); // 拼音
			// Abbreviated pinyin is added only for words of four or more characters that pass
			// isCJK.
			if (StringUtils.isCJK(item.getWord())
					&& item.getWord().length() >= 4) {
				add(sentencePinyin.getJianpins(), index, pinyin2Docs); // 简拼
			}

		}

		private void processEng(CorrectWordItem item, int index,
				Map<String, List<Integer>> ngram2Docs) {
			String word = item.getWord();
			// For example, "hello" gives i = 0 to 3: he, el, ll, lo.
			for (int i = 0, length = word.length() - SpellCheckerDictionary.GRAM; i <= length; i++) {
				String gram = word.substring(i, i
						+ SpellCheckerDictionary.GRAM);
				List<Integer> docs = ngram2Docs.get(gram);
				if (docs == null) {
					docs = Lists.newArrayListWithCapacity(32);
					ngram2Docs.put(gram, docs);
				}
				docs.add(index);
			}
		}

		private void add(String[] pinyins, int doc,
				Map<String, List<Integer>> pinyin2Docs) {
			for (int i = 0; i < pinyins.length; i++) {
				List<Integer> docs = pinyin2Docs.get(pinyins[i]);
				if (docs == null) {
					docs = Lists.newArrayListWithCapacity(MAX_NUM);
					pinyin2Docs.put(pinyins[i], docs);
				}
				// Ids beyond MAX_NUM for a key are silently dropped.
				if (docs.size() < MAX_NUM) {
					docs.add(doc);
				}
			}
		}
	}

	private static class SpellCheckerFileReader extends
			FileReader<Set<CorrectWordItem>> {

		@Override
		protected Set<CorrectWordItem> newResult() {
			return Sets.newHashSet();
		}

		@Override
		protected void processTokens(String original, String[] tokens,
				Set<CorrectWordItem> result) {
			// Words are kept at 5 to 10 characters, or 2 to 10 when the word passes isCJK; other
			// lines are dropped.
			int minLength = MIN_ENG_LENGTH;
			int maxLength = MAX_ENG_LENGTH;
			if (StringUtils.isCJK(tokens[0])) {
				minLength = MIN_CHS_LENGTH;
				maxLength = MAX_CHS_LENGTH;
			}
			if (tokens[0].length() < minLength
					|| tokens[0].length() > maxLength)
				return;
			// Defaults to 0.5 without a weight column; "梯坡 1.0" gives 1.0, and a non-numeric
			// second column makes parseFloat throw.
			float weight = 0.5f;
			if (tokens.length >= 2) {
				weight = Float.parseFloat(tokens[1]);
			}
			result.add(new CorrectWordItem(tokens[0], weight));
		}

	}

}
