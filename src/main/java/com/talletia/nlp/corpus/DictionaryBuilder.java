/*
 * Builds statistical dictionaries from a tagged corpus. buildFromCorpus walks every file under a
 * directory and counts each non-blank line through the subclass's stat, then calls filter,
 * normalized and save in that order. Lines are regularized and split on tabs into Token objects.
 * In compound mode, a token whose pre tag is "[" gathers the tokens after it into one
 * CompoundToken. A surname trie is loaded at construction and shared with subclasses, together
 * with the prefix and suffix sets.
 */
package com.talletia.nlp.corpus;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.io.FileReader;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.ITrie;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class DictionaryBuilder<V extends Enum<V>> {
	/**
	 * Single-character strings that subclasses use when splitting a two-character name; one
	 * character is in both sets.
	 */
	protected static final Set<String> SUFFIXES = Sets.newHashSet("总", "哥", "姐", "老", "某", "嫂", "氏", "工", "公");
	protected static final Set<String> PREFIXES = Sets.newHashSet("老", "大", "小");
	/**
	 * Splits only on tab characters, drops empty pieces and trims each piece, so runs of tabs
	 * yield no empty tokens.
	 */
	private static final Splitter WHITESPACE_SPLITTER = Splitter.on('\t').omitEmptyStrings().trimResults();
	protected ITrie<String> surnames;
	protected int minFreq;

	public DictionaryBuilder(int minFreq) {
		this.minFreq = minFreq;
		this.surnames = new DoubleArrayTrie<String>();
		try {
			TreeMap<String, String> surnamesMap = new FileReader<TreeMap<String, String>>() {

				@Override
				protected TreeMap<String, String> newResult() {
					return Maps.newTreeMap();
				}

				@Override
				protected void processTokens(String original, String[] tokens, TreeMap<String, String> result) {
					// Only the first column of each surname line is kept, as both key and value;
					// repeated surnames collapse into one TreeMap entry, and the trie receives the
					// keys in sorted order.
					result.put(tokens[0], tokens[0]);
				}
			}.read(new File("library/nr/surname.txt"), "\\s+");
			surnames.create(surnamesMap);
		} catch (IOException e) {
			// A missing or unreadable surname list makes construction fail with an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}

	public void buildFromCorpus(File corpusDir, File saveDir) throws Exception {
		// Subclasses' filter, normalized and save work on the counts gathered by this step.
		statDirectory(corpusDir);

		filter();

		normalized();

		if (!saveDir.isDirectory()) {
			saveDir.mkdirs();
		}
		save(saveDir);
	}

	protected LinkedList<Token<V>> split(String line) {
		return split(line, false);
	}

	protected LinkedList<Token<V>> split(String line, boolean useCompound) {
		LinkedList<Token<V>> tokens = Lists.newLinkedList();
		Iterator<String> iterator = WHITESPACE_SPLITTER.split(line).iterator();
		while (iterator.hasNext()) {
			// Each pass lets addToken take one or more pieces from the shared iterator, so a whole
			// compound group is read in one call.
			addToken(iterator, useCompound, tokens);
		}
		return tokens;
	}

	protected void addToken(Iterator<String> iterator, boolean useCompound, LinkedList<Token<V>> tokens) {
		Token<V> token = new Token<V>(iterator.next());
		if ("[".equals(token.getPreTag()) && useCompound) {
			CompoundToken<V> compoundToken = new CompoundToken<V>(token);
			// The opening token's own post tag is checked first, so a "[" token that already
			// carries a post tag forms a one-token compound.
			while ("".equals(token.getPostTag()) && iterator.hasNext()) {
				token = new Token<V>(iterator.next());
				compoundToken.add(token);
			}
			// The group's POS is the closing token's post tag without its first character; an
			// unknown name makes valueOf throw, and a line that ends with the group still open
			// leaves an empty tag whose substring(1) throws.
			POS pos = POS.valueOf(token.getPostTag().substring(1));
			if (POS.nt == pos) {
				// In an nt group the last member is retagged nis, while the group itself keeps nt.
				compoundToken.getLastToken().setPos(POS.nis);
			}
			compoundToken.setPos(pos);
			tokens.add(compoundToken);
		} else {
			tokens.add(token);
		}
	}

	protected void statDirectory(File corpusDir) throws IOException {
		File[] corpusFiles = corpusDir.listFiles();
		// listFiles gives null for a non-directory or on an I/O error; isEmpty covers null and an
		// empty folder alike, so nothing is counted.
		if (ArrayUtils.isEmpty(corpusFiles)) {
			return;
		}
		for (File corpusFile : corpusFiles) {
			if (corpusFile.isDirectory()) {
				statDirectory(corpusFile);
			} else {
				stat(corpusFile);
			}
		}
	}

	protected void stat(File corpusFile) throws IOException {
		BufferedReader reader = null;
		String line = null;
		try {
			reader = Files.newReader(corpusFile, Charsets.UTF_8);
			while ((line = reader.readLine()) != null) {
				if (StringUtils.isBlank(line)) {
					continue;
				}
				try {
					// split is dispatched to the subclass, so an override changes how every corpus
					// line is tokenised.
					stat(split(com.talletia.nlp.util.StringUtils.regularize(line)));
				} catch (Exception e) {
					// The failing line is printed, then the exception propagates and stops the
					// whole build.
					System.out.println(line);
					throw e;
				}
			}
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	protected abstract void stat(LinkedList<Token<V>> tokens);

	protected abstract void filter();

	protected abstract void normalized() throws IOException;

	protected abstract void save(File saveDir) throws Exception;

	protected void mergePersonName(ListIterator<Token<V>> iterator) {
		while (iterator.hasNext()) {
			Token<V> token = iterator.next();
			if (token instanceof CompoundToken) {
				// Compound tokens are searched through their own iterator, so merges happen inside
				// groups as well as at top level.
				mergePersonName(((CompoundToken<V>) token).listIterator());
			} else if (POS.nr1 == token.getPos()) {
				mergePersonName(iterator, token);
			}
		}
	}

	private void mergePersonName(ListIterator<Token<V>> iterator, Token<V> nr1Token) {
		if (iterator.hasNext()) {
			Token<V> nextToken = iterator.next();
			// Only the token right after the nr1 is tried: nr1 "X" followed by a plain nr2 "Y"
			// becomes one nr token "XY", and the nr2 is removed from the list.
			if (!(nextToken instanceof CompoundToken) && POS.nr2 == nextToken.getPos()) {
				nr1Token.setWord(nr1Token.getWord() + nextToken.getWord());
				nr1Token.setPos(POS.nr);
				iterator.remove();
			} else {
				// Stepping back hands the unmerged token to the caller's loop, so an nr1 right
				// after another nr1 still gets its own chance.
				iterator.previous();
			}
		}
	}

}
