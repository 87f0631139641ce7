/*
 * Checks MainPartExtractor over the stub LTP service. It covers the main parts of raw text, one
 * part per coordinated head of a hand-tagged term list, and the output of main, which takes the
 * service URL from the ltp.url system property.
 */
package com.talletia.nlp.ltp;

import com.sun.net.httpserver.HttpServer;
import com.talletia.nlp.TestLibrary;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import ltpstub.LTPServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MainPartExtractorTest {
	private static HttpServer server;
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		TestLibrary.init();
		server = LTPServer.start(0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + LTPServer.PATH;
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void extractsMainParts() {
		MainPartExtractor extractor = new MainPartExtractor(new LTPRemoteParser(url));
		List<MainPart> parts = extractor.extract("我们在北京学习中文。");
		assertEquals(1, parts.size());
		// The predicate shows its prepositional phrase in parentheses. The noun phrase in the next
		// case gives subjects only.
		assertEquals("MainPart{subjects=[我们], predicate=学习(在 北京), objects=[中文]}", parts.get(0).toString());

		parts = extractor.extract("从深圳到上海的航班");
		assertEquals(1, parts.size());
		assertEquals("MainPart{subjects=[航班]}", parts.get(0).toString());

		// Blank text against a path that answers 404 must give an empty list, not an exception.
		MainPartExtractor unreachable = new MainPartExtractor(new LTPRemoteParser(url.replace(LTPServer.PATH, "/nowhere")));
		assertTrue(unreachable.extract(" \t").isEmpty());
	}

	@Test
	public void givesOnePartPerCoordinatedHead() {
		// 唱歌 is the head, 跳舞 coordinates with it and 画画 with 跳舞
		LinkedList<Term> terms = new LinkedList<Term>();
		String[] words = {"他", "唱歌", "跳舞", "画画"};
		for (int i = 0; i < words.length; i++) {
			terms.add(new Term(i, words[i]));
			terms.getLast().setPos(i == 0 ? POS.r : POS.v);
		}
		// The dependency tree is set by hand: 他 is the subject of 唱歌, 跳舞 is coordinated with 唱歌,
		// and 画画 with 跳舞.
		terms.get(0).setTag(DPTag.SBV);
		terms.get(0).setParentTerm(terms.get(1));
		terms.get(1).setTag(DPTag.HED);
		terms.get(2).setTag(DPTag.COO);
		terms.get(2).setParentTerm(terms.get(1));
		terms.get(3).setTag(DPTag.COO);
		terms.get(3).setParentTerm(terms.get(2));
		List<MainPart> parts = new MainPartExtractor(new LTPRemoteParser(url)).extract(terms);
		// Parts come out as 唱歌, 画画, 跳舞, which is not sentence order. Every part shares the subject
		// 他.
		assertEquals("[MainPart{subjects=[他], predicate=唱歌, objects=[]}, MainPart{subjects=[他], predicate=画画, objects=[]}, "
				+ "MainPart{subjects=[他], predicate=跳舞, objects=[]}]", parts.toString());
	}

	@Test
	public void mainPrintsPartsFromTheConfiguredService() throws Exception {
		// System.out and ltp.url are restored in finally, so later tests see neither the capture
		// nor the property.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setProperty("ltp.url", url);
		try {
			// Autoflush and UTF-8 match the decoding of the bytes below.
			System.setOut(new PrintStream(bytes, true, "UTF-8"));
			MainPartExtractor.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("ltp.url");
		}
		// trim removes the line ending of the printed line.
		assertEquals("text = 从深圳到上海的航班, mainPartsSize = 1 ,mainParts = [MainPart{subjects=[航班]}]",
				new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim());
	}
}
