/*
 * Counts how often each label occurs and how often one label follows another, with fixed begin and
 * end states added around each sentence. The counts are then scaled to a total of 300000 and
 * written in binary as label counts, row count, matrix rows and total.
 */
package com.talletia.nlp.corpus;

import com.talletia.nlp.io.ArrayDataOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

import org.apache.commons.io.IOUtils;

public class TransformMatrixDictionaryBuilder<V extends Enum<V>> extends DictionaryBuilder<V> {

	protected int[] freqs;
	protected int[][] matrix;
	protected int totalFreq;
	protected int beginIndex;
	protected int endIndex;
	protected Class<V> enumType;

	public TransformMatrixDictionaryBuilder(Class<V> enumType, int enumNum, int beginIndex, int endIndex) {
		super(1);
		this.freqs = new int[enumNum];
		this.matrix = new int[enumNum][enumNum];
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
		this.enumType = enumType;

	}

	@Override
	protected void stat(LinkedList<Token<V>> tokens) {
		// For labels X, Y this adds one each to begin, X, Y and end, plus the arcs begin→X, X→Y
		// and Y→end, and adds 4 to totalFreq. An empty list still counts begin, end and begin→end.
		// Every label ordinal must be below enumNum.
		int prevIdx = beginIndex, curIdx = 0;

		++freqs[prevIdx]; // 统计头结点
		++totalFreq;

		for (Token<V> token : tokens) {
			curIdx = token.getLabel().ordinal();
			++freqs[curIdx]; // 统计到节点
			++matrix[prevIdx][curIdx]; // 统计弧

			++totalFreq;
			prevIdx = curIdx;
		}

		++freqs[endIndex]; // 统计尾节点
		++matrix[prevIdx][endIndex]; // 统计尾弧

		++totalFreq;

	}

	@Override
	protected void filter() {

	}

	@Override
	protected void normalized() {
		for (int i = 0; i < freqs.length; i++)
			freqs[i] = (int) Math.ceil(freqs[i] * 1.0 / totalFreq * 300000.0);

		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				matrix[i][j] = (int) Math.ceil(matrix[i][j] * 1.0 / totalFreq * 300000.0);
			}
		}

		// totalFreq now matches the scale the counts were divided to.
		totalFreq = 300000;

	}

	@Override
	protected void save(File savePath) throws Exception {
		ArrayDataOutputStream dos = null;
		try {

			dos = new ArrayDataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(savePath, "transform_matrix.dic"))));

			// ----开始写入----

			// 写发射概率
			dos.writeIntArray(freqs);
			// The row count precedes the rows it describes.
			dos.writeInt(matrix.length);
			// 写转移概率
			for (int i = 0; i < matrix.length; i++) {
				dos.writeIntArray(matrix[i]);
			}

			dos.writeInt(totalFreq);

		} finally {
			IOUtils.closeQuietly(dos);
		}
	}

}
