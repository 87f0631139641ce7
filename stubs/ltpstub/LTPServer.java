/*
 * A stand-in for the LTP parsing server that LTPRemoteParser calls: a small HTTP server on
 * 127.0.0.1 answering its two POST forms. Words and POS come from the project's NLP segmenter (or
 * as given); heads and relations come from a few plain rules, not from a trained parser.
 */
package ltpstub;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.segment.Segmentations;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class LTPServer {

	public static final String PATH = "/ltp-server/ltp";

	private static final String SENTENCE_ENDS = "。！？!?";

	private static final Gson GSON = new Gson();

	/** Starts the server on 127.0.0.1 at the port (0 picks a free one); stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, LTPServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("LTP stand-in at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				answer = "POST only";
			} else {
				Map<String, String> form = Maps.newHashMap();
				String body = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
				for (NameValuePair pair : URLEncodedUtils.parse(body, StandardCharsets.UTF_8)) {
					form.put(pair.getName(), pair.getValue());
				}
				answer = "json".equals(form.get("input_format")) ? parseJson(form.get("text")) : parseText(form.get("text"));
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** text: sentences of {offset, word, pos, head, deprel}, each ending after one of 。！？!? */
	private static String parseText(String text) {
		List<List<Map<String, Object>>> sentences = Lists.newArrayList();
		List<Term> sentence = Lists.newArrayList();
		for (Term term : Segmentations.getSegmenter(Segmentations.SegType.NLP).segment(text)) {
			sentence.add(term);
			if (SENTENCE_ENDS.contains(term.getWord())) {
				sentences.add(parseSentence(sentence));
				sentence.clear();
			}
		}
		if (!sentence.isEmpty()) {
			sentences.add(parseSentence(sentence));
		}
		return GSON.toJson(sentences);
	}

	private static List<Map<String, Object>> parseSentence(List<Term> sentence) {
		List<String> words = Lists.newArrayList();
		List<POS> poses = Lists.newArrayList();
		for (Term term : sentence) {
			words.add(term.getWord());
			poses.add(term.getPos());
		}
		List<Map<String, Object>> answer = depend(words, poses);
		for (int i = 0; i < sentence.size(); i++) {
			answer.get(i).put("offset", sentence.get(i).getOffset());
			answer.get(i).put("word", words.get(i));
			answer.get(i).put("pos", poses.get(i).name());
		}
		return answer;
	}

	/** input_format=json, text a list of {word, pos}: one sentence of {head, deprel} */
	private static String parseJson(String text) {
		List<Map<String, String>> items = GSON.fromJson(text, new TypeToken<List<Map<String, String>>>() {}.getType());
		List<String> words = Lists.newArrayList();
		List<POS> poses = Lists.newArrayList();
		for (Map<String, String> item : items) {
			words.add(item.get("word"));
			poses.add(POS.valueOf(item.get("pos")));
		}
		return GSON.toJson(Collections.singletonList(depend(words, poses)));
	}

	/**
	 * The rules: the first verb is HED (with no verb the last noun, else the first word);
	 * punctuation WP to it; a preposition ADV to it, the first noun after the preposition POB;
	 * with a verb, the last noun before it SBV and the last noun after it VOB; 的 RAD to the word
	 * before; every other word ATT to the next noun, or to the head when no noun follows.
	 * Heads are 1-based, 0 the root.
	 */
	private static List<Map<String, Object>> depend(List<String> words, List<POS> poses) {
		int n = words.size();
		int[] heads = new int[n];
		String[] deprels = new String[n];
		int verb = -1;
		int lastNoun = -1;
		for (int i = n - 1; i >= 0; i--) {
			if (poses.get(i).isBelong(POS.v)) {
				verb = i;
			}
			if (lastNoun < 0 && isNoun(poses.get(i))) {
				lastNoun = i;
			}
		}
		int hed = verb >= 0 ? verb : Math.max(lastNoun, 0);
		deprels[hed] = "HED";
		for (int i = 0; i < n; i++) {
			if (deprels[i] == null && poses.get(i).isBelong(POS.w)) {
				link(heads, deprels, i, hed, "WP");
			} else if (deprels[i] == null && poses.get(i).isBelong(POS.p)) {
				link(heads, deprels, i, hed, "ADV");
				int noun = nextNoun(poses, deprels, i + 1, n);
				if (noun >= 0) {
					link(heads, deprels, noun, i, "POB");
				}
			}
		}
		if (verb >= 0) {
			for (int i = verb - 1; i >= 0; i--) {
				if (deprels[i] == null && isNoun(poses.get(i))) {
					link(heads, deprels, i, verb, "SBV");
					break;
				}
			}
			for (int i = n - 1; i > verb; i--) {
				if (deprels[i] == null && isNoun(poses.get(i))) {
					link(heads, deprels, i, verb, "VOB");
					break;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			if (deprels[i] == null && "的".equals(words.get(i))) {
				link(heads, deprels, i, i > 0 ? i - 1 : hed, "RAD");
			} else if (deprels[i] == null) {
				int noun = nextNoun(poses, null, i + 1, n);
				link(heads, deprels, i, noun >= 0 ? noun : hed, "ATT");
			}
		}
		List<Map<String, Object>> answer = Lists.newArrayListWithExpectedSize(n);
		for (int i = 0; i < n; i++) {
			Map<String, Object> item = Maps.newLinkedHashMap();
			item.put("head", heads[i]);
			item.put("deprel", deprels[i]);
			answer.add(item);
		}
		return answer;
	}

	private static void link(int[] heads, String[] deprels, int i, int head, String deprel) {
		heads[i] = head + 1;
		deprels[i] = deprel;
	}

	/** The first noun from begin on that has no relation yet (any noun when deprels is null). */
	private static int nextNoun(List<POS> poses, String[] deprels, int begin, int end) {
		for (int i = begin; i < end; i++) {
			if (isNoun(poses.get(i)) && (deprels == null || deprels[i] == null)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isNoun(POS pos) {
		return pos.isBelong(POS.n) || pos.isBelong(POS.r);
	}
}
