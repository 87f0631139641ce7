package com.talletia.nlp.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 可以写入int数组的数据输出流：先写长度，再逐个写入
 *
 */
public class ArrayDataOutputStream extends DataOutputStream {

	public ArrayDataOutputStream(OutputStream out) {
		super(out);
	}

	public void writeIntArray(int[] array) throws IOException {
		writeInt(array.length);
		for (int value : array) {
			writeInt(value);
		}
	}
}
