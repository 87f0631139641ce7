/*
 * Exercises LTPRemoteParser against a local stub HTTP server, which is started on a free port
 * before the tests and stopped after them. Raw text comes back as sentences of Terms that carry
 * offsets, POS, dependency tags and parent links. A pre-segmented, pre-tagged sentence fills lists
 * of heads and relations. An existing Term list receives its tags in place. A wrong path must
 * surface as a RuntimeException.
 */
package com.talletia.nlp.ltp;

import com.google.common.collect.Lists;
import com.sun.net.httpserver.HttpServer;
import com.talletia.nlp.TestLibrary;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import ltpstub.LTPServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class LTPRemoteParserTest {
	private static HttpServer server;
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		TestLibrary.init();
		// Port 0 lets the system pick a free port, and the real port is read back from the server
		// address.
		server = LTPServer.start(0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + LTPServer.PATH;
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void parsesTextIntoSentencesOfLinkedTerms() {
		LTPRemoteParser parser = new LTPRemoteParser(url);
		List<LinkedList<Term>> sentences = parser.parse("我们在北京学习中文。他完成了工作。");
		assertEquals(2, sentences.size());

		List<Term> terms = sentences.get(0);
		assertEquals("[我们, 在, 北京, 学习, 中文, 。]", words(terms).toString());
		// Offsets count characters from the start of the whole text. 中文 begins at 7, after
		// 我们在北京学习, and the second sentence begins at 10.
		assertEquals(7, terms.get(4).getOffset());
		assertTrue(terms.get(2).getPos().isBelong(POS.ns));
		Term verb = terms.get(3);
		assertEquals(DPTag.HED, verb.getTag());
		// The head verb has no parent. Other terms point to the Term that governs them, checked by
		// identity.
		assertNull(verb.getParentTerm());
		assertEquals(DPTag.SBV, terms.get(0).getTag());
		assertSame(verb, terms.get(0).getParentTerm());
		assertEquals(DPTag.POB, terms.get(2).getTag());
		assertSame(terms.get(1), terms.get(2).getParentTerm());
		assertEquals(10, sentences.get(1).getFirst().getOffset());

		assertTrue(parser.getPOS("北京").isBelong(POS.ns));
		assertNull("a word the service splits has no POS", parser.getPOS("北京学习"));
	}

	@Test
	public void parsesTaggedWords() {
		LTPRemoteParser parser = new LTPRemoteParser(url);
		List<Integer> heads = Lists.newArrayList();
		List<String> deprels = Lists.newArrayList();
		parser.parse(Arrays.asList("我们", "在", "北京", "学习", "中文"), Arrays.asList("r", "p", "ns", "v", "nz"), heads, deprels);
		// Heads are 1-based word positions, with 0 for the root. 学习, the fourth word, is HED with
		// head 0, and 我们 points to 4.
		assertEquals(Arrays.asList(4, 4, 2, 0, 4), heads);
		assertEquals(Arrays.asList("SBV", "ADV", "POB", "HED", "VOB"), deprels);

		LinkedList<Term> terms = Lists.newLinkedList();
		String[][] tagged = {{"从", "p"}, {"深圳", "ns"}, {"到", "p"}, {"上海", "ns"}, {"的", "ude1"}, {"航班", "n"}};
		for (String[] wordPos : tagged) {
			Term term = new Term(terms.size(), wordPos[0]);
			term.setPos(POS.valueOf(wordPos[1]));
			terms.add(term);
		}
		// parse returns the list it was given, with tags and parents set on the existing terms.
		assertSame(terms, parser.parse(terms));
		Term head = terms.getLast();
		assertEquals(DPTag.HED, head.getTag());
		assertNull(head.getParentTerm());
		assertEquals(DPTag.ADV, terms.get(2).getTag());
		assertSame(head, terms.get(2).getParentTerm());
		assertEquals(DPTag.POB, terms.get(3).getTag());
		assertSame(terms.get(2), terms.get(3).getParentTerm());
		assertEquals(DPTag.RAD, terms.get(4).getTag());
		assertSame(terms.get(3), terms.get(4).getParentTerm());
	}

	@Test
	public void badStatusIsARuntimeException() {
		// Changing the path makes the stub answer 404, and the message must begin with that
		// status.
		LTPRemoteParser parser = new LTPRemoteParser(url.replace(LTPServer.PATH, "/nowhere"));
		try {
			parser.parse("北京");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid status code [404]"));
		}
	}

	private static List<String> words(List<Term> terms) {
		List<String> words = Lists.newArrayList();
		for (Term term : terms) {
			words.add(term.getWord());
		}
		return words;
	}
}
