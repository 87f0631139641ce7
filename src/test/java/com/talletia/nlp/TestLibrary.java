package com.talletia.nlp;

import com.talletia.nlp.corpus.CoreDictionaryBuilder;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * The one library folder the tests share: CoreDictionary and PinyinDictionary load once per JVM
 * from nlp.path.library, so every test calls init() before their first use.
 */
public final class TestLibrary {
	public static final File DIR = new File("target/test-library");
	public static final File CORPUS = new File("src/test/resources/corpus");

	private static boolean built;

	private TestLibrary() {
	}

	public static synchronized File init() throws Exception {
		if (!built) {
			FileUtils.deleteDirectory(DIR);
			new CoreDictionaryBuilder(1, 1, 1, 7).buildFromCorpus(CORPUS, DIR);
			FileUtils.copyFile(new File("library/py/pinyin.txt"), new File(DIR, "py/pinyin.txt"));
			System.setProperty("nlp.path.library", DIR.getPath());
			built = true;
		}
		return DIR;
	}
}
