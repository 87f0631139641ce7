/*
 * Runs Preprocessor on small files in a temporary folder. preprocessDirectory rewrites a tagged
 * source tree into a matching tree under the destination, with refined tags. splitCorpus cuts one
 * file into numbered parts, each holding a fixed number of non-empty lines.
 */
package com.talletia.nlp.corpus;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.talletia.nlp.dict.pos.POS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PreprocessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String path, String... lines) throws Exception {
        File file = new File(tmp.getRoot(), path);
        Files.createParentDirs(file);
        Files.asCharSink(file, Charsets.UTF_8).writeLines(Arrays.asList(lines));
        return file;
    }

    @Test
    public void preprocessDirectoryRetagsEachLine() throws Exception {
        // The input has a leading numbered field tagged m and a blank line, and the expected
        // output shows both dropped.
        write("source/a/c.txt",
                "19980101-01-001-001/m\t张/nr1\t三/nr2\t是/v\t公司/n\t的/u\t经理/n\t。/w",
                "",
                "[中央/n\t人民/n\t广播/vn\t电台/n]nt\t在/p\t北京/ns\t。/w");
        File desti = new File(tmp.getRoot(), "desti");
        Preprocessor.preprocessDirectory(new File(tmp.getRoot(), "source"), desti);

        // 公司 is an nis entry of CoreNatureDictionary.txt, 经理 a listed post, 北京 a listed city
        List<String> out = Files.readLines(new File(desti, "a/c.txt"), Charsets.UTF_8);
        assertEquals(Arrays.asList(
                "张/nr1\t三/nr2\t是/vshi\t公司/nis\t的/ude1\t经理/nnt\t。/w",
                "[中央/n\t人民/n\t广播/vn\t电台/n]nt\t在/p\t北京/nsc2\t。/w"), out);
        // Every output field must survive a parse and print through Token unchanged.
        for (String line : out) {
            for (String field : line.split("\t")) {
                assertEquals(field, new Token<POS>(field).toString());
            }
        }
        // The compound's first field keeps [ as its pre-tag.
        assertEquals("[", new Token<POS>(out.get(1).split("\t")[0]).getPreTag());
    }

    @Test
    public void splitCorpusWritesPartsOfNLines() throws Exception {
        // With 2 lines per part the blank line is skipped, giving a,b then c,d then e. Each part
        // is named after the input, with a number starting at 1.
        File input = write("corpus.txt", "a", "b", "", "c", "d", "e");
        Preprocessor.splitCorpus(input, 2);

        assertEquals(Arrays.asList("a", "b"), Files.readLines(new File(tmp.getRoot(), "corpus1.txt"), Charsets.UTF_8));
        assertEquals(Arrays.asList("c", "d"), Files.readLines(new File(tmp.getRoot(), "corpus2.txt"), Charsets.UTF_8));
        assertEquals(Arrays.asList("e"), Files.readLines(new File(tmp.getRoot(), "corpus3.txt"), Charsets.UTF_8));
        // A part count that divides unevenly leaves a short last part, and no empty fourth part is
        // written.
        assertFalse(new File(tmp.getRoot(), "corpus4.txt").exists());
    }
}
