/*
 * Calls a dependency parsing service over HTTP and turns its JSON into Term objects. Each call
 * opens a new client, posts form fields to the configured url, rejects any status other than 200
 * with a RuntimeException, and releases the response and client in finally. parse(text) sends raw
 * text and rebuilds sentences with POS, dependency tag and parent links. The four-list parse sends
 * words with given POS tags as JSON and appends heads and relations to the caller's lists. getPOS
 * reuses parse(text) on a single word.
 */
package com.talletia.nlp.ltp;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/** LTP远程解析器
 *
 */
public class LTPRemoteParser extends LTPBaseParser {

	public static Gson gson = new GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();

	private static final int STATUS_CODE_SUCCESS = 200;

	private String url;

	public LTPRemoteParser(String url) {
		this.url = url;
	}

	@Override
	public POS getPOS(String word) {
		List<LinkedList<Term>> termsList = parse(word);

		// A POS comes back only when the service returns exactly one sentence of one term, so a
		// word the service splits into several terms yields null.
		if(termsList.size()>1 || termsList.get(0).size()>1){
			return null;
		}

		return termsList.get(0).getFirst().getPos();
	}

	@Override
	public List<LinkedList<Term>> parse(String text) {

		CloseableHttpResponse response = null;
		CloseableHttpClient client = null;

		try {
			client = HttpClients.createDefault();
			HttpPost post = new HttpPost(url);

			List<NameValuePair> params = Lists.newArrayList();
			params.add(new BasicNameValuePair("text", text));
			// The text goes as a UTF-8 form field named text; an IOException from sending or
			// reading is rethrown unchecked.
			post.setEntity(new UrlEncodedFormEntity(params, Charsets.UTF_8.toString()));
			response = client.execute(post);

			if (STATUS_CODE_SUCCESS != response.getStatusLine().getStatusCode()) {
				throw new RuntimeException(String.format("Invalid status code [%d]. text: [%s]",
						response.getStatusLine().getStatusCode(),
						text));
			}

			return parseTerms(EntityUtils.toString(response.getEntity(), Charsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException("Get parse result error.", e);
		} finally {
			// Draining the entity before the client closes runs even when the status check throws.
			if (response != null){
				EntityUtils.consumeQuietly(response.getEntity());
			}
			IOUtils.closeQuietly(client);
		}
	}



	@Override
	public void parse(List<String> words, List<String> posTags, List<Integer> heads, List<String> deprels) {
		List<Map<String,Object>> params = Lists.newArrayListWithExpectedSize(words.size());
		// posTags is read at the same indexes as words, so it must be at least as long.
		for(int i=0;i<words.size();i++){
			Map<String,Object> param = Maps.newHashMap();

			param.put("word",words.get(i));
			param.put("pos",posTags.get(i));

			params.add(param);
		}

		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;

		try {
			client = HttpClients.createDefault();
			HttpPost post = new HttpPost(url);

			List<NameValuePair> nameValuePairs = Lists.newArrayList();
			nameValuePairs.add(new BasicNameValuePair("input_format", "json"));
			nameValuePairs.add(new BasicNameValuePair("text", gson.toJson(params)));

			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, Charsets.UTF_8));
			response = client.execute(post);

			if (STATUS_CODE_SUCCESS != response.getStatusLine().getStatusCode()) {
				throw new RuntimeException(String.format("Invalid status code [%d]. words: [%s], posTags: [%s]",
						response.getStatusLine().getStatusCode(),
						words,
						posTags));
			}

			String json = EntityUtils.toString(response.getEntity(), Charsets.UTF_8);
			List<List<Map<String, Object>>> sentences = gson.fromJson(json,new TypeToken<List<List<Map<String, Object>>>>() {}.getType());
			// Only the first sentence of the reply is read; heads and deprels get one entry per
			// returned term, appended after whatever they already hold.
			for(Map<String,Object> term:sentences.get(0)){
				heads.add(MapUtils.getInteger(term,"head"));
				deprels.add(MapUtils.getString(term,"deprel"));
			}
		} catch (IOException e) {
			throw new RuntimeException("Get parse result error.", e);
		} finally {
			if (response != null){
				EntityUtils.consumeQuietly(response.getEntity());
			}
			IOUtils.closeQuietly(client);
		}
	}

	private List<LinkedList<Term>> parseTerms(String json){
		List<List<Map<String, Object>>> sentences = gson.fromJson(json, new TypeToken<List<List<Map<String, Object>>>>() {}.getType());
		List<LinkedList<Term>> termsList = Lists.newArrayListWithExpectedSize(sentences.size());

		for(List<Map<String, Object>> sentence:sentences){

			Term[] terms = new Term[sentence.size()];
			int[] heads = new int[terms.length];
			int index = 0;
			for(Map<String, Object> term:sentence){
				terms[index] = new Term(MapUtils.getIntValue(term,"offset"), MapUtils.getString(term,"word"));
				terms[index].setPos(POS.valueOf(MapUtils.getString(term, "pos")));
				// DPTag.valueOf throws IllegalArgumentException for a relation name not in the
				// enum.
				terms[index].setTag(DPTag.valueOf(MapUtils.getString(term, "deprel")));
				// The service's head is 1-based with 0 for the root: head 2 becomes index 1, and
				// head 0 becomes -1, which gets no parent below.
				heads[index++] = MapUtils.getIntValue(term,"head")-1;
			}

			// Parents are linked only after the whole sentence is built, because a head may point
			// to a later term.
			for(int i=0;i<terms.length;i++){
				if(heads[i]>=0) {
					terms[i].setParentTerm(terms[heads[i]]);
				}
            }

            termsList.add(Lists.newLinkedList(Arrays.asList(terms)));
		}

		return termsList;
	}

}
