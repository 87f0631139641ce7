package com.talletia.nlp.ltp;

import com.google.common.collect.Lists;
import com.talletia.nlp.common.Term;

import java.util.LinkedList;
import java.util.List;

/** LTP解析器基类
 * <p>
 * Parses a term sentence through the four-list parse: the words and POS names go in, and each
 * term gets the relation and the parent term of the answer.
 */
public abstract class LTPBaseParser implements LTPParser {

	/** 句法分析
	 * @param terms term sentence, every term with a POS
	 * @return the same terms, each with its DPTag and parent term (null for the root)
	 */
	@Override
	public LinkedList<Term> parse(LinkedList<Term> terms) {
		List<String> words = Lists.newArrayListWithExpectedSize(terms.size());
		List<String> posTags = Lists.newArrayListWithExpectedSize(terms.size());
		for (Term term : terms) {
			words.add(term.getWord());
			posTags.add(term.getPos().name());
		}

		List<Integer> heads = Lists.newArrayListWithExpectedSize(terms.size());
		List<String> deprels = Lists.newArrayListWithExpectedSize(terms.size());
		parse(words, posTags, heads, deprels);

		// heads are 1-based, 0 is the root
		Term[] array = terms.toArray(new Term[terms.size()]);
		for (int i = 0; i < array.length; i++) {
			int head = heads.get(i);
			array[i].setTag(DPTag.valueOf(deprels.get(i)));
			array[i].setParentTerm(head > 0 ? array[head - 1] : null);
		}
		return terms;
	}

}
