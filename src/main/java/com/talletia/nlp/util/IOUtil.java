/*
 * Factories that put a buffer between a stream and Java object serialization, plus a filter that
 * lists .txt files.
 */
package com.talletia.nlp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** IO工具
 *
 */
public class IOUtil {

	public static ObjectOutputStream getObjectOutputStream(File file) throws IOException {
		// The FileOutputStream is opened here and is closed only when the returned stream is
		// closed.
		return getObjectOutputStream(new FileOutputStream(file));
	}

	public static ObjectOutputStream getObjectOutputStream(OutputStream out) throws IOException {
		return new ObjectOutputStream(new BufferedOutputStream(out));
	}

	public static ObjectInputStream getObjectInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(new BufferedInputStream(in));
	}

	/** 目录下的.txt文件；不是目录时返回null
	 */
	public static File[] listTXTFiles(File dir) {
		// The match is case-sensitive, so .TXT names are left out. listFiles gives null when dir
		// is not a directory or cannot be read.
		return dir.listFiles((parent, name) -> name.endsWith(".txt"));
	}
}
