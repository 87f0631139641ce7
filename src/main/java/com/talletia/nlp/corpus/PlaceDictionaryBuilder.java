/*
 * Trains place-name role statistics from a POS-tagged corpus. Each sentence is split, has person
 * names merged, and is then role-tagged in two passes. step1 labels the words around place tokens,
 * and step2 breaks each place word into prefix characters and an ending found in a suffix trie.
 * The tagged list then goes to two builders: one counts word and label pairs, the other counts
 * label transitions; filter, normalized and save call both in that same order. The suffix trie is
 * static, loaded once when the class initialises, and shared by every instance.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.Multiset;
import com.google.common.io.Files;
import com.talletia.nlp.dict.CoreDictionary;
import com.talletia.nlp.dict.ns.NS;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.trie.SuffixTrie;
import com.talletia.nlp.trie.Trie;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.Charsets;
import org.apache.commons.lang3.StringUtils;

/**
 * 对NS、nsf、ns等标签进行分词训练
 */
public class PlaceDictionaryBuilder extends DictionaryBuilder<NS> {
	
	/**
	 * Each listed ending is stored with its own length as the value, and roleTagNS uses that value
	 * to cut the word.
	 */
	private static SuffixTrie<Integer> suffixDictionary = new SuffixTrie<Integer>(new Trie<Integer>());
	
	public PlaceDictionaryBuilder() {
		super(1);
	}
	static{
		try {
			List<String> suffixes = Files.readLines(new File("library/ns/ns_suffix.txt"), Charsets.UTF_8);
			for (String suffix : suffixes) {
				// Blank lines are skipped so no empty ending is stored.
				if (StringUtils.isBlank(suffix))
					continue;
				suffixDictionary.add(suffix, suffix.length());
			}

		} catch (IOException e) {
			// A failed read is only printed, so the class still loads with whatever endings were
			// added before the failure.
			e.printStackTrace();
		}
	}
	/**
	 * Word and label counts: the marker words used for sentence ends are always kept; other words
	 * are kept only if they are CJK and either one character long or present in the core
	 * dictionary.
	 */
	private CommonDictionaryBuilder<NS> nsDictionary = new CommonDictionaryBuilder<NS>(2, "ns.txt", "ns.dic", NS.class) {
		@Override
		protected void addItem(String word, NS label, int occurence) {
			if ("始##始".equals(word) || "末##末".equals(word))
				super.addItem(word, label, occurence);
			else if (com.talletia.nlp.util.StringUtils.isCJK(word) && (word.length() == 1 || CoreDictionary.getInstance().contains(word))) {
				super.addItem(word, label, occurence);
			}
		}

		@Override
		protected void stat(LinkedList<Token<NS>> tokens) {
			for (Token<NS> token : tokens) {
				// When the POS maps to an unknown-word form, that form is counted through
				// super.addItem, bypassing the word filter above; the token's own word then goes
				// through the filtered addItem.
				String unknownWord = com.talletia.nlp.util.StringUtils.getUnknownWord(token.getPos());
				if (unknownWord != null)
					super.addItem(unknownWord, token.getLabel(), 1);
				addItem(token.getWord(), token.getLabel(), 1);
			}
		}

		@Override
		protected void filter(Map.Entry<String, Multiset<NS>> entry) {
			super.filter(entry);
			Set<NS> labels = entry.getValue().elementSet();
			// Removing from the element-set view drops every count of A, so a word only ever seen
			// as A is left with no labels.
			if (labels.size() == 1 && NS.A == labels.iterator().next())
				labels.remove(NS.A);
		}

	};
	/**
	 * Sized to cover ordinals 0 through S, with S as the begin state and A as the end state, so
	 * every label used must have an ordinal no larger than S's.
	 */
	private TransformMatrixDictionaryBuilder<NS> nsTransformDictionary = new TransformMatrixDictionaryBuilder<NS>(NS.class, NS.S.ordinal() + 1, NS.S.ordinal(), NS.A.ordinal());

	@Override
	protected LinkedList<Token<NS>> split(String line) {

		LinkedList<Token<NS>> tokens = super.split(line, true);
		mergePersonName(tokens.listIterator());
		return tokens;
	}

	/**
	 * 统计词频
	 */
	@Override
	protected void stat(LinkedList<Token<NS>> tokens) {
		// Labels must be set before either builder counts, since both read token.getLabel().
		roleTag(tokens);
		nsDictionary.stat(tokens);
		nsTransformDictionary.stat(tokens);
	}

	@Override
	protected void filter() {
		nsDictionary.filter();
		nsTransformDictionary.filter();
	}

	/**
	 * 词频归一化
	 * 
	 * @throws IOException
	 * 
	 */
	@Override
	protected void normalized() throws IOException {
		nsDictionary.normalized();
		nsTransformDictionary.normalized();
	}

	@Override
	protected void save(File savePath) throws Exception {
		nsDictionary.save(savePath);
		nsTransformDictionary.save(savePath);
	}

	/**
	 * 角色标注
	 * 
	 * @param tokens
	 */
	private void roleTag(LinkedList<Token<NS>> tokens) {
		try {
			step1(tokens.listIterator());
			step2(tokens.listIterator());

		} catch (NullPointerException e) {
			System.out.println(tokens);
		}

	}

	private void step1(ListIterator<Token<NS>> iterator) {
		// Synthetic start token so the first real token has a predecessor; its label starts null,
		// so it can only be set to A here.
		Token<NS> prevToken = new Token<NS>("始##始", POS.begin, null);
		while (iterator.hasNext()) {
			Token<NS> token = iterator.next();
			// A non-place token after a place gets L, otherwise A. When a place token follows a
			// non-place one, that earlier token becomes M if it had L, so in "ns x ns" x goes from
			// L to M; otherwise it becomes A.
			if (!token.getPos().isBelong(POS.ns)) {
				if (prevToken.getPos().isBelong(POS.ns))
					token.setLabel(NS.L);
				else
					token.setLabel(NS.A);
			} else if (!prevToken.getPos().isBelong(POS.ns)) {
				if (NS.L.equals(prevToken.getLabel()))
					prevToken.setLabel(NS.M);
				else
					prevToken.setLabel(NS.A);

			}
			prevToken = token;
		}
	}

	private void step2(ListIterator<Token<NS>> iterator) {
		Token<NS> token = null;
		while (iterator.hasNext()) {
			token = iterator.next();
			// A transliterated nsf name stays whole; every other place tag is split by its suffix.
			if (POS.nsf == token.getPos()) {
				token.setLabel(NS.W);
			} else if (token.getPos().isBelong(POS.ns)) {
				roleTagNS(token, iterator);
			}

		}

	}

	/**
	 * 角色标注北B、中C、南D
	 * 
	 * @param token
	 * @param iterator
	 */
	private void roleTagNS(Token<NS> token, ListIterator<Token<NS>> iterator) {
		String word = token.getWord();
		// The value is the length of the matched ending; null means no listed ending applies and
		// the word stays one W token.
		Integer suffixLength = suffixDictionary.getLongestPrefix(word);
		if (suffixLength == null) {
			token.setLabel(NS.W);
		} else {
			// The pieces are added through the iterator, which inserts them before the cursor, so
			// step2's next call moves on to the original following token and never revisits them.
			iterator.remove();
			String prefix = StringUtils.substring(word, 0, word.length() - suffixLength);
			// With a 2-character ending: a 6-character word gives a 4-character W prefix plus G; a
			// 5-character word gives B, C, D, G; a 4-character word gives B, D, G; a 3-character
			// word gives B, G; a 2-character word gives only G.
			if (prefix.length() > 3) {
				iterator.add(new Token<NS>(prefix, NS.W));
			} else if (prefix.length() > 0) {
				iterator.add(new Token<NS>(prefix.substring(0, 1), NS.B));
				if (prefix.length() == 2)
					iterator.add(new Token<NS>(prefix.substring(1), NS.D));
				else if (prefix.length() == 3) {
					iterator.add(new Token<NS>(prefix.substring(1, 2), NS.C));
					iterator.add(new Token<NS>(prefix.substring(2, 3), NS.D));
				}
			}
			iterator.add(new Token<NS>(StringUtils.substring(word, word.length() - suffixLength), NS.G));

		}

	}

	public static void main(String[] args) throws Exception {
		// Points the library path property at the relative library directory before any builder is
		// created.
		System.setProperty("nlp.path.library", "library");
		DictionaryBuilder<NS> dictionaryBuilder = new PlaceDictionaryBuilder();
		dictionaryBuilder.buildFromCorpus(new File("E:\\自然语言处理\\语料\\corpus\\desti"), new File("library", "ns"));
	}
}
