/*
 * Builds the person-name role data. Each corpus line is split into plain tokens, given NR role
 * labels in three passes, and fed both to a per-word role counter and to a role transition matrix.
 * Once, after the first corpus file, entries from a name list are tagged the same way and counted
 * only by the word counter. filter, normalized and save each delegate to the two inner builders.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.Lists;
import com.google.common.collect.Multiset;
import com.google.common.io.Files;
import com.talletia.nlp.dict.CoreDictionary;
import com.talletia.nlp.dict.nr.NR;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.Charsets;

public class PersonDictionaryBuilder extends DictionaryBuilder<NR> {

	private DictionaryBuilder<NR> transformMatrixBuilder;
	private CommonDictionaryBuilder<NR> nrBuilder;
	/**
	 * Set on the first stat(File) call so the name list is added only once.
	 */
	private boolean personNamesCounted;

	public PersonDictionaryBuilder(int minFreq) {
		super(minFreq);
		// The role matrix covers NR ordinals up to Z, with S as the start state and A as the end
		// state.
		transformMatrixBuilder = new TransformMatrixDictionaryBuilder<NR>(NR.class, NR.Z.ordinal() + 1, NR.S.ordinal(),
				NR.A.ordinal());
		nrBuilder = new CommonDictionaryBuilder<NR>(2, "nr.txt", "nr.dic", NR.class) {
			@Override
			protected void addItem(String word, NR label, int occurence) {
				// The two sentence boundary markers skip the word filters below.
				if ("始##始".equals(word) || "末##末".equals(word)) {
					super.addItem(word, label, occurence);
					return;
				} else if (!StringUtils.isCJK(word)) {
					// 过滤掉非汉字词
					return;
				} else if (word.length() != 1 && !CoreDictionary.getInstance().contains(word)) {
					// 过滤掉字典中未出现的多字词
					return;
				}
				super.addItem(word, label, occurence);
			}

			@Override
			protected void stat(LinkedList<Token<NR>> tokens) {
				for (Token<NR> token : tokens) {
					// When getUnknownWord gives a placeholder for the token's POS, that
					// placeholder is counted under the token's label through super.addItem, which
					// skips the CJK and dictionary checks; the surface word is then counted
					// through the filtered addItem.
					String word = StringUtils.getUnknownWord(token.getPos());
					if (word != null) {
						super.addItem(word, token.getLabel(), 1);
					}
					addItem(token.getWord(), token.getLabel(), 1);
				}
			}

			@Override
			protected void filter(Map.Entry<String, Multiset<NR>> entry) {
				super.filter(entry);

				// 只有 A 一种角色的词，去掉该角色
				Set<NR> nrs = entry.getValue().elementSet();
				if (nrs.size() == 1 && NR.A == nrs.iterator().next()) {
					// Removing A from the element set drops all of its occurrences, leaving the
					// word with no role.
					nrs.remove(NR.A);
				}

			}

		};
	}

	@Override
	protected void stat(File corpusFile) throws IOException {
		// Corpus lines are counted first. The name list is merged in only after the first file, so
		// a corpus with no files never adds it.
		super.stat(corpusFile);
		// The name list is counted once, after the first corpus file.
		if (personNamesCounted) {
			return;
		}
		personNamesCounted = true;

		List<String> personNames = Files.readLines(new File("corpus/中国人名.txt"), Charsets.UTF_8);

		LinkedList<Token<NR>> tokens = Lists.newLinkedList();
		for (String personName : personNames) {
			if (org.apache.commons.lang3.StringUtils.isBlank(personName)) {
				continue;
			}

			personName = personName.trim();
			// Names of one character or more than four are skipped; each kept name becomes a
			// single nr token with no label.
			if (personName.length() <= 1 || personName.length() > 4) {
				continue;
			}

			// The list is reused for each name, and roleTag may add split-off tokens to it, so
			// clearing it keeps earlier names out.
			tokens.clear();
			tokens.add(new Token<NR>(personName, POS.nr, null));
			roleTag(tokens);
			// Names go only to the word counter; the transition matrix sees corpus sentences
			// alone.
			nrBuilder.stat(tokens);
		}
	}

	@Override
	protected void stat(LinkedList<Token<NR>> tokens) {
		// Tokens come from the base split without compound mode or nr1/nr2 merging, so name parts
		// reach roleTag as separate tokens.
		roleTag(tokens);
		nrBuilder.stat(tokens);
		transformMatrixBuilder.stat(tokens);
	}

	@Override
	protected void filter() {
		transformMatrixBuilder.filter();
		nrBuilder.filter();
	}

	@Override
	protected void save(File savePath) throws Exception {
		nrBuilder.save(savePath);
		transformMatrixBuilder.save(savePath);
	}

	private void roleTag(List<Token<NR>> tokens) {
		// step1 labels the tokens around names, step2 labels and splits name tokens, and step3
		// merges neighbours using both sets of labels.
		step1(tokens.listIterator());
		step2(tokens.listIterator());
		step3(tokens.listIterator());
	}

	private void step1(ListIterator<Token<NR>> tokensIterator) {
		// Because the start sentinel's POS is begin, a leading non-name token is labelled A; if a
		// name comes first, the K given to the sentinel is discarded.
		Token<NR> prevToken = new Token<NR>("始##始", POS.begin, null);
		while (tokensIterator.hasNext()) {
			Token<NR> token = tokensIterator.next();
			// Example: v, nr, v, nr gives the first v A and then K, the middle v L and then M, and
			// leaves both name tokens unlabelled for step2.
			if (!token.getPos().isBelong(POS.nr)) {
				if (prevToken.getPos().isBelong(POS.nr)) {
					token.setLabel(NR.L);
				} else {
					token.setLabel(NR.A);
				}
			} else if (!prevToken.getPos().isBelong(POS.nr)) {
				if (NR.L == prevToken.getLabel()) {
					prevToken.setLabel(NR.M);
				} else {
					prevToken.setLabel(NR.K);
				}
			}
			prevToken = token;
		}
	}

	private void step2(ListIterator<Token<NR>> tokensIterator) {
		String word;
		while (tokensIterator.hasNext()) {
			// Tokens added by the split helpers go in before the cursor, so next() never returns
			// them and they are not labelled again.
			Token<NR> token = tokensIterator.next();
			word = token.getWord();
			switch (token.getPos()) {
			case nr1:
				token.setLabel(NR.B);
				break;
			case nr2:
				roleTagNr2(tokensIterator, token, word);
				break;
			case nrf:
			case nrj:
				token.setLabel(NR.W);
				break;
			case nr:
				roleTagNr(tokensIterator, token, word);
				break;

			default:
				break;
			}
		}
	}

	private void roleTagNr(ListIterator<Token<NR>> tokensIterator, Token<NR> token, String word) {
		if (!StringUtils.isCJK(word)) {
			token.setLabel(NR.W);
			return;
		}
		switch (word.length()) {
		case 1:
			// A lone character is B when it is a known surname, otherwise E.
			if (surnames.contains(word)) {
				token.setLabel(NR.B);
				break;
			}
			token.setLabel(NR.E);
			break;
		case 2:
			String first = word.substring(0, 1);
			String second = word.substring(1);
			// The prefix test runs before the suffix test, so a word matching both becomes F + B.
			if (PREFIXES.contains(first)) {
				token.setWord(first);
				token.setLabel(NR.F);
				tokensIterator.add(new Token<NR>(second, NR.B));
				break;
			} else if (SUFFIXES.contains(second)) {
				token.setWord(first);
				token.setLabel(NR.B);
				tokensIterator.add(new Token<NR>(second, NR.G));
				break;
			}
			// If the longest surname prefix is the whole word, the token stays whole as B and
			// nothing is added.
			String surname = surnames.getLongestPrefix(word);
			if (surname != null) {
				token.setWord(surname);
				token.setLabel(NR.B);
				if (surname.length() < word.length()) {
					tokensIterator.add(new Token<NR>(second, NR.E));
				}
				break;
			}
			// With no prefix, suffix or surname match, the two characters become C then D.
			token.setWord(first);
			token.setLabel(NR.C);
			tokensIterator.add(new Token<NR>(second, NR.D));
			break;
		case 3:
		case 4:
			surname = surnames.getLongestPrefix(word);
			// Example: a four-character word whose longest surname prefix has one character leaves
			// three for the given name and stays whole as W; with a two-character surname it
			// becomes B, C, D.
			if (surname == null || word.length() - surname.length() > 2) {
				token.setLabel(NR.W);
				break;
			}

			token.setWord(surname);
			token.setLabel(NR.B);
			// A difference of zero means the word is only a surname, so it stays one B token.
			switch (word.length() - surname.length()) {
			case 1:
				tokensIterator.add(new Token<NR>(word.substring(surname.length()), NR.E));
				break;
			case 2:
				tokensIterator.add(new Token<NR>(word.substring(surname.length(), surname.length() + 1), NR.C));
				tokensIterator.add(new Token<NR>(word.substring(surname.length() + 1), NR.D));
				break;
			}

			break;
		default:
			// Any other length, including names longer than four characters, stays one W token.
			token.setLabel(NR.W);

		}
	}

	private void roleTagNr2(ListIterator<Token<NR>> tokensIterator, Token<NR> token, String word) {
		if (word.length() == 1) {
			token.setLabel(NR.E);
		} else if (word.length() == 2) {
			// A two-character given name known to the core dictionary stays whole as Z, otherwise
			// it splits into C + D; nr2 words longer than two characters keep their existing
			// label.
			if (CoreDictionary.getInstance().contains(word)) {
				token.setLabel(NR.Z);
			} else {
				token.setWord(word.substring(0, 1));
				token.setLabel(NR.C);
				tokensIterator.add(new Token<NR>(word.substring(1), NR.D));
			}
		}
	}

	private void step3(ListIterator<Token<NR>> listIterator) {
		// Pairing starts from a sentinel with role S; combine is always the last surviving token's
		// word followed by the current word.
		Token<NR> prevToken = new Token<NR>("始##始", NR.S);
		NR prevNR = NR.S;
		while (listIterator.hasNext()) {
			Token<NR> token = listIterator.next();
			NR nr = token.getLabel();
			String combine = prevToken.getWord() + token.getWord();
			// A pair is merged only when its concatenation is a core dictionary word: the current
			// token is removed and the previous one takes the joined word and a new role.
			if (CoreDictionary.getInstance().contains(combine)) {
				switch (token.getLabel()) {
				case B:
					if (NR.K == prevNR || NR.M == prevNR) {
						prevToken.setWord(combine);
						prevToken.setLabel(NR.U);
						listIterator.remove();
					}
					break;
				case C:
				// C or E after B becomes X or Y; after any other role the pair becomes U.
				case E:
					if (NR.B == prevNR) {
						prevToken.setWord(combine);
						prevToken.setLabel(NR.C == nr ? NR.X : NR.Y);
						listIterator.remove();
					} else {
						prevToken.setWord(combine);
						prevToken.setLabel(NR.U);
						listIterator.remove();
					}
					break;
				case D:
					if (NR.C == prevNR) {
						prevToken.setWord(combine);
						prevToken.setLabel(NR.Z);
						listIterator.remove();
					}
					break;
				case L:
				case M:
					if (NR.D == prevNR || NR.E == prevNR) {
						prevToken.setWord(combine);
						prevToken.setLabel(NR.V);
						listIterator.remove();
					}
					break;
				default:
					break;

				}
			}
			// A merged token is gone, so the next token pairs with the one it merged into.
			if (combine.equals(prevToken.getWord())) {
				// prevNR takes the merged role, for example X after a B + C merge, and later rules
				// test against that role.
				prevNR = prevToken.getLabel();
				continue;
			}
			prevToken = token;
			prevNR = nr;
		}
	}

	@Override
	protected void normalized() throws IOException {
		nrBuilder.normalized();
		transformMatrixBuilder.normalized();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("nlp.path.library", "library");
		PersonDictionaryBuilder builder = new PersonDictionaryBuilder(1);
		builder.buildFromCorpus(new File("E:\\自然语言处理\\语料\\corpus\\desti"), new File("library", "nr"));
	}
}
