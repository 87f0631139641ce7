/*
 * Builds the core word dictionary (core.txt and core.dic by default) from POS-tagged corpus lines,
 * using the shared counting in CommonDictionaryBuilder. stat counts each sentence's begin and end
 * markers and each token, descending into compound tokens, while addItem screens entries through
 * isValid's length rules. filter applies minFreq, a higher bar for POS.nr, and drops bare numeral
 * words. normalized seeds surnames, place names and the stem-branch pairs before the shared
 * normalization scales counts into frequencies.
 */
package com.talletia.nlp.corpus;

import com.google.common.base.Charsets;
import com.google.common.collect.Multiset;
import com.google.common.io.Files;
import com.talletia.nlp.common.Attribute;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.dict.pos.POSAttribute;
import com.talletia.nlp.trie.ITrie;
import com.talletia.nlp.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreDictionaryBuilder extends CommonDictionaryBuilder<POS> {

    /**
     * All 10 × 12 = 120 two-character combinations are seeded in normalized under POS.m.
     */
    private static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    protected int minLength;
    protected int maxLength;
    protected int minPersonFreq;

    public CoreDictionaryBuilder(int minFreq, int minPersonFreq, int minLength, int maxLength) {
        this(minFreq, minPersonFreq, minLength, maxLength, "core.txt", "core.dic");
    }

    public CoreDictionaryBuilder(int minFreq, int minPersonFreq, int minLength, int maxLength, String txtFile, String binFile) {
        super(minFreq, txtFile, binFile, POS.class);
        // Person names never get a lower bar than other words; main passes 2 and 20, which gives
        // 20.
        this.minPersonFreq = Math.max(minPersonFreq, minFreq);

        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    protected void normalized() throws IOException {
        //姓
        List<String> surnames = Files.readLines(new File("library/nr/surname.txt"), Charsets.UTF_8);
        // Surnames and place names go through super.addItem, which skips isValid, so their length
        // is not checked.
        for (String surname : surnames) {
            super.addItem(surname, POS.nr1, 1);
        }

        //地名
        File[] placeFiles = new File("corpus/place").listFiles();
        // The file name picks the label: the country, province, city and town files get their own
        // place labels, and any other file gets plain POS.ns.
        for (File placeFile : placeFiles) {
            POS pos = POS.ns;
            if ("country.txt".equals(placeFile.getName())) {
                pos = POS.nsc1;
            } else if ("province.txt".equals(placeFile.getName())) {
                pos = POS.nsp;
            } else if ("city.txt".equals(placeFile.getName())) {
                pos = POS.nsc2;
            } else if ("town.txt".equals(placeFile.getName())) {
                pos = POS.nst;
            }
            // A file that cannot be read is reported and skipped, and the remaining files still
            // load.
            try {
                List<String> placeNames = Files.readLines(placeFile, Charsets.UTF_8);
                String[] splits;
                for (String placeName : placeNames) {
                    // A line may hold several whitespace-separated names, and each one is added
                    // with count 1.
                    splits = placeName.split("\\s+");
                    for (String split : splits) {
                        super.addItem(split, pos, 1);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //天干地支
        for (int i = 0; i < TIAN_GAN.length; i++) {
            for (int j = 0; j < DI_ZHI.length; j++) {
                super.addItem(TIAN_GAN[i] + DI_ZHI[j], POS.m, 1);
            }
        }

        super.addItem("社康", POS.nt, 1);

        // Runs only after the seeds are in, so they are scaled together with the corpus counts.
        super.normalized();
    }

    @Override
    protected void filter(Map.Entry<String, Multiset<POS>> entry) {
        super.filter(entry);
        // The element set is a live view, so clearing it empties the multiset and the outer filter
        // then removes the word.
        Set<POS> allPOS = entry.getValue().elementSet();
        if (allPOS.size() == 1) {
            POS pos = allPOS.iterator().next();
            // Only words left with a single label are checked: a POS.m word of two or more Chinese
            // numeral characters is dropped, and so is a word made of 第 followed only by Chinese
            // numerals.
            if (POS.m == pos && StringUtils.isAllChineseNumber(entry.getKey()) && entry.getKey().length() > 1) {
                allPOS.clear();
            } else if (entry.getKey().startsWith("第") && StringUtils.isAllChineseNumber(entry.getKey().substring(1))) {
                allPOS.clear();
            }
        }
    }

    @Override
    protected boolean filter(Multiset<POS> items, POS item) {
        if (super.filter(items, item)) {
            return true;
        }

        // POS.nr labels must also reach minPersonFreq; with 2 and 20, an nr count of 15 is removed
        // while an m count of 15 stays.
        if (POS.nr == item) {
            if (items.count(item) < minPersonFreq) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void saveBinFile(ITrie<Attribute<POS>> dict, ObjectOutputStream out) throws IOException {
        super.saveBinFile(dict, out);
    }

    @Override
    protected LinkedList<Token<POS>> split(String line) {
        // Splits with the base method's second argument set to true, then merges person names in
        // place through the list iterator.
        LinkedList<Token<POS>> tokens = super.split(line, true);
        mergePersonName(tokens.listIterator());
        return tokens;
    }

    @Override
    protected void stat(LinkedList<Token<POS>> tokens) {
        // Each line adds one begin marker and one end marker around its tokens.
        addItem("始##始", POS.begin, 1);

        for (Token<POS> token : tokens) {
            stat(token);
        }

        addItem("末##末", POS.end, 1);
    }

    private void stat(Token<POS> token) {
        // A compound token is not counted as a whole; only its sub-tokens are.
        if (token instanceof CompoundToken) {
            for (Token<POS> subToken : (CompoundToken<POS>) token) {
                stat(subToken);
            }
            return;
        }

        POS pos = token.getPos();
        String unknownWord = StringUtils.getUnknownWord(pos);
        // A POS with a placeholder word also counts that placeholder under the same POS.
        if (unknownWord != null) {
            addItem(unknownWord, pos, 1);
        }

        // 人名的姓和名部分不作为普通词条收录
        if (StringUtils.isCJK(token.getWord()) && POS.nr1 != pos && POS.nr2 != pos) {
            switch (pos) {
                case t:
                    // Time words are skipped when they end in one of the listed unit characters
                    // and everything before that character is Chinese numerals.
                    if (org.apache.commons.lang3.StringUtils.endsWithAny(token.getWord(), "年", "月", "日", "时", "分", "秒")
                            && StringUtils.isAllChineseNumber(org.apache.commons.lang3.StringUtils.substring(token.getWord(), 0, token.getWord().length() - 1))) {
                        return;
                    }
                    break;
                case m:
                    // Numeral words containing 分之 are skipped, except for that exact two-character
                    // word.
                    if (token.getWord().contains("分之") && !"分之".equals(token.getWord())) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            addItem(token.getWord(), pos, 1);
        } else if (POS.w == pos.getParent()) {
            addItem(token.getWord(), pos, 1);
        }
    }

    @Override
    protected void addItem(String word, POS label, int occurence) {
        if (isValid(word, label, occurence)) {
            super.addItem(word, label, occurence);
        }
    }

    /**
     * 插入词条时过滤掉一些不合法的词语,避免不必要的计算和保存
     */
    protected boolean isValid(String word, POS label, int occurence) {
        // Markers and placeholders skip the length limits, and so does any label that belongs to
        // POS.ns.
        if ("始##始".equals(word) || "末##末".equals(word) || word.startsWith("未##")) {
            return true;
        }

        if (label.isBelong(POS.ns)) {
            return true;
        }

        // With main's limits of 1 and 7, an eight-character word that is not a place name is
        // rejected before it reaches the counts.
        if (word.length() < minLength) {
            return false;
        }
        if (word.length() > maxLength) {
            return false;
        }

        return true;
    }

    @Override
    protected Attribute<POS> newAttribute(int size) {
        // Supplies a POSAttribute instead of the plain Attribute for each word.
        return new POSAttribute(size);
    }

    public static void main(String[] args) throws Exception {
        // minFreq 2, minPersonFreq 20, and word length 1 to 7.
        DictionaryBuilder<POS> builder = new CoreDictionaryBuilder(2, 20, 1,7);
        builder.buildFromCorpus(new File("E:\\自然语言处理\\语料\\corpus\\desti"), new File("library"));
    }
}
