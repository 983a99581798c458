/*
 * Tests PrettyKIF's HTML rendering of KIF sentences. main prints a built-in sample sentence to
 * standard output, which is captured here, and getPrettyString renders given strings with the head
 * of each list in a coloured font.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class PrettyKIFTest {
    @Test
    public void mainPrintsTheSampleSentenceAsColouredHtml() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so main's output can be inspected, and the finally
        // block restores it even if main throws.
        System.setOut(new PrintStream(buf));
        try {
            PrettyKIF.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String out = buf.toString().trim();
        assertTrue(out, out.startsWith("(<font color=#800000>and</font>&nbsp(<font color=#800000>type</font>&nbsp"));
        assertTrue(out, out.contains("<font color=#008000>&nbsp?nc</font> Network-Card)"));
        assertFalse(out, out.contains("::"));
    }

    @Test
    public void longAndNestedSentences() {
        String kif = "(and";
        for (int i = 0; i < 40; i++)
            kif += " (Human p" + i + ")";
        String out = PrettyKIF.getPrettyString(kif + ")");
        assertTrue(out, out.endsWith("(<font color=#800000>Human</font>&nbsp p39))"));
        assertEquals("(<font color=#800000>f</font>&nbsp(<font color=#800000>g</font>&nbsp x) y z)", PrettyKIF.getPrettyString("(f (g x) y z)"));
        // The doubled space in the input comes out as a single space after the coloured head.
        assertEquals("(<font color=#800000>Human</font>&nbsp Socrates)", PrettyKIF.getPrettyString("(Human  Socrates)"));
    }
}
