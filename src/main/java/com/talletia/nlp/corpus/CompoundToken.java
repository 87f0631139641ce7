/*
 * A token built from a sequence of sub-tokens; its word is their words joined together, built on
 * the first getWord call and then cached. add appends to both the sub-token list and the text
 * buffer, so every add call needs to come before getWord. A later add still extends the list but
 * leaves the cached word unchanged.
 */
package com.talletia.nlp.corpus;

import com.google.common.collect.Lists;
import com.talletia.nlp.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class CompoundToken<V extends Enum<V>> extends Token<V> implements Iterable<Token<V>> {

    private LinkedList<Token<V>> tokens = Lists.newLinkedList();
    private StringBuilder wordBuilder = new StringBuilder();

    public CompoundToken(Token<V> token) {
        add(token);
    }

    public void add(Token<V> token) {
        tokens.add(token);
        wordBuilder.append(token.getWord());
    }

    @Override
    public String getWord() {
        if (word == null) {
            word = wordBuilder.toString();
        }
        return word;
    }

    @Override
    public int length() {
        return getWord().length();
    }

    @Override
    public Iterator<Token<V>> iterator() {
        return tokens.iterator();
    }

    public ListIterator<Token<V>> listIterator() {
        return tokens.listIterator();
    }
    
    /**
     * The constructor adds one token, so the list starts non-empty.
     */
    public Token<V> getLastToken() {
        return tokens.getLast();
    }

    @Override
    public String toString() {
        // Prints the sub-tokens rather than the merged word, joined by StringUtils.TAB_JOINER.
        return StringUtils.TAB_JOINER.join(tokens);
    }

}
