/*
 * Builds each kind of dictionary from a four-line tagged corpus and checks entries in the text or
 * binary outputs. The shared test library is prepared once before any builder runs. Each test
 * writes the corpus again under its own temporary folder and builds into that folder's out
 * directory. Expected frequencies come from scaled, which maps a count over a total onto a 300000
 * scale and rounds up. The totals are counted by hand from the corpus and from the word lists
 * under library/nr and corpus/place.
 */
package com.talletia.nlp.corpus;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.talletia.nlp.TestLibrary;
import com.talletia.nlp.common.Attribute;
import com.talletia.nlp.dict.pos.POS;
import com.talletia.nlp.dict.position.WordPosition;
import com.talletia.nlp.trie.DoubleArrayTrie;
import com.talletia.nlp.util.IOUtil;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DictionaryBuildersTest {

    // refined corpus, words of src/test/resources/corpus (三十 and 年 aside)
    private static final String[] CORPUS = {
            "张/nr1\t三/nr2\t是/vshi\t公司/n\t的/ude1\t经理/nnt\t。/w",
            "[中央/n\t人民/n\t广播/vn\t电台/n]nt\t报道/v\t了/u\t三十/m\t个/q\t新闻/n\t。/w",
            "银行/n\t行长/nnt\t李明/nr\t在/p\t深圳市/ns\t工作/v\t，/w\t也/d\t在/p\t上海/ns\t学习/v\t。/w",
            "王/nr1\t小明/nr2\t在/p\t深圳市/ns\t的/ude1\t公司/n\t工作/v\t三十/m\t年/q\t。/w"};

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so outputs never mix
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void library() throws Exception {
        // init sets nlp.path.library before the shared dictionaries, which load once per JVM, are
        // first used.
        TestLibrary.init();
    }

    /**
     * Writes the corpus as c.txt inside a corpus folder and returns the folder, because builders
     * take a directory. A second call overwrites the same file.
     */
    private File corpus() throws Exception {
        File file = new File(tmp.getRoot(), "corpus/c.txt");
        Files.createParentDirs(file);
        Files.asCharSink(file, Charsets.UTF_8).writeLines(Arrays.asList(CORPUS));
        return file.getParentFile();
    }

    /**
     * Every build within one test writes into the same out folder.
     */
    private File build(DictionaryBuilder<?> builder) throws Exception {
        File out = new File(tmp.getRoot(), "out");
        builder.buildFromCorpus(corpus(), out);
        return out;
    }

    /** word -> the rest of its line */
    private static Map<String, String> read(File file) throws Exception {
        Map<String, String> map = Maps.newHashMap();
        for (String line : Files.readLines(file, Charsets.UTF_8)) {
            // A split limit of 2 keeps the tab-joined rest of the line as one string. A line with
            // no tab maps to an empty rest.
            String[] kv = line.split("\t", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }

    private static boolean hasLabel(Map<String, String> dict, String word, String label) {
        // The label must equal a whole tab-separated field of the word's line; a substring does
        // not count.
        return dict.containsKey(word) && Arrays.asList(dict.get(word).split("\t")).contains(label);
    }

    private static int scaled(int count, int total) {
        // For example, scaled(1, 4) = ceil(0.25 * 300000) = 75000. Any fraction is rounded up.
        return (int) Math.ceil(count * 1.0 / total * 300000);
    }

    /** surnames and place names the core builder adds, one count each */
    private static List<String> listWords() throws Exception {
        // The expected counts follow the content of these files: each line of surname.txt plus
        // every whitespace-separated token of every file in corpus/place. File order does not
        // matter, since only the size and membership of the list are used.
        List<String> words = Lists.newArrayList(Files.readLines(new File("library/nr/surname.txt"), Charsets.UTF_8));
        for (File file : new File("corpus/place").listFiles()) {
            for (String line : Files.readLines(file, Charsets.UTF_8)) {
                Collections.addAll(words, line.split("\\s+"));
            }
        }
        return words;
    }

    private static DoubleArrayTrie<Attribute<POS>> trie(File file) throws Exception {
        DoubleArrayTrie<Attribute<POS>> trie = new DoubleArrayTrie<Attribute<POS>>();
        InputStream in = new FileInputStream(file);
        try {
            // The file stream is closed in finally even if read throws.
            trie.read(IOUtil.getObjectInputStream(in));
        } finally {
            in.close();
        }
        return trie;
    }

    @Test
    public void coreDictionary() throws Exception {
        Map<String, String> core = read(new File(build(new CoreDictionaryBuilder(2, 2, 1, 7)), "core.txt"));
        // per line: begin, end, each word, a placeholder for nr/ns/m/w words: 10 + 14 + 19 + 15;
        // then the lists, the 120 stem-branch pairs and 社康
        int total = 58 + listWords().size() + 121;
        // 公司 occurs in the first and fourth corpus entries, so its count is 2.
        assertEquals("n\t" + scaled(2, total), core.get("公司"));
        // 张三, 李明, 王小明: nr1 + nr2 merged to nr
        assertEquals("nr\t" + scaled(3, total), core.get("未##人"));
        // 甲子 never occurs in the corpus, so its single count comes from the stem-branch pairs.
        assertEquals("m\t" + scaled(1, total), core.get("甲子"));
        // 经理 occurs once and 三十 twice, yet neither is expected in core.txt.
        assertFalse(core.containsKey("经理"));
        assertFalse(core.containsKey("三十"));
    }

    @Test
    public void customDictionaryHoldsListsOnly() throws Exception {
        // The custom output holds only the list words plus the 121 extra entries. Its size equals
        // that count exactly, and a corpus word such as 公司 is absent from the binary trie.
        File out = build(new CustomDictionaryBuilder(1, 1, 1, 7));
        Map<String, String> custom = read(new File(out, "custom.txt"));
        List<String> listed = listWords();
        assertTrue(custom.keySet().containsAll(listed));
        // 社康 is scaled over the custom entry count only, without the corpus.
        assertEquals("nt\t" + scaled(1, listed.size() + 121), custom.get("社康"));
        assertEquals(listed.size() + 121, custom.size());
        DoubleArrayTrie<Attribute<POS>> trie = trie(new File(out, "custom.dic"));
        assertTrue(trie.contains("甲子"));
        assertFalse(trie.contains("公司"));

        // Running main with no arguments is expected to leave a dictionary at
        // library/custom/custom.dic that, unlike the one built here, lacks 甲子.
        CustomDictionaryBuilder.main(new String[0]);
        assertFalse(trie(new File("library/custom/custom.dic")).contains("甲子"));
    }

    @Test
    public void bigramDictionary() throws Exception {
        Map<String, String> bigram = read(new File(build(new BigramDictionaryBuilder(1)), "bigram.dic"));
        // Keys join two adjacent words with @, and the sentence start is 始##始. After a start, both
        // the merged name 张三 and its placeholder 未##人 are expected.
        assertTrue(bigram.containsKey("始##始@张三"));
        assertTrue(bigram.containsKey("始##始@未##人"));
        // 三十 is not in the core dictionary, its placeholder is
        assertTrue(bigram.containsKey("了@未##数"));
        assertFalse(bigram.containsKey("了@三十"));
    }

    @Test
    public void posTransformMatrix() throws Exception {
        File out = build(new POSTransformMatrixDictionaryBuilder());
        DataInputStream in = new DataInputStream(new FileInputStream(new File(out, "transform_matrix.dic")));
        try {
            // File layout read here: an int array of per-POS frequencies, a row count, that many
            // int arrays, then one trailing int and the end of the stream.
            int[] freqs = readIntArray(in);
            int[][] matrix = new int[in.readInt()][];
            for (int i = 0; i < matrix.length; i++) {
                matrix[i] = readIntArray(in);
            }
            // The trailing value is the same 300000 scale that scaled uses.
            assertEquals(300000, in.readInt());
            // read returning -1 shows nothing follows the layout.
            assertEquals(-1, in.read());

            // There is one row per POS constant, indexed by ordinal.
            assertEquals(POS.values().length, matrix.length);
            // tokens per line, the [...]nt compound as one and 张三, 王小明 merged, plus begin and end
            int total = 8 + 9 + 14 + 11;
            // After merging, two entries start with a person name (张三, 王小明) and one with the nt
            // compound.
            assertEquals(scaled(2, total), matrix[POS.begin.ordinal()][POS.nr.ordinal()]);
            assertEquals(scaled(1, total), matrix[POS.begin.ordinal()][POS.nt.ordinal()]);
            // nr1 has zero frequency because every nr1 here is merged with the nr2 that follows
            // it.
            assertEquals(0, freqs[POS.nr1.ordinal()]);
            // end is counted once per corpus entry, four times in all.
            assertEquals(scaled(4, total), freqs[POS.end.ordinal()]);
        } finally {
            in.close();
        }
    }

    private static int[] readIntArray(DataInputStream in) throws Exception {
        // Arrays are length-prefixed: an int count, then that many ints.
        int[] array = new int[in.readInt()];
        for (int i = 0; i < array.length; i++) {
            array[i] = in.readInt();
        }
        return array;
    }

    @Test
    public void personRoles() throws Exception {
        // a second corpus file: 银 + 行 and 行 + 长 are both core words, 行 merges into 银 and 长 stays
        Files.asCharSink(new File(corpus(), "d.txt"), Charsets.UTF_8).writeLines(Arrays.asList("银/n\t行长/nr", "银/n\t行长/nr"));
        // The person builder reads both corpus files of the folder.
        File out = build(new PersonDictionaryBuilder(1));
        Map<String, String> nr = read(new File(out, "nr.txt"));
        // 王/nr1 小明/nr2 and the listed 王小明, 王芳 (kept at two counts)
        assertTrue(hasLabel(nr, "王", "B"));
        assertTrue(hasLabel(nr, "小", "C"));
        assertTrue(hasLabel(nr, "明", "D"));
        // 李 + 明 is a core word: surname + single name merge to Y
        assertTrue(hasLabel(nr, "李明", "Y"));
        assertTrue(hasLabel(nr, "银行", "U"));
        assertTrue(hasLabel(nr, "长", "D"));
        // the name list is counted once, not once a corpus file: the listed 刘洋 alone stays under two counts
        assertFalse(nr.containsKey("洋"));
        // The person builder also writes its own transform_matrix.dic next to nr.txt.
        assertTrue(new File(out, "transform_matrix.dic").isFile());
    }

    @Test
    public void placeRoles() throws Exception {
        Map<String, String> ns = read(new File(build(new PlaceDictionaryBuilder()), "ns.txt"));
        // Each character of 深圳市 gets its own role label.
        assertTrue(hasLabel(ns, "深", "B"));
        assertTrue(hasLabel(ns, "圳", "D"));
        assertTrue(hasLabel(ns, "市", "G"));
    }

    @Test
    public void wordPositions() throws Exception {
        Map<String, String> positions = read(new File(build(new WordPositionBuilder(1, WordPosition.class)),
                "wordposition.txt"));
        // 公 starts 公司, 司 ends it and 是 stands alone, which gives B, E and S.
        assertTrue(hasLabel(positions, "公", "B"));
        assertTrue(hasLabel(positions, "司", "E"));
        assertTrue(hasLabel(positions, "是", "S"));
        // 张 occurs only as an nr1 name part, and no entry is expected for it.
        assertFalse(positions.containsKey("张"));
    }

    @Test
    public void splitMergesCompoundsAndNames() {
        // split turns one tagged line into tokens. A bracketed compound becomes one token with the
        // bracket's tag, and an nr1 directly followed by an nr2 becomes one nr token.
        List<Token<POS>> tokens = new CoreDictionaryBuilder(1, 1, 1, 7)
                .split("[张/nr1\t三/nr2\t公司/n]nt\t王/nr1\t李/nr1\t四/nr2");
        assertEquals(3, tokens.size());
        assertEquals(POS.nt, tokens.get(0).getPos());
        assertEquals("张三公司", tokens.get(0).getWord());
        // inside the compound the pair merges too and the last member becomes nis
        assertEquals("[张三/nr\t公司/nis]nt", tokens.get(0).toString());
        // 王/nr1 is followed by another nr1, so it stays alone; only 李 merges with the nr2 after
        // it.
        assertEquals("[王/nr1, 李四/nr]", tokens.subList(1, 3).toString());
    }
}
