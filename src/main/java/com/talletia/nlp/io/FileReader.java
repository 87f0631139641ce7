package com.talletia.nlp.io;

import com.google.common.io.Files;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/** 按行读取UTF-8文本文件：跳过空行，去掉首尾空白后按正则切分，交给processTokens处理
 *
 * @param <T> 读取结果
 */
public abstract class FileReader<T> {

	public T read(File file, String regex) throws IOException {
		T result = newResult();
		BufferedReader reader = null;
		try {
			reader = Files.newReader(file, Charsets.UTF_8);
			String line;
			while ((line = reader.readLine()) != null) {
				if (StringUtils.isBlank(line)) {
					continue;
				}
				line = line.trim();
				processTokens(line, line.split(regex), result);
			}
		} finally {
			IOUtils.closeQuietly(reader);
		}
		return result;
	}

	protected abstract T newResult();

	protected abstract void processTokens(String original, String[] tokens, T result);
}
