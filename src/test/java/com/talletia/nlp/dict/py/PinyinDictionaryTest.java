/*
 * Checks pinyin conversion against the shared test library. It covers whole text into full and
 * initial-letter spellings, one word into its readings, and segmented text into spellings that
 * keep non-Chinese characters. The dictionary is obtained after TestLibrary.init has pointed
 * nlp.path.library at the built folder.
 */
package com.talletia.nlp.dict.py;

import com.google.common.collect.Sets;
import com.talletia.nlp.TestLibrary;
import com.talletia.nlp.dict.py.PinyinDictionary.PinyinType;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class PinyinDictionaryTest {

    private static PinyinDictionary dict;

    @BeforeClass
    public static void load() throws Exception {
        TestLibrary.init();
        dict = PinyinDictionary.getInstance();
    }

    @Test
    public void convertsTextToQuanpinsAndJianpins() {
        // 银行 is listed with one reading a character, 长 alone keeps both, 龙 is long0 spelled long
        SentencePinyin pinyin = dict.convertToPinyin("银行长龙");
        // Readings multiply: 长 has two, so two full spellings result. Comparing sets ignores their
        // order.
        assertEquals(Sets.newHashSet("yinhangchanglong", "yinhangzhanglong"), Sets.newHashSet(pinyin.getQuanpins()));
        assertEquals(Sets.newHashSet("yhcl", "yhzl"), Sets.newHashSet(pinyin.getJianpins()));
        // Passing true adds variants in which zh becomes z and ang becomes an, so zhang yields
        // four spellings.
        assertEquals(Sets.newHashSet("zhang", "zhan", "zang", "zan"),
                new ChsPinyin(new Pinyin[]{Pinyin.zhang}).getQuanpins(true));
    }

    @Test
    public void givesAWordsPinyins() {
        assertArrayEquals(new String[]{"yinhang"}, dict.getPinyins("银行", PinyinType.Quanpin));
        // Order is checked here. The first character's readings vary slowest: changxing,
        // changhang, zhangxing, zhanghang.
        assertArrayEquals(new String[]{"changxing", "changhang", "zhangxing", "zhanghang"},
                dict.getPinyins("长行", PinyinType.Quanpin));
        assertArrayEquals(new String[]{"yh"}, dict.getPinyins("银行", PinyinType.Jianpin));
        assertArrayEquals(new String[]{"cx", "ch", "zx", "zh"}, dict.getPinyins("长行", PinyinType.Jianpin));
    }

    @Test
    public void convertsSegmentedTextKeepingOtherCharacters() {
        // segmented 龙/行长/在/上海/工作/了/，/A/B/C; 龙 is no word of the core dictionary; 了 has two readings
        assertArrayEquals(new String[]{"longhangzhangzaishanghaigongzuole，ABC", "longhangzhangzaishanghaigongzuoliao，ABC"},
                dict.textToPinyin("龙行长在上海工作了，ABC", PinyinType.Quanpin));
    }
}
