/*
 * Renders node sets and a query from rendering/proof.owl in each output format and checks the
 * exact text. It also covers non-KIF text, malformed KIF, font-tag stripping and deeply nested
 * terms, through both KIFRenderer and T2KIFRenderer.
 */
package org.solnerix.iw.app.util.rendering;

import static org.junit.Assert.*;

import org.junit.Test;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class SentenceRendererTest {
    /**
     * The document is read from the test classpath. getResource returns null if it is absent, so
     * toString would then fail when the class loads.
     */
    private static final String DOC = SentenceRendererTest.class.getResource("/rendering/proof.owl").toString();

    /**
     * Collapses each run of whitespace to one space and trims the ends, so the assertions ignore
     * line breaks and indentation in the output.
     */
    private static String render(IWNodeSet ns, String format) {
        return new SentenceRenderer(ns, format).render().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void conclusionInEachFormat() {
        IWNodeSet ns = PMLObjectManager.getNodeSet(DOC + "#ns1", 2);
        // Raw keeps the variable ?lt as written, while the later formats show T42 in its place.
        assertEquals("(and (type ?lt |Laptop-Computer|) (|networkCard-inComputer| ?nc ?lt))", render(ns, "Raw"));
        // KIF output breaks lines with <br> and indents with two &nbsp; entities per level.
        assertEquals("(and<br>&nbsp;&nbsp;(type T42 |Laptop-Computer|)<br>&nbsp;&nbsp;(|networkCard-inComputer| ?nc T42))",
                render(ns, "KIF"));
        assertEquals("T42 type Laptop-Computer and ?nc networkCard-inComputer T42.", render(ns, "English"));
        assertEquals("T42 type laptop and ?nc networkCard-inComputer T42.", render(ns, "English(Local Pretty)"));
        assertEquals("T42 type laptop and ?nc is in T42.", render(ns, "English(Prop Pretty)"));
    }

    @Test
    public void queryRendered() {
        IWQuery q = PMLObjectManager.getQuery(DOC + "#query");
        assertEquals("there exists ?x such that ?x type Laptop.", new SentenceRenderer(q, "English").render());
        // This call bypasses the render helper, so its newline and two-space indent must match
        // exactly.
        assertEquals("(exists (?x)\n  (type ?x Laptop))", KIFRenderer.renderQueryToHTMLSegment(q, "KIF"));
    }

    @Test
    public void otherLanguageShowsRawText() {
        IWNodeSet ns = PMLObjectManager.getNodeSet(DOC + "#text");
        assertFalse(RenderingUtils.isLanguageKIF(ns));
        assertFalse(RenderingUtils.isLanguageKIF((IWNodeSet) null));
        // Text in a language other than KIF is shown as written, with its HTML special characters
        // escaped.
        assertEquals("Laptops &lt;b&gt;need&lt;/b&gt; (power)", render(ns, "English"));
    }

    @Test
    public void malformedKIFKeepsItsText() {
        IWNodeSet ns = PMLObjectManager.getNodeSet(DOC + "#bad");
        // KIF that cannot be parsed is expected back unchanged in both formats.
        assertEquals("( type ?x ( Laptop", render(ns, "English"));
        assertEquals("( type ?x ( Laptop", render(ns, "KIF"));
    }

    @Test
    public void fontTagsRemovedForTitles() {
        assertEquals("a is b", RenderingUtils.removeFontTags("<font color=#800000>a</font> is <FONT size=1>b</FONT>"));
    }

    /**
     * The 20-second timeout turns rendering of nested terms that never finishes into a test
     * failure.
     */
    @Test(timeout = 20000)
    public void deeplyNestedTermsInEnglishEnd() {
        assertTrue(KIFRenderer.renderStringToHTMLSegment("(and (p (f (g a))) (q (h (i b))))", "English").endsWith("."));
        assertTrue(T2KIFRenderer.renderStringToHTMLSegment("(or (not (owns (h* T1) (h* T2))) (not (owns (a T1) (a T2)))"
                + " (owns (h T1) (h T2)) (p (f (g a))) (q (f (g b))))", "English").endsWith("."));
    }

    @Test
    public void singleTimeSliceTermKeepsBothTimesInEnglish() {
        // A term with two time arguments must keep both times, and the two renderers must agree.
        assertEquals("the h of T1 and T2 is owns.", KIFRenderer.renderStringToHTMLSegment("(owns (h T1 T2))", "English"));
        assertEquals("the h of T1 and T2 is owns.", T2KIFRenderer.renderStringToHTMLSegment("(owns (h T1 T2))", "English"));
        assertEquals("the a of T1 and T2 is owns.", KIFRenderer.renderStringToHTMLSegment("(owns (a T1 T2))", "English"));
        assertEquals("the a of T1 and T2 is owns.", T2KIFRenderer.renderStringToHTMLSegment("(owns (a T1 T2))", "English"));
    }
}
