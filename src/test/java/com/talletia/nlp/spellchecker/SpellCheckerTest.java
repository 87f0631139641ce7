/*
 * Tests that a spell-checker dictionary built from a plain word list can be saved and read back.
 * Each test writes a words.txt into a fresh temporary folder through folder() and builds a
 * dictionary or checker from that folder. It then checks that words are indexed by pinyin and by
 * letter bigrams, and that the checker corrects Chinese homophones and English words one letter
 * off. words() renders the returned ids as "word weight" strings, in order, so the assertions
 * check both the hits and their ranking.
 */
package com.talletia.nlp.spellchecker;

import com.google.common.collect.Lists;
import com.talletia.nlp.TestLibrary;
import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SpellCheckerTest {

    /**
     * JUnit gives each test new folders under this rule and deletes them after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void library() throws Exception {
        TestLibrary.init();
    }

    /** A folder holding one list of the given lines. */
    private File folder(String... lines) throws IOException {
        File dir = tmp.newFolder();
        // Writes the lines one per line in UTF-8 as words.txt, which is the list name the
        // dictionary builds from.
        FileUtils.writeLines(new File(dir, "words.txt"), "UTF-8", Arrays.asList(lines));
        return dir;
    }

    private static List<String> words(SpellCheckerDictionary dict, int[] ids) {
        List<String> words = Lists.newArrayList();
        for (int id : ids) {
            // Keeps the order of the ids, so a test comparing the list also checks the ranking.
            words.add(dict.getItem(id).getWord() + " " + dict.getItem(id).getWeight());
        }
        return words;
    }

    @Test
    public void buildsAndReloadsTheDictionary() throws Exception {
        // "spelling" has no weight, and the assertion on "ll" expects 0.5 for it.
        File dir = folder("经历 0.5", "经理 1.0", "spelling");
        SpellCheckerDictionary built = new SpellCheckerDictionary(dir);
        // Building from the list also writes the dictionary file into the same folder.
        assertTrue(new File(dir, SpellCheckerDictionary.DICT_FILE_NAME).isFile());
        // without its list the second one can only read spellchecker.dic
        FileUtils.forceDelete(new File(dir, "words.txt"));
        SpellCheckerDictionary read = new SpellCheckerDictionary(dir);
        // The dictionary built from the list and the one read from the file must give the same
        // answers.
        for (SpellCheckerDictionary dict : Arrays.asList(built, read)) {
            assertTrue(dict.isCorrectWord("经历"));
            assertFalse(dict.isCorrectWord("经里"));
            // Both words share the pinyin jingli, and the heavier one (1.0) comes first.
            assertEquals(Arrays.asList("经理 1.0", "经历 0.5"), words(dict, dict.getDocsByPinyin("jingli")));
            assertEquals(Arrays.asList("spelling 0.5"), words(dict, dict.getDocsByGram("ll")));
        }
    }

    @Test
    public void correctsAChineseHomophoneToTheHeavierWord() throws Exception {
        SpellChecker checker = new SpellChecker(folder("经历 0.5", "经理 1.0"));
        // 经里 is not listed, but it shares the pinyin jingli with both words, and the heavier 经理
        // wins.
        assertEquals("经理", checker.spellCheck("经里"));
        assertTrue(checker.isCorrectWord("经理"));
        assertFalse(checker.isCorrectWord("经里"));
    }

    @Test
    public void correctsAnEnglishWordOneLetterOff() throws Exception {
        SpellChecker checker = new SpellChecker(folder("spelling", "spending"));
        // spelting is one substitution from spelling, while spending differs in more letters.
        assertEquals("spelling", checker.spellCheck("spelting"));
        // shares four bigrams with spelling but is four edits away
        assertNull(checker.spellCheck("spellxyzw"));
    }

    @Test
    public void indexesOnlyWordsOfCheckableLength() throws Exception {
        // The eight flags accept English words of 5 to 10 letters and Chinese words of 2 to 10
        // characters. The rejected cases have lengths 4, 11, 1 and 11.
        SpellCheckerDictionary dict = new SpellCheckerDictionary(folder("abcd", "abcde", "abcdefghij",
                "abcdefghijk", "经", "经理", "银行行长在上海学习中", "银行行长在上海学习中文"));
        assertEquals(Arrays.asList(false, true, true, false, false, true, true, false),
                Arrays.asList(dict.isCorrectWord("abcd"), dict.isCorrectWord("abcde"),
                        dict.isCorrectWord("abcdefghij"), dict.isCorrectWord("abcdefghijk"), dict.isCorrectWord("经"),
                        dict.isCorrectWord("经理"), dict.isCorrectWord("银行行长在上海学习中"),
                        dict.isCorrectWord("银行行长在上海学习中文")));
        // jianpins are indexed only for Chinese words of four or more characters
        assertEquals(Arrays.asList("银行行长在上海学习中 0.5"), words(dict, dict.getDocsByPinyin("yhhzzshxxz")));
        // When nothing is indexed under a pinyin, the result is null rather than an empty array.
        assertNull(dict.getDocsByPinyin("jl"));
    }
}
