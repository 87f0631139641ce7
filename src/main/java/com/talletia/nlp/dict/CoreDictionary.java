package com.talletia.nlp.dict;

import com.talletia.nlp.common.Attribute;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.IHit;
import com.talletia.nlp.trie.ITrie;
import com.talletia.nlp.util.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 核心词典：CoreDictionaryBuilder生成的core.dic，词语到各词性及频次
 *
 */
public class CoreDictionary extends Dictionary {

	public static final String BIN_FILE = "core.dic";

	private volatile static CoreDictionary instance;

	private ITrie<Attribute<POS>> dict = new DoubleArrayTrie<Attribute<POS>>();

	private CoreDictionary() {
		try {
			read(new File(System.getProperty("nlp.path.library"), BIN_FILE));
		} catch (Exception e) {
			throw new RuntimeException("Load CoreDictionary error.", e);
		}
	}

	public static CoreDictionary getInstance() {
		if (instance == null) {
			synchronized (CoreDictionary.class) {
				if (instance == null) {
					instance = new CoreDictionary();
				}
			}
		}
		return instance;
	}

	public boolean contains(String word) {
		return dict.contains(word);
	}

	/** 在词典上做正向最大匹配
	 */
	public void fmm(char[] text, IHit<Attribute<POS>> hit) {
		dict.fmm(text, hit);
	}

	@Override
	public void read(InputStream in) throws IOException, ClassNotFoundException {
		dict.read(IOUtil.getObjectInputStream(in));
	}

	@Override
	public void write(OutputStream out) throws IOException {
		dict.write(IOUtil.getObjectOutputStream(out));
	}
}
