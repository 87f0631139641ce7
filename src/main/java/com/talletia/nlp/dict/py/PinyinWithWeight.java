/*
 * Holds a pinyin string with a weight (default 1) and orders instances by weight from highest to
 * lowest, breaking ties by string; equality and hashing use only the string.
 */
package com.talletia.nlp.dict.py;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/** 带权重的拼音，按权重降序排序
 *
 *
 */
public class PinyinWithWeight implements Comparable<PinyinWithWeight>{

    private String pinyinStr;
    private double weight;

    public PinyinWithWeight(String pinyinStr){
        this(pinyinStr,1d);
    }

    public PinyinWithWeight(String pinyinStr,double weight){
        this.pinyinStr = pinyinStr;
        this.weight = weight;
    }

    public String getPinyinStr() {
        return pinyinStr;
    }

    public void setPinyinStr(String pinyinStr) {
        this.pinyinStr = pinyinStr;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public boolean equals(Object obj){
        if(obj instanceof PinyinWithWeight){
            return Objects.equal(pinyinStr,((PinyinWithWeight) obj).pinyinStr);
        } else {
            return false;
        }
    }

    public int hashCode(){
        return new HashCodeBuilder().append(pinyinStr).hashCode();
    }

    @Override
    public int compareTo(PinyinWithWeight o) {
        // The same string gives 0 whatever the weights, keeping compareTo consistent with equals;
        // otherwise ("a",2) sorts before ("b",1) because the weights are compared in reverse.
        if(equals(o)){
            return 0;
        }
        return ComparisonChain.start().compare(o.weight, this.weight)
                .compare(this.pinyinStr,o.pinyinStr)
                .result();
    }

}
