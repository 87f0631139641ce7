/*
 * Loads a trie mapping Chinese words and characters to pinyin readings and turns text into pinyin
 * in two ways. convertToPinyin matches entries directly on the characters and keeps unmatched
 * characters as they are. textToPinyin segments the text first and looks each segment up through
 * getPinyins, which falls back to per-character lookup and formats readings with the parser chosen
 * by PinyinType. The trie is filled once, in the private constructor, and is only read afterwards.
 */
package com.talletia.nlp.dict.py;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.Dictionary;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.io.MultiValueMapReader;
import com.talletia.nlp.segment.IWordSegmenter;
import com.talletia.nlp.segment.Segmentations;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.IHit;
import com.talletia.nlp.trie.ITrie;
import com.talletia.nlp.util.IOUtil;
import com.talletia.nlp.util.MathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 拼音词典
 *
 *
 */
public class PinyinDictionary extends Dictionary{

	public static final String PATH = "py";

	public static final String TXT_FILE = "pinyin.txt";
	public static final String BIN_FILE = "pinyin.dic";

	public static enum PinyinType {
		Quanpin, Jianpin,
	}

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully loaded dictionary to
	 * other threads.
	 */
	private volatile static PinyinDictionary instance;

	private static IWordSegmenter segmenter = Segmentations.getSegmenter(Segmentations.SegType.NLP);
	private static EnumMap<PinyinType,PinyinParser> parsers = new EnumMap<PinyinType, PinyinParser>(PinyinType.class);
	private static Set<POS> NOT_CJK_POSES = Sets.newHashSet(POS.x,POS.w);

	private ITrie<Pinyin[]> pinyinDict = new DoubleArrayTrie<Pinyin[]>();

	static {
		parsers.put(PinyinType.Quanpin, new QuanpinParser());
		parsers.put(PinyinType.Jianpin, new JianpinParser());
	}



	private PinyinDictionary(){
		read();
	}

	public static PinyinDictionary getInstance(){
		if(instance == null){
			synchronized (PinyinDictionary.class){
				if(instance == null){
					instance = new PinyinDictionary();
				}
			}
		}

		return instance;
	}


	/** 拼音转换
	 *
	 * @param text 文本
	 * @return 拼音
	 */
	public SentencePinyin convertToPinyin(String text){
		if(StringUtils.isBlank(text)){
			return SentencePinyin.EMPTY;
		}

		// The result array is sized by the regularized text, so the positions hit reports index
		// this array, not the original string.
		char[] charArray = com.talletia.nlp.util.StringUtils.regularize(text.trim()).toCharArray();
		final WordPinyin[] res = new WordPinyin[charArray.length];

		pinyinDict.fmm(charArray,new IHit<Pinyin[]>(){

			@Override
			public void hit(int begin, int end, Pinyin[] value) {
				// end is inclusive: a two-character match at begin=3, end=4 gives length 2 and
				// puts value[0] at res[3] and value[1] at res[4], so multi-character entries are
				// expected to hold one reading per character.
				int length = end-begin+1;
				if(length>1){
					for(int i=begin;i<=end;i++){
						res[i] = new ChsPinyin(new Pinyin[]{value[i-begin]});
					}
				} else {
					// A single-character match keeps the whole array, so every reading of a
					// polyphonic character stays available.
					res[begin] = new ChsPinyin(value);
				}
			}

			@Override
			public void notHit(int begin) {
			}
		});

		// Positions no entry covered are still null here and become OtherPinyin holding that one
		// character.
		for(int i=0;i<res.length;i++){
			if(res[i]==null){
				res[i] = new OtherPinyin(new String(charArray, i, 1));
			}
		}

		return new SentencePinyin(res);
	}

	/** 根据汉字获取拼音
	 *
	 * @param word 汉字
	 * @param type 拼音类型
	 * @return 拼音数组
	 */
	public String[] getPinyins(String word,PinyinType type){
		String[] res = null;
		int length = word.length();
		Pinyin[] pinyins = pinyinDict.get(word);
		// A word missing from the dictionary is split into single characters, each looked up
		// recursively and folded through getDescartesResult starting from null; a single character
		// with no entry is returned unchanged.
		if(pinyins==null){
			if(length==1){
				res = new String[]{word};
			} else {
				for(int i=0;i<length;i++){
					res = MathUtil.getDescartesResult(res,getPinyins(word.substring(i, i+1),type));
				}
			}
		} else {
			res = parsers.get(type).parse(word, pinyins);
		}

		return res;
	}


	/** 获取中文文本对应的拼音
	 *
	 * @param text 文本
	 * @param type 拼音类型
	 * @return 拼音列表
	 */
	public String[] textToPinyin(String text, PinyinType type){
		LinkedList<Term> terms = segmenter.segment(text);
		String[] res = null;
		for(Term term:terms){
			POS pos = term.getPos();
			// Terms with no POS or tagged x or w keep their original text instead of being looked
			// up.
			if(pos==null || pos.isBelong(NOT_CJK_POSES)){
				res = MathUtil.getDescartesResult(res,new String[]{term.getWord()});
			} else {
				res = MathUtil.getDescartesResult(res, getPinyins(term.getWord(), type));
			}
		}

		return res;
	}



	@Override
	public void read(InputStream in) throws IOException, ClassNotFoundException {
		pinyinDict.read(IOUtil.getObjectInputStream(in));
	}

	@Override
	public void write(OutputStream out) throws IOException {
		pinyinDict.write(IOUtil.getObjectOutputStream(out));
	}

	private void read(){
		File pinyinDictPath = new File(System.getProperty("nlp.path.library"), PATH);
		File binFile = new File(pinyinDictPath,BIN_FILE);
		File txtFile = new File(pinyinDictPath,TXT_FILE);

		try {

			// The binary file wins; otherwise the trie is built from the text file, or from an
			// empty map when neither exists, then written to the binary path so later loads take
			// this branch.
			if(binFile.isFile()){
				read(binFile);
			} else {
				TreeMap<String, Pinyin[]> items = null;
				if(txtFile.isFile()) {
					items = (TreeMap<String, Pinyin[]>) new PinyinReader().read(txtFile, "\\s+");
				} else {
					items = Maps.newTreeMap();
				}

				pinyinDict.create(items);
				pinyinDict.write(binFile);
			}

		} catch (Exception e) {

			// Any load failure escapes the constructor unchecked, so getInstance throws and
			// instance stays null.
			throw new RuntimeException("Load PinyinDictionary error.",e);
		}
	}

	private static class PinyinReader extends MultiValueMapReader<Pinyin>{


		public PinyinReader() {
			super(Pinyin.class, ',');
		}

		@Override
		protected Map<String,Pinyin[]> newResult() {

			return Maps.newTreeMap();
		}

		@Override
		protected Pinyin[] createValues(String[] splits, Pinyin[] values) {
			for(int i=0;i<splits.length;i++){
				// long is a Java keyword and cannot be an identifier, so this token maps to the
				// long0 constant instead of going through valueOf.
				if("long".equals(splits[i])){
					values[i] = Pinyin.long0;
				} else {
					values[i] = Pinyin.valueOf(splits[i]);
				}
			}

			return values;
		}

	}


}
