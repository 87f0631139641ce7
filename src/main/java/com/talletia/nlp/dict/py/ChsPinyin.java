/*
 * Wraps an array of Pinyin readings and, through the WordPinyin interface, returns them as
 * deduplicated string sets: one set of jianpins, and one set of quanpins that can be widened with
 * each reading's fuzzy variants.
 */
package com.talletia.nlp.dict.py;

import com.google.common.collect.Sets;

import java.util.Set;

// 中文词的拼音
public class ChsPinyin implements WordPinyin {
  private Pinyin[] pinyins;

  public ChsPinyin(Pinyin[] pinyins) {
    this.pinyins = pinyins;
  }

  @Override
  public Set<String> getJianpins() {
    Set<String> res = Sets.newHashSet();
    for (int i = 0; i < pinyins.length; i++) {
      res.add(pinyins[i].getJianpin());
    }

    return res;
  }

  @Override
  public Set<String> getQuanpins(boolean withFuzzies) {
    Set<String> res = Sets.newHashSet();
    // With fuzzies, each reading adds its quanpin plus all its fuzzies, and repeats across
    // readings collapse into one entry.
    if (withFuzzies) {
      for (int i = 0; i < pinyins.length; i++) {
        res.add(pinyins[i].getQuanpinyin());
        String[] fuzzies = pinyins[i].getFuzzies();
        for (int j = 0; j < fuzzies.length; j++) {
          res.add(fuzzies[j]);
        }
      }
    } else {
      for (int i = 0; i < pinyins.length; i++) {
        res.add(pinyins[i].getQuanpinyin());
      }
    }

    return res;
  }
}
