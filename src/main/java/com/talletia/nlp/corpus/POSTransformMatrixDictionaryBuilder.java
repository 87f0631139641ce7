/*
 * Counts part-of-speech transitions over the corpus, treating each line as a sequence framed by
 * begin and end states and tallying state frequencies and adjacent-pair counts into the inherited
 * matrix.
 */
package com.talletia.nlp.corpus;

import com.talletia.nlp.dict.pos.POS;

import java.io.File;
import java.util.LinkedList;

public class POSTransformMatrixDictionaryBuilder extends TransformMatrixDictionaryBuilder<POS> {

	public POSTransformMatrixDictionaryBuilder() {
		// The matrix size is end's ordinal plus one, so every POS ordinal up to end has a row and
		// a column.
		super(POS.class, POS.end.ordinal() + 1, POS.begin.ordinal(), POS.end.ordinal());
	}

	@Override
	protected LinkedList<Token<POS>> split(String line) {
		// Compound groups count as one token with the group's POS, and nr1 + nr2 pairs are merged
		// into nr before counting.
		LinkedList<Token<POS>> tokens = super.split(line, true);
		mergePersonName(tokens.listIterator());
		return tokens;
	}

	@Override
	protected void stat(LinkedList<Token<POS>> tokens) {
		// Example: a line tagged n then v adds begin→n, n→v and v→end to the matrix and raises
		// totalFreq by four, one for each state including begin and end.
		int prevIdx = beginIndex;
		int curIdx = 0;
		freqs[prevIdx]++;
		totalFreq++;

		for (Token<POS> token : tokens) {
			curIdx = token.getPos().ordinal();
			freqs[curIdx]++;
			matrix[prevIdx][curIdx]++;
			totalFreq++;
			prevIdx = curIdx;
		}
		freqs[endIndex]++;
		matrix[prevIdx][endIndex]++;
		totalFreq++;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("nlp.path.library", "library");
		TransformMatrixDictionaryBuilder<POS> builder = new POSTransformMatrixDictionaryBuilder();
		builder.buildFromCorpus(new File("E:\\自然语言处理\\语料\\corpus\\desti"), new File("library"));
	}

}
