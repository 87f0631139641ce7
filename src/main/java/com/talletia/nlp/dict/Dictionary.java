package com.talletia.nlp.dict;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/** 词典：从文件读取、写入文件
 *
 */
public abstract class Dictionary {

	public void read(File file) throws IOException, ClassNotFoundException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			read(in);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public void write(File file) throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			write(out);
			out.flush();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	public abstract void read(InputStream in) throws IOException, ClassNotFoundException;

	public abstract void write(OutputStream out) throws IOException;

	/** 由源文件构建词典并写入desti；需要构建的词典覆盖此方法
	 */
	public void create(File source, File desti) throws IOException {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " is not built from source files");
	}
}
