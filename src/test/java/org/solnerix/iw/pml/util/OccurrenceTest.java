/*
 * Loads the proof in occ-proof.owl as an IWNodeSetOccur tree and checks how nodes are numbered in
 * preorder, how the load depth limits the tree, and how hiding, path-making, editing, splicing and
 * deleting nodes behave. It also checks the abstracted derived-rule tree and AxiomHelper's lists
 * of axioms and discharged assumptions.
 */
package org.solnerix.iw.pml.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.pmlj.impl.IWInferenceStepOccurImpl;
import org.solnerix.iw.pml.pmlj.impl.IWNodeSetOccurImpl;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/** occ-proof.owl: n1 (implies p r) <- n2 r <- (n3 (implies q r), n4 q <- (n5 p, n6 (implies p q))); n1 discharges n5. */
public class OccurrenceTest {
    /**
     * The path is relative, so the tests must run with the project root as the working directory.
     */
    static final String DOC = new File("src/test/resources/pml/occ-proof.owl").toURI().toString();

    /**
     * Loads n1 to the given depth and numbers the tree from id 1. Every getNodeByID lookup in
     * these tests depends on that numbering.
     */
    static IWNodeSetOccur load(int depth) {
        IWNodeSetOccur wff = IWPMLObjectManager.loadNodeSetOccurrence(DOC + "#n1", depth);
        wff.setNodeSetID(new long[] { 1 }, true);
        return wff;
    }

    /**
     * Collects the raw conclusion strings in the collection's iteration order.
     */
    static List conclusions(Collection nodeSets) {
        List l = new ArrayList();
        for (Iterator it = nodeSets.iterator(); it.hasNext();) l.add(((IWNodeSet) it.next()).getConclusionRawString());
        return l;
    }

    /**
     * Lists the conclusions of the antecedents of the selected step of node id.
     */
    static List antecedents(IWNodeSetOccur wff, long id) {
        return conclusions(wff.getNodeByID(id).getSelectedInferenceStepOccurrence().getAntecedentNodeSetOccurrences());
    }

    @Test
    public void loadBuildsANumberedTreeToTheDepthAsked() {
        IWNodeSetOccur wff = load(999);
        // In preorder, the ids map as n1=1, n2=2, n3=3, n4=4, n5=5 and n6=6.
        String[] pre = { "(implies p r)", "r", "(implies q r)", "q", "p", "(implies p q)" };
        for (int i = 0; i < pre.length; i++) assertEquals(pre[i], wff.getNodeByID(i + 1).getConclusionRawString());
        // Node 5's consequence is node 4, which is its parent in the tree.
        assertEquals(4, wff.getNodeByID(5).getConsequence().getNodeSetID());
        // hasIndex comes back as the string "0", not as a number.
        assertEquals("0", wff.getNodeByID(4).getSelectedInferenceStepOccurrence().getPropertyByLocalName("hasIndex"));

        // At depth 1, node 2 is loaded without antecedents, so node 3 does not exist.
        IWNodeSetOccur shallow = load(1);
        assertNull(shallow.getNodeByID(3));
        assertEquals(Arrays.asList(), antecedents(shallow, 2));
    }

    @Test
    public void aNodeWithoutStepOccurrencesIsALeaf() {
        IWNodeSetOccurImpl wff = (IWNodeSetOccurImpl) load(999);
        // Puts an empty occurrence with no steps first among node 2's antecedents. The renumbering
        // below gives it id 3 as a leaf, so q moves from id 4 to 5 and seven nodes are visible.
        wff.getNodeByID(2).getSelectedInferenceStepOccurrence().getAntecedentNodeSetOccurrences().add(0, new IWNodeSetOccurImpl());
        wff.setNodeSetID(new long[] { 1 }, true);
        assertEquals("q", wff.getNodeByID(5).getConclusionRawString());
        assertEquals(7, wff.getVisibleNodes().size());
    }

    @Test
    public void anAntecedentIsAddedOnceToANodeWithTwoSteps() {
        IWNodeSetOccurImpl wff = (IWNodeSetOccurImpl) load(999);
        ((IWNodeSetOccurImpl) wff.getNodeByID(4)).addInferenceStepOccurrence(new IWInferenceStepOccurImpl());
        // Node 4 now has two steps, but n3 is expected to be appended only once, to the selected
        // step.
        wff.addAntecedent(4, DOC + "#n3");
        assertEquals(Arrays.asList("p", "(implies p q)", "(implies q r)"), antecedents(wff, 4));
    }

    @Test
    public void hidingShowingAndPaths() {
        IWNodeSetOccur wff = load(999);
        wff.markNodeVisible(4, false);
        // Hidden ids come back joined by "|", and an empty string means none are hidden.
        assertEquals("4", wff.getHiddenNodeSetIds());
        wff.markNodeVisible(4, true);
        assertEquals("", wff.getHiddenNodeSetIds());
        // The second argument true hides node 4's descendants too, so ids 5 and 6 join it.
        wff.getNodeByID(4).setNodesVisible(false, true);
        assertEquals("4|5|6", wff.getHiddenNodeSetIds());
        // Shows the path 1, 2, 4, 5 and hides the nodes off it, which are 3 and 6.
        wff.makeNodeSetPath(5);
        assertEquals("3|6", wff.getHiddenNodeSetIds());
    }

    @Test
    public void replaceStringInConclusionEditsOnlyThisTree() {
        IWNodeSetOccur wff = load(999);
        wff.replaceStringInConclusion("r", "t");
        assertEquals("(implies p t)", wff.getConclusionRawString());
        assertEquals("(implies q t)", wff.getNodeByID(3).getConclusionRawString());
        // Reloading the proof and fetching the node set directly both still give r, so the
        // replacement stays within this tree.
        assertEquals("(implies p r)", load(999).getConclusionRawString());
        assertEquals("(implies p r)", PMLObjectManager.getNodeSet(DOC + "#n1").getConclusionRawString());
    }

    @Test
    public void removingSplicesAntecedentsAndDeletingDropsTheBranch() {
        IWNodeSetOccur wff = load(999);
        // Node 4's antecedents p and (implies p q) take its place under node 2. Ids are not
        // renumbered, so id 3 still names (implies q r) for the delete.
        wff.removeAntecedent(4);
        assertEquals(Arrays.asList("(implies q r)", "p", "(implies p q)"), antecedents(wff, 2));
        wff.deleteAntecedent(3);
        assertEquals(Arrays.asList("p", "(implies p q)"), antecedents(wff, 2));

        wff = load(999);
        // With false as the second argument only node 4 is hidden, so its antecedents are spliced
        // up rather than dropped. Node 3 and its subtree are hidden and dropped.
        wff.getNodeByID(4).setNodesVisible(false, false);
        wff.getNodeByID(3).setNodesVisible(false, true);
        wff.getNodeByID(2).getSelectedInferenceStepOccurrence().setInferenceRuleVisible(false);
        wff.removeAllInvisibleAntecedentsAndRules();
        assertEquals(Arrays.asList("p", "(implies p q)"), antecedents(wff, 2));
        assertNull(wff.getNodeByID(2).getSelectedInferenceStepOccurrence().getHasInferenceRule());
        // The root keeps its rule, because only node 2's rule was hidden.
        assertEquals("ImpliesIntro", wff.getSelectedInferenceStepOccurrence().getHasInferenceRule().getHasName());
    }

    @Test
    public void abstractedRuleTakesTheVisibleLeavesWithVisibleRules() {
        IWNodeSetOccur wff = load(999);
        wff.getNodeByID(4).setNodesVisible(false, false);
        // p's rule is hidden, so p is left out of the abstracted antecedents. Hidden node 4 is
        // passed over in favour of the nodes below it.
        wff.getNodeByID(5).getSelectedInferenceStepOccurrence().setInferenceRuleVisible(false);
        IWNodeSetOccur abr = wff.getAbstractedForDerivedRule();
        IWInferenceStepOccur step = abr.getSelectedInferenceStepOccurrence();
        assertEquals("(implies p r)", abr.getConclusionRawString());
        assertEquals(Arrays.asList("(implies q r)", "(implies p q)"), conclusions(step.getAntecedentNodeSetOccurrences()));
        assertEquals("0", step.getPropertyByLocalName("hasIndex"));
        // Building the abstraction leaves the root of the original tree unchanged.
        assertEquals(Arrays.asList("r"), antecedents(wff, 1));
    }

    @Test
    public void axiomsComeWithTheAssumptionsDischargedOnTheWay() {
        AxiomHelper ah = new AxiomHelper();
        IWNodeSet n1 = PMLObjectManager.getNodeSet(DOC + "#n1", 999);
        IWNodeSet n2 = PMLObjectManager.getNodeSet(DOC + "#n2", 999);
        List r = ah.getAxiomsWithDischarged(n1);
        // For a node set, entry 0 lists the axioms and entry 1 the assumptions discharged on the
        // way. For n1, p is discharged, so it is not an axiom.
        assertEquals(Arrays.asList("(implies q r)", "(implies p q)"), conclusions((List) r.get(0)));
        assertEquals(Arrays.asList("p"), conclusions((List) r.get(1)));
        r = ah.getAxiomsWithDischarged(n2);
        // Below n2 nothing is discharged, so p counts as an axiom.
        assertEquals(Arrays.asList("(implies q r)", "p", "(implies p q)"), conclusions((List) r.get(0)));
        assertEquals(Arrays.asList(), r.get(1));

        r = ah.getAxiomsWithDischarged(n1.getSelectedInferenceStep());
        assertEquals(2, r.size());
        assertEquals(Arrays.asList("p"), conclusions((List) r.get(1)));
        // For n2's step, entry 0 holds (implies q r) and entry 2 holds p and (implies p q).
        r = ah.getAxiomsWithDischarged(n2.getSelectedInferenceStep());
        assertEquals(Arrays.asList("(implies q r)"), conclusions((List) r.get(0)));
        assertEquals(Arrays.asList("p", "(implies p q)"), conclusions((List) r.get(2)));
        // n3 is a leaf, so it gives an empty list.
        assertTrue(ah.getAxiomsWithDischarged(PMLObjectManager.getNodeSet(DOC + "#n3")).isEmpty());
    }
}
