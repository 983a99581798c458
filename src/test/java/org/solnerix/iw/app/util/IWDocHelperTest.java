/*
 * Checks IWDocHelper on test resources. getIWType classifies a fragment URI as NodeSet, Query or
 * Other. The node-set listings count node sets across a document's prefixes, and the top-level
 * ones of a proof.
 */
package org.solnerix.iw.app.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class IWDocHelperTest {
    private String doc(String name) {
        return getClass().getResource("/" + name).toString();
    }

    @Test
    public void getIWTypeTellsNodeSetQueryAndOtherDocumentsApart() {
        assertEquals("NodeSet", IWDocHelper.getIWType(doc("pml/mortal.owl") + "#answer"));
        assertEquals("Query", IWDocHelper.getIWType(doc("pml/query.owl") + "#query"));
        assertEquals("Other", IWDocHelper.getIWType(doc("pml/registry.owl") + "#KIF"));
        // Other covers both a PML registry element and a plain RDF resource.
        assertEquals("Other", IWDocHelper.getIWType(doc("other.rdf") + "#thing"));
    }

    @Test
    public void getNodeSetsInfoListsTheNodeSetsOfEveryPrefix() {
        assertEquals(2, IWDocHelper.getNodeSetsInfo(doc("renamed.owl") + "#a").size());
        assertEquals(1, IWDocHelper.getTopNodeSetsInfo(doc("pml/mortal.owl") + "#answer").size());
    }
}
