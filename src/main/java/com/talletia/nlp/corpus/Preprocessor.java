/*
 * Rewrites a tab-separated word/POS corpus with finer POS tags. Each line first loses tokens
 * matching an eight-two-three-three digit pattern tagged m. The line is then split on tabs, and
 * every token is retagged from fixed words, an auxiliary-verb set, a surname trie and word sets
 * read from files. preprocessDirectory mirrors a directory tree and calls preprocess for each
 * file, while splitCorpus separately cuts one file into numbered pieces. All word sets are static
 * and filled once when the class loads, so a failed read makes the class fail to initialise.
 */
package com.talletia.nlp.corpus;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.io.FileReader;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.trie.ITrie;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Preprocessor {
	/**
	 * Words tagged v that appear here are retagged vu.
	 */
	private static Set<String> auxiliaryVerbs = Sets.newHashSet();
	static {
		Collections.addAll(auxiliaryVerbs, StringUtils.split("能,能够,会,可,可能,可以,得以", ','));
		Collections.addAll(auxiliaryVerbs, StringUtils.split("愿意,乐意,情愿,肯,要,愿,想要,要想,敢,敢于,乐于", ','));
		Collections.addAll(auxiliaryVerbs, StringUtils.split("应,应该,应当,得,该,当,须得,犯得着,犯不着,理当", ','));
		Collections.addAll(auxiliaryVerbs, StringUtils.split("值得,便于,难于,难以,易于", ','));
	}
	/**
	 * Empty pieces from doubled tabs are dropped and each piece is trimmed.
	 */
	private static final Splitter SPLITTER = Splitter.on('\t').omitEmptyStrings().trimResults();

	/**
	 * 将语料文件按行数拆分为多个小文件
	 * @param inputFile
	 * @param splitLines 分割的行数
	 * @throws IOException
	 */
	public static void splitCorpus(File inputFile, int splitLines) throws IOException {
		int fileNumber = 1;// 文件编号
		BufferedReader reader = null;
		BufferedWriter writer = null;
		File inputDir = inputFile.getParentFile();
		String fileName = StringUtils.substringBeforeLast(inputFile.getName(), ".");// 文件名称
		String suffix = StringUtils.substringAfterLast(inputFile.getName(), ".");// 文件后缀名
		String line = null;
		int lineNumber = 0;
		
		try {
			reader = Files.newReader(inputFile, Charsets.UTF_8);
			writer = Files.newWriter(new File(inputDir, fileName + fileNumber + "." + suffix), Charsets.UTF_8);

			while ((line = reader.readLine()) != null) {
				// Blank lines are neither written nor counted, so each piece holds splitLines
				// non-blank lines.
				if (StringUtils.isBlank(line))
					continue;
				++lineNumber;
				writer.write(line);
				writer.newLine();
				// After every splitLines-th line the current piece is closed and the next number
				// opened. For example, "a.txt" with 1000 gives a1.txt, a2.txt and so on, and when
				// the count is an exact multiple the last piece opened stays empty. A splitLines
				// of zero throws ArithmeticException here.
				if ((lineNumber % splitLines) == 0) {
					writer.close();
					++fileNumber;
					writer = Files.newWriter(new File(inputDir, fileName + fileNumber + "." + suffix), Charsets.UTF_8);
				}
			}
			
		} finally {
			// Closes whichever writer is current, including the last piece.
			IOUtils.closeQuietly(writer);
			IOUtils.closeQuietly(reader);
		}

	}

	/**
	 * 将语料文件由标准格式转换为北大的词性分词标注文件
	 * 
	 * @param inputDir
	 * @param outputDir
	 * @throws IOException
	 */
	public static void preprocessDirectory(File inputDir, File outputDir) throws IOException {
		
		outputDir.mkdirs();
		File[] inputFiles = inputDir.listFiles();
		// listFiles returns null when the path is not a readable directory; that case and an empty
		// directory both end here.
		if (ArrayUtils.isEmpty(inputFiles))
			return;
		for (File inputFile : inputFiles) {
			// Subdirectories recurse with a matching output subdirectory, which the recursive call
			// creates.
			if (inputFile.isDirectory())
				preprocessDirectory(inputFile, new File(outputDir, inputFile.getName()));
			else
				preprocess(inputFile, new File(outputDir, inputFile.getName()));
		}
	}

	public static void preprocess(File inputFile, File outputFile) throws IOException {
		String line = null;
		BufferedReader reader = null;
		BufferedWriter writer = null;
		
		try {
			reader = Files.newReader(inputFile, Charsets.UTF_8);
			writer = Files.newWriter(outputFile, Charsets.UTF_8);
			while ((line = reader.readLine()) != null) {
				if (StringUtils.isBlank(line))
					continue;
				try {
					writer.write(preprocessLine(line));
					writer.newLine();
				} catch (Exception e) {
					// The failing line is printed and the exception rethrown, so one bad line
					// aborts this file and, through preprocessDirectory, the rest of the tree.
					System.out.println(line);
					throw e;
				}
			}
			writer.flush();
		} finally {
			IOUtils.closeQuietly(writer);
			IOUtils.closeQuietly(reader);
		}

	}

	private static String preprocessLine(String line) throws IOException {
		// The pattern is removed before splitting, so those tokens never reach preprocessToken.
		line = line.replaceAll("\\d{8}-\\d{2}-\\d{3}-\\d{3}/m", "").trim();

		Iterator<String> iterator = SPLITTER.split(line).iterator();
		List<Token<POS>> tokens = Lists.newArrayList();
		while (iterator.hasNext()) {
			Token<POS> token = preprocessToken(new Token<POS>(iterator.next()));
			tokens.add(token);
		}
		return com.talletia.nlp.util.StringUtils.TAB_JOINER.join(tokens);
	}

	private static Token<POS> preprocessToken(Token<POS> token) {
		POS pos = token.getPos();
		String word = token.getWord();
		// Fixed words override whatever POS they came with; only other words reach the POS
		// branches.
		if ("是".equals(word)) {
			pos = POS.vshi;
		} else if ("有".equals(word)) {
			pos = POS.vyou;
		} else if ("的".equals(word)) {
			pos = POS.ude1;
		} else if ("第".equals(word)) {
			pos = POS.m;
		} else if (POS.v == pos) {
			if (auxiliaryVerbs.contains(word))
				pos = POS.vu;
		} else if (POS.n == pos) {
			// Checks run in order, so a word in several sets gets the first match: posts, then
			// positions, then organisation suffixes.
			if (posts.contains(word))
				pos = POS.nnt;
			else if (positions.contains(word))
				pos = POS.nnd;
			else if (organizationSuffixes.contains(word))
				pos = POS.nis;
		} else if (POS.nt == pos) {
			if (governmentOrganizations.contains(word))
				pos = POS.nto;

		} else if (POS.r == pos) {
			if ("什么".equals(word) || "何".equals(word))
				pos = POS.ry;
		} else if (POS.j == pos) {
			if (surnames.contains(word))
				pos = POS.nr;
		} else if (POS.ns == pos) {
			// Countries win over provinces, provinces over cities, and cities over towns.
			if (countries.contains(word))
				pos = POS.nsc1;
			else if (provinces.contains(word))
				pos = POS.nsp;
			else if (cities.contains(word))
				pos = POS.nsc2;
			else if (towns.contains(word))
				pos = POS.nst;
		}

		token.setPos(pos);
		return token;
	}

	/**
	 * Filled in the static block below; keys and values are both the first column of each surname
	 * line, and the TreeMap hands them over in sorted order.
	 */
	private static ITrie<String> surnames = new DoubleArrayTrie<String>();

	private static Set<String> posts;

	private static Set<String> countries;
	private static Set<String> provinces;
	private static Set<String> cities;
	private static Set<String> towns;

	/**
	 * These three are initialised here, ahead of the static block, so loadCoreNatures can add to
	 * them.
	 */
	private static Set<String> positions = Sets.newHashSet();
	private static Set<String> organizationSuffixes = Sets.newHashSet();
	private static Set<String> governmentOrganizations = Sets.newHashSet();
	static {
		try {
			TreeMap<String, String> surnamesMap = new FileReader<TreeMap<String, String>>() {
				@Override
				protected TreeMap<String, String> newResult() {
					return Maps.newTreeMap();
				}

				@Override
				protected void processTokens(String original, String[] tokens, TreeMap<String, String> result) {
					result.put(tokens[0], tokens[0]);
				}
			}.read(new File("library/nr/surname.txt"), "\\s+");
			surnames.create(surnamesMap);

			countries = Sets.newHashSet(Files.readLines(new File("corpus/place/country.txt"), Charsets.UTF_8));
			provinces = Sets.newHashSet(Files.readLines(new File("corpus/place/province.txt"), Charsets.UTF_8));
			cities = Sets.newHashSet(Files.readLines(new File("corpus/place/city.txt"), Charsets.UTF_8));
			towns = Sets.newHashSet(Files.readLines(new File("corpus/place/town.txt"), Charsets.UTF_8));
			// posts must be assigned before loadCoreNatures runs, because that method adds more
			// entries to this set.
			posts = Sets.newHashSet(Files.readLines(new File("corpus/职务职称.txt"), Charsets.UTF_8));
			loadCoreNatures();
		} catch (IOException e) {
			// Any read failure becomes a RuntimeException, which fails class initialisation.
			throw new RuntimeException(e);
		}
	}

	private static void loadCoreNatures() throws IOException {
		List<String> lines = Files.readLines(new File("corpus/CoreNatureDictionary.txt"), Charsets.UTF_8);
		for (String line : lines) {
			if (StringUtils.isBlank(line))
				continue;
			String[] splits = StringUtils.split(line, '\t');
			// Columns 1, 3, 5 and so on are read as tags. For example, "X\tnnt\t5\tn\t3" adds X to
			// posts from column 1 and ignores n in column 3. A word with several matching tags
			// lands in several sets.
			for (int i = 1; i < splits.length; i += 2) {
				if (POS.nnd.toString().equals(splits[i]))
					positions.add(com.talletia.nlp.util.StringUtils.regularize(splits[0]));
				else if (POS.nnt.toString().equals(splits[i]))
					posts.add(com.talletia.nlp.util.StringUtils.regularize(splits[0]));
				else if (POS.nis.toString().equals(splits[i]))
					organizationSuffixes.add(com.talletia.nlp.util.StringUtils.regularize(splits[0]));
				else if (POS.nto.toString().equals(splits[i]))
					governmentOrganizations.add(com.talletia.nlp.util.StringUtils.regularize(splits[0]));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		preprocessDirectory(new File("E:\\自然语言处理\\语料\\corpus\\source"), new File("E:\\自然语言处理\\语料\\corpus\\desti"));
	}
}
