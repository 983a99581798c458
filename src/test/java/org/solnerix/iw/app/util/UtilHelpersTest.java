/*
 * Unit checks for small utilities: DateConvert's date-to-digits and URI-fragment building,
 * StringReplacer's non-overlapping replacement, FileUtils copying file URLs into files, folders
 * and relative paths, and ProofUtils flattening a node set's sentence.
 */
package org.solnerix.iw.app.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.solnerix.iw.app.util.dbutil.DateConvert;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class UtilHelpersTest {
    @Test
    public void convertDateGivesDigitsAndEmptyOnMalformedInput() {
        // The date becomes 14 digits for year, month, day, hour, minute and second. A one-digit
        // day is padded, so 5 becomes 05.
        assertEquals("20020425185050", DateConvert.convertDate("Thu Apr 25 18:50:50 GMT 2002"));
        assertEquals("20021205010203", DateConvert.convertDate("Thu Dec 5 01:02:03 GMT 2002"));
        // Too few fields give an empty string rather than an exception.
        assertEquals("", DateConvert.convertDate("Thu Apr"));
        // toURI appends a fragment named after the last path segment, without any .owl extension.
        assertEquals("http://x.example/a/proof.owl#proof", DateConvert.toURI("http://x.example/a/proof.owl"));
        assertEquals("http://x.example/a/proof#proof", DateConvert.toURI("http://x.example/a/proof"));
    }

    @Test
    public void replaceAllReplacesLeftToRightAndKeepsSourceOnBadArguments() {
        // Scanning left to right, aaa holds one aa followed by a leftover a, so the result is ba.
        // An empty target returns the source unchanged, and a null source gives null.
        assertEquals("ba", StringReplacer.replaceAll("aaa", "aa", "b"));
        assertEquals("x-y-z", StringReplacer.replaceAll("x.y.z", ".", "-"));
        assertEquals("abc", StringReplacer.replaceAll("abc", "", "z"));
        assertNull(StringReplacer.replaceAll(null, "a", "b"));
    }

    @Test
    public void downloadFromURLCopiesAFileUrl() throws Exception {
        File dir = Files.createTempDirectory("fu").toFile();
        File src = new File(dir, "in.txt");
        Files.write(src.toPath(), "one\ntwo\n".getBytes("UTF-8"));
        File out = new File(dir, "sub/out.txt");
        // The sub folder does not exist yet, so a successful copy shows that it gets created. A
        // missing source returns false.
        assertTrue(FileUtils.downloadFromURL(src.toURI().toString(), out.getPath()));
        assertEquals(java.util.Arrays.asList("one", "two"), Files.readAllLines(out.toPath()));
        assertFalse(FileUtils.downloadFromURL(new File(dir, "missing").toURI().toString(), out.getPath()));
    }

    @Test
    public void downloadFromURLIntoAFolderOrARelativePath() throws Exception {
        File dir = Files.createTempDirectory("fu").toFile();
        String src = new File(dir, "in.txt").toURI().toString();
        Files.write(new File(dir, "in.txt").toPath(), "one\n".getBytes("UTF-8"));
        assertTrue(FileUtils.downloadFromURL(src, dir.getPath()));
        // With a folder as the target, the copy lands in iw.owl inside it.
        assertTrue(new File(dir, "iw.owl").isFile());
        File bare = new File("fu-out.txt"), sub = new File("fu-top/a");
        try {
            assertTrue(FileUtils.downloadFromURL(src, bare.getPath()));
            FileUtils.prepareDirectory(sub.getPath());
            assertTrue(sub.isDirectory());
        } finally {
            // Removes the files created in the working directory. sub is deleted before its parent
            // because only an empty directory can be deleted.
            bare.delete();
            sub.delete();
            sub.getParentFile().delete();
        }
    }

    @Test(timeout = 20000)
    public void flatSentenceRenamesAVariableToALongerName() {
        String doc = getClass().getResource("/renamed.owl").toString();
        assertEquals("(p ?x1 ?xy)", ProofUtils.flatSentence(PMLObjectManager.getNodeSet(doc + "#a", 1)));
    }
}
