/*
 * Uses one fixed string as the only jianpin and only quanpin, with each call returning a new
 * one-element set.
 */
package com.talletia.nlp.dict.py;

import com.google.common.collect.Sets;

import java.util.Set;

// 其它字符的拼音
public class OtherPinyin implements WordPinyin {
  private String pinyinStr;

  public OtherPinyin(String pinyinStr) {
    this.pinyinStr = pinyinStr;
  }

  @Override
  public Set<String> getJianpins() {
    return Sets.newHashSet(pinyinStr);
  }

  @Override
  public Set<String> getQuanpins(boolean withFuzzies) {
    // The withFuzzies flag is ignored here.
    return Sets.newHashSet(pinyinStr);
  }
}
