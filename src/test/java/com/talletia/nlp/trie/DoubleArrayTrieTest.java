/*
 * Tests the double-array trie through exact and longest-prefix lookups, step-by-step transitions
 * from the root, forward maximum matching and a write-read round trip of many keys. It also tests
 * a suffix trie wrapped around a plain trie. trie() maps each key to its upper-cased self, so a
 * returned value shows which key matched.
 */
package com.talletia.nlp.trie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.talletia.nlp.util.IOUtil;

import java.io.File;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class DoubleArrayTrieTest {

	/**
	 * A TreeMap hands the keys to create in sorted order, with each key appearing once.
	 */
	private static DoubleArrayTrie<String> trie(String... keys) {
		TreeMap<String, String> items = Maps.newTreeMap();
		for (String key : keys) {
			items.put(key, key.toUpperCase());
		}
		DoubleArrayTrie<String> trie = new DoubleArrayTrie<String>();
		trie.create(items);
		return trie;
	}

	@Test
	public void lookupsFindWholeKeysAndLongestPrefixes() {
		DoubleArrayTrie<String> trie = trie("a", "ab", "abc", "b", "欧阳", "李");
		assertEquals("AB", trie.get("ab"));
		assertNull(trie.get("abd"));
		// 欧 is only a prefix of the key 欧阳, not a key itself.
		assertFalse(trie.contains("欧"));
		assertTrue(trie.contains("欧阳"));
		assertEquals("AB", trie.getLongestPrefix("abd"));
		// Upper-casing leaves Chinese unchanged, so the value of 欧阳 equals its key.
		assertEquals("欧阳", trie.getLongestPrefix("欧阳修"));
		assertNull(trie.getLongestPrefix("修"));

		// transition walks the whole string from the given node and returns the node it reaches,
		// or null when an edge is missing.
		Node<String> ab = trie.transition("ab", trie.getRoot());
		assertEquals("AB", ab.getValue());
		assertEquals("ABC", trie.transition("c", ab).getValue());
		assertNull(trie.transition("x", ab));
		assertNull(trie.getRoot().getValue());
	}

	@Test
	public void fmmTakesTheLongestKeyAndStepsOverMisses() {
		final List<String> events = Lists.newArrayList();
		trie("a", "ab", "abc", "李", "欧阳").fmm("xab李欧阳abcd".toCharArray(), new IHit<String>() {
			@Override
			public void hit(int begin, int end, String value) {
				events.add(begin + "-" + end + ":" + value);
			}

			@Override
			public void notHit(int begin) {
				events.add("miss" + begin);
			}
		});
		// In this trace the end index is inclusive, so 1-2 covers "ab" and 3-3 covers 李. At index
		// 1, "abc" is not taken because 李 follows "ab". 'x' at 0 and 'd' at 9 start no key, so
		// each is reported once and matching moves on one char.
		assertEquals("[miss0, 1-2:AB, 3-3:李, 4-5:欧阳, 6-8:ABC, miss9]", events.toString());
	}

	@Test
	public void manyKeysSurviveGrowthAndAWriteReadRoundTrip() throws Exception {
		// The fixed seed keeps the key set the same on every run.
		Random random = new Random(7);
		TreeMap<String, Integer> items = Maps.newTreeMap();
		while (items.size() < 3000) {
			StringBuilder key = new StringBuilder();
			// Runs nextInt(4)+1 times, giving keys of 1 to 4 characters.
			for (int i = random.nextInt(4); i >= 0; i--) {
				// Characters come from the first 300 code points of the CJK Unified Ideographs
				// block.
				key.append((char) (0x4E00 + random.nextInt(300)));
			}
			// A repeated key is overwritten without growing the map, so the loop runs until there
			// are 3000 distinct keys.
			items.put(key.toString(), items.size());
		}
		DoubleArrayTrie<Integer> trie = new DoubleArrayTrie<Integer>();
		trie.create(items);
		File file = new File("target/trie-test/trie.dic");
		FileUtils.deleteQuietly(file.getParentFile());
		trie.write(file);

		DoubleArrayTrie<Integer> read = new DoubleArrayTrie<Integer>();
		try (ObjectInputStream in = IOUtil.getObjectInputStream(FileUtils.openInputStream(file))) {
			read.read(in);
		}
		for (String key : items.keySet()) {
			assertEquals(items.get(key), read.get(key));
			// Every key is all CJK, so appending "z" can never form a key.
			assertFalse(read.contains(key + "z"));
		}
	}

	@Test
	public void suffixTrieMatchesTheLongestEnding() {
		SuffixTrie<Integer> suffixes = new SuffixTrie<Integer>(new Trie<Integer>());
		suffixes.add("区", 1);
		suffixes.add("自治区", 3);
		// 广西自治区 ends with both 区 and 自治区, and the longer ending's value is returned.
		assertEquals(Integer.valueOf(3), suffixes.getLongestPrefix("广西自治区"));
		assertEquals(Integer.valueOf(1), suffixes.getLongestPrefix("南山区"));
		assertNull(suffixes.getLongestPrefix("南山"));
	}
}
