package com.talletia.nlp.dict.py;

public class JianpinParser implements PinyinParser {
  @Override
  public String[] parse(String word, Pinyin[] pinyins) {
    String[] res = null;
    // one pinyin per character: join them into a single jianpin,
    // otherwise treat each pinyin as an alternative reading
    if (pinyins.length == word.length()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < pinyins.length; i++) {
        sb.append(pinyins[i].getJianpin());
      }
      // E.g. a two-character word with two pinyins yields one string joining both jianpins.
      res = new String[]{sb.toString()};
    } else {
      // One jianpin per pinyin, in input order, duplicates kept.
      res = new String[pinyins.length];
      for (int i = 0; i < pinyins.length; i++) {
        res[i] = pinyins[i].getJianpin();
      }
    }

    return res;
  }
}
