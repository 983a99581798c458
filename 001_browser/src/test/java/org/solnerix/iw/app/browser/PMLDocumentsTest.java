package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.solnerix.iw.app.util.ProofUtils;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/** Reading the PML test documents in src/test/resources/pml through the project's callers. */
public class PMLDocumentsTest {
    static String doc(String name) {
        return PMLDocumentsTest.class.getResource("/pml/" + name).toString();
    }

    @Test
    public void aProofInTwoDocumentsLoadsToFullDepth() {
        IWNodeSet ns = PMLObjectManager.getNodeSet(doc("mortal.owl") + "#answer", 999);
        assertEquals("(Mortal Socrates)", ProofUtils.flatSentence(ns));
        assertEquals("KIF", ns.getLanguage().getObjectName());
        assertFalse(ns.isAxiom());
        IWInferenceStep step = ns.getSelectedInferenceStep();
        assertEquals("0", step.getPropertyByLocalName("hasIndex"));
        String rule = RenderIR.toString(step.getHasInferenceRule(), 0, "Dag");
        assertTrue(rule, rule.contains("Generalized Modus Ponens") && rule.contains("registry.owl%23GMP"));
        assertTrue(RenderIE.toString(step.getHasInferenceEngine(), 0, "Dag").contains("TinyProver"));
        assertEquals(Arrays.asList(doc("mortal.owl") + "#humansAreMortal", doc("socrates.owl") + "#told"), step.getAntecedents());
        assertEquals(step.getAntecedents(), ns.getAntecedentURIsInGraph());

        IWNodeSet told = PMLObjectManager.getNodeSet(doc("socrates.owl") + "#told", 1);
        assertEquals(999 - 1, told.getDepth());
        assertEquals("(Human Socrates)", told.getConclusionRawString());
        assertTrue(told.isAxiom());
        assertTrue(RenderIR.toString(told.getSelectedInferenceStep().getHasInferenceRule(), 0, "Dag").contains("Told"));
        assertEquals("Phaedo", told.getSelectedInferenceStep().getHasSourceUsage().getHasSource().getHasName());
    }

    @Test
    public void queryFileReadsAQueryWithItsAnswer() {
        QueryFile q = new QueryFile(doc("query.owl") + "#query");
        assertEquals(doc("query.owl") + "#query", q.getQueryURI());
        assertEquals("(Mortal ?x)", q.getQueryContent());
        IWNodeSet answer = (IWNodeSet) PMLObjectManager.getQuery(doc("query.owl")).getHasAnswer().get(0);
        assertEquals(doc("mortal.owl") + "#answer", answer.getIdentifier().getURIString());
        assertEquals(q.getQueryURI(), answer.getQuery().getIdentifier().getURIString());
    }

    @Test
    public void variableMappingsOfAStepAreListed() {
        BrowserComponentRenderer r = BrowserComponentRenderer.getInstance();
        assertTrue(r.getVariableMappingHTMLString(doc("mortal.owl") + "#answer").contains("<bold>?x</bold> = <bold>Socrates</bold>"));
        assertTrue(r.getVariableMappingHTMLString(doc("socrates.owl") + "#told").contains("No bindings"));
    }

    @Test
    public void aDocumentThatCannotBeReadOrHoldsNoSuchObjectGivesNull() {
        assertNull(PMLObjectManager.getNodeSet(doc("mortal.owl").replace("mortal.owl", "missing.owl") + "#answer", 999));
        assertNull(PMLObjectManager.getNodeSet("http://127.0.0.1:1/proof.owl#answer"));
        assertNull(PMLObjectManager.getNodeSet(doc("query.owl") + "#query"));
        assertNull(new QueryFile(doc("mortal.owl") + "#answer").getQueryContent());
    }
}
