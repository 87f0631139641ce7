/*
 * Builds per-character position statistics. CJK words not tagged as person names are split into
 * characters, labelled S for a single-character word or B, M and E for first, middle and last.
 * Each character is counted with its label through the inherited addItem, with minimum frequency
 * and file names passed to CommonDictionaryBuilder.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.Lists;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.dict.position.WordPosition;
import com.talletia.nlp.util.StringUtils;

import java.io.File;
import java.util.LinkedList;

public class WordPositionBuilder extends CommonDictionaryBuilder<WordPosition> {

	public WordPositionBuilder(int minFreq, Class<WordPosition> enumType) {
		super(minFreq, "wordposition.txt", "wordposition.dic", enumType);
	}

	@Override
	protected LinkedList<Token<WordPosition>> split(String line) {
		LinkedList<Token<WordPosition>> tokens = super.split(line);
		LinkedList<Token<WordPosition>> result = Lists.newLinkedList();

		for (Token<WordPosition> token : tokens) {
			// Words whose POS belongs to nr, and non-CJK words, are dropped entirely.
			if (!token.getPos().isBelong(POS.nr) && StringUtils.isCJK(token.getWord())) {
				// A single-character word keeps its token and POS and is only relabelled S.
				if (token.getWord().length() == 1) {
					token.setLabel(WordPosition.S);
					result.add(token);
				}

				else {
					WordPosition wordPosition = null;
					// A 3-character word gives B, M, E and a 2-character word gives B, E; each new
					// token gets POS g.
					for (int i = 0; i < token.getWord().length(); i++) {
						if (i == 0)
							wordPosition = WordPosition.B;
						else if (i == token.getWord().length() - 1)
							wordPosition = WordPosition.E;
						else
							wordPosition = WordPosition.M;
						result.add(new Token<WordPosition>(token.getWord().substring(i, i + 1), POS.g, wordPosition));
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void stat(LinkedList<Token<WordPosition>> tokens) {
		for (Token<WordPosition> token : tokens) {
			// Each character counts once per occurrence.
			addItem(token.getWord(), token.getLabel(), 1);
		}
	}

	public static void main(String[] args) throws Exception {
		// Minimum frequency 2.
		WordPositionBuilder wordPositionBuilder = new WordPositionBuilder(2, WordPosition.class);
		wordPositionBuilder.buildFromCorpus(new File("E:\\自然语言处理\\语料\\corpus\\desti"), new File("library/position"));
	}
}
