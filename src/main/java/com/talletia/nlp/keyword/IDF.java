package com.talletia.nlp.keyword;

import com.talletia.nlp.common.Term;

/** 逆向文件频率接口
 *
 *
 */
public interface IDF {

    /** 计算单词的逆向文件频率
     *
     * @param term 词语
     * @return 逆向文件频率
     */
    double getIDF(Term term);

}
