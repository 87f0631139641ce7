package com.talletia.nlp.corpus;

import com.talletia.nlp.dict.pos.POS;

/**
 * One corpus field, written [?word/pos(]tag)?: "[中央/n" opens a compound, "电台/n]nt" closes one
 * tagged nt. The last '/' parts the word from the POS; a missing pre or post tag is "".
 */
public class Token<V extends Enum<V>> {

    protected String word;
    private POS pos;
    private V label;
    private String preTag = "";
    private String postTag = "";

    public Token() {
    }

    public Token(String raw) {
        int slash = raw.lastIndexOf('/');
        if (raw.startsWith("[") && slash > 1) {
            preTag = "[";
        }
        word = raw.substring(preTag.length(), slash);
        String posTag = raw.substring(slash + 1);
        int bracket = posTag.indexOf(']');
        if (bracket > 0) {
            postTag = posTag.substring(bracket);
            posTag = posTag.substring(0, bracket);
        }
        pos = POS.valueOf(posTag);
    }

    public Token(String word, POS pos, V label) {
        this.word = word;
        this.pos = pos;
        this.label = label;
    }

    public Token(String word, V label) {
        this(word, null, label);
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public POS getPos() {
        return pos;
    }

    public void setPos(POS pos) {
        this.pos = pos;
    }

    public V getLabel() {
        return label;
    }

    public void setLabel(V label) {
        this.label = label;
    }

    public String getPreTag() {
        return preTag;
    }

    public String getPostTag() {
        return postTag;
    }

    public int length() {
        return word.length();
    }

    @Override
    public String toString() {
        return preTag + word + "/" + pos + postTag;
    }
}
