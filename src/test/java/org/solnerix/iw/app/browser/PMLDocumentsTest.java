/*
 * Checks that QueryFile returns the query text of a PML query document, and null for a node-set
 * document that holds no query.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import org.junit.Test;

/** QueryFile on the PML test documents in src/test/resources/pml. */
public class PMLDocumentsTest {
    static String doc(String name) {
        return PMLDocumentsTest.class.getResource("/pml/" + name).toString();
    }

    @Test
    public void queryFileReadsTheQueryContentAndNothingFromADocumentWithoutAQuery() {
        assertEquals("(Mortal ?x)", new QueryFile(doc("query.owl") + "#query").getQueryContent());
        assertNull(new QueryFile(doc("mortal.owl") + "#answer").getQueryContent());
    }
}
