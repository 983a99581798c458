/*
 * Drives the proof editor through GETs and form POSTs on rules/greek.owl and rules/many.owl.
 * start() points IWBase.BASE_URI_DERIVED_RULE at the rules folder on the test classpath before the
 * server starts, so the editor accepts those documents as derived rules; stop() restores the saved
 * value after the server stops. Edits live in the one shared session, so most tests begin with
 * perform=Restore to reload the proof and drop changes left by other tests. box() gives the
 * checkbox markup whose presence shows which action the page offers for a node.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.net.URLEncoder;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solnerix.iw.app.util.config.IWBase;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;

/**
 * The proof editor through the real web.xml: NodeSetEditor with /editproof, /Preferences and
 * /EditProofSave, on src/test/resources/rules/greek.owl. The derived-rule prefix points at that
 * folder's file: URL. Node IDs: 1 mortal, 2 humansAreMortal, 3 human (derived), 4 greeksAreHuman,
 * 5 greek. rules/many.owl numbers 22 nodes at magnitude 2, node 2 without a step.
 */
public class NodeSetEditorTest {
    static JettyWebApp app;
    /**
     * Read when the class loads, before start() changes it, so stop() can put it back.
     */
    static String oldPrefix = IWBase.BASE_URI_DERIVED_RULE;
    static String proof, editor;

    @BeforeClass
    public static void start() throws Exception {
        IWBase.BASE_URI_DERIVED_RULE = NodeSetEditorTest.class.getResource("/rules/").toString();
        proof = IWBase.BASE_URI_DERIVED_RULE + "greek.owl#mortal";
        // Ends with '&' so tests append their own parameters directly.
        editor = "NodeSetEditor?url=" + URLEncoder.encode(proof, "UTF-8") + "&DRshort=greekRule&";
        app = JettyWebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
        IWBase.BASE_URI_DERIVED_RULE = oldPrefix;
    }

    /**
     * For example box("delete", 3) gives "name=delete value='3'".
     */
    static String box(String name, int id) {
        return "name=" + name + " value='" + id + "'";
    }

    @Test
    public void updateDeletesAndUndeletesBranchesNodesAndRules() throws Exception {
        String page = app.get(editor + "perform=Restore").body;
        assertTrue(page.contains("Proof Editor Mode") && page.contains(box("delete", 3)) && page.contains("Inference Web: ["));
        assertTrue(page.contains("<FORM ACTION=\"NodeSetEditor\" METHOD=\"GET\">") && page.contains("<INPUT TYPE=\"TEXT\" NAME=\"url\""));

        page = app.get(editor + "perform=Update&delete=3").body;
        // Deleting node 3 takes its branch with it: 3 can be undeleted, and its antecedents 4 and
        // 5 are shown as removed.
        assertTrue(page.contains(box("undelete", 3)) && page.contains(box("unremove", 4)) && page.contains(box("unremove", 5)));
        page = app.get(editor + "perform=Update&undelete=3").body;
        assertTrue(page.contains(box("delete", 3)) && page.contains(box("remove", 5)));

        // remove hides only node 3, so 4 stays removable; noRule=4 marks node 4 separately, which
        // then offers unNoRule.
        page = app.get(editor + "perform=Update&remove=3&noRule=4").body;
        assertTrue(page.contains(box("unremove", 3)) && page.contains(box("remove", 4)) && page.contains(box("unNoRule", 4)));
        page = app.get(editor + "perform=Update&unremove=3&unNoRule=4").body;
        assertTrue(page.contains(box("remove", 3)) && page.contains(box("noRule", 4)));
        // the done actions do not ride along in the form
        assertFalse(page.contains("type=hidden name='unNoRule'") || page.contains("type=hidden name='perform'"));
    }

    @Test
    public void replaceChangesEveryConclusionAndRestoreReloads() throws Exception {
        app.get(editor + "perform=Restore");
        // The replacement applies to every conclusion, so no "Socrates" remains on the page.
        String page = app.get(editor + "perform=Replace&modFrom=Socrates&modTo=Plato").body;
        assertTrue(page.contains("Plato is Mortal") && page.contains("Plato is Greek") && !page.contains("Socrates"));
        page = app.get(editor + "perform=Restore").body;
        assertTrue(page.contains("Socrates is Mortal") && !page.contains("Plato"));
    }

    @Test
    public void finishDropsHiddenNodesAndGoesToTheRulePage() throws Exception {
        app.get(editor + "perform=Restore");
        app.get(editor + "perform=Update&remove=3");
        // Finish redirects to the rule page named by DRshort.
        JettyWebApp.Response r = app.get(editor + "perform=Finish");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/iwbrowser/rules/DRUpd?value=greekRule"));
        // human's antecedents take its place under mortal
        IWNodeSetOccur ns = (IWNodeSetOccur) ((HashMap) ((HashMap) app.session().getAttribute("EditProofs")).get(proof)).get("nodeset");
        // mortal had humansAreMortal (2) and human (3); with 3 removed, its antecedents 4 and 5
        // take its place, giving 2, 4 and 5, which is three.
        assertEquals(3, ns.getSelectedInferenceStepOccurrence().getAntecedentNodeSetOccurrences().size());
    }

    @Test
    public void preferencesKeepsTheMagnitudeAndGoesBackToTheEditor() throws Exception {
        JettyWebApp.Response r = app.get("Preferences?tool=Editor&action=Confirm&mag=3&url=" + URLEncoder.encode(proof, "UTF-8"));
        // The magnitude is stored in the session as the string "3".
        assertEquals(302, r.status);
        assertEquals("3", app.session().getAttribute("lensMagnitude"));
        // 11 is the length of "/iwbrowser/", so back is the path relative to the app, ready for
        // app.get.
        String back = r.location.substring(r.location.indexOf("/iwbrowser/") + 11);
        assertEquals("NodeSetEditor?url=" + URLEncoder.encode(proof, "UTF-8") + "&mg=3", back);
        String page = app.get(back).body;
        // The option for the current magnitude is marked selected, with the proof's '#' written as
        // %23 in its link.
        assertTrue(page.contains("mag=3&amp;url=" + proof.replace("#", "%23") + "\" selected"));
        assertTrue(page.contains("<input type=hidden name='mg' value='3' />"));
    }

    @Test
    public void aDocumentOutsideThePrefixIsRefused() throws Exception {
        String other = NodeSetEditorTest.class.getResource("/pml/mortal.owl").toString() + "#answer";
        // mortal.owl lies under /pml/, outside the derived-rule prefix, so the editor refuses it.
        String page = app.get("NodeSetEditor?url=" + URLEncoder.encode(other, "UTF-8")).body;
        assertTrue(page.contains("You cannot edit the requested URI because it is not a derived rule."));
        assertFalse(page.contains("Tactic Editor"));
    }

    @Test
    public void editProofSaveFollowsItsLinks() throws Exception {
        String save = "EditProofSave?url=" + URLEncoder.encode(proof, "UTF-8") + "&DRshort=greekRule&";
        String page = app.get(save + "action=restore").body;
        assertTrue(page.contains("action=delete&amp;target=3") && page.contains("rules/DRUpd?value=greekRule"));
        page = app.get(save + "action=delete&target=3").body;
        // Deleting node 3 also drops the links of its branch, node 4 among them.
        assertFalse(page.contains("target=3") || page.contains("target=4"));
        page = app.get(save + "action=restore").body;
        page = app.get(save + "action=remove&target=3").body;
        // After remove only node 3 is gone, node 4 keeps its link, and the links carry removed=3.
        assertTrue(!page.contains("target=3") && page.contains("action=remove&amp;target=4") && page.contains("removed=3"));
        page = app.get(save + "action=noRule&target=4").body;
        // Once noRule is applied to node 4, its noRule link is no longer offered.
        assertTrue(page.contains("action=remove&amp;target=4") && !page.contains("action=noRule&amp;target=4"));
        page = app.get(save + "action=modConc&modFrom=Socrates&modTo=Plato").body;
        assertTrue(page.contains("Plato is Mortal") && page.contains("name='action' value='modConc'"));
    }

    @Test
    public void theToolbarKeepsItsRequestsUrlAndMagnitude() throws Exception {
        app.fresh(editor + "mg=2", null);
        // fresh() sends no cookie, so each call has a new session; without mg it selects 5,
        // showing that the mg=2 of the other session is not carried over.
        assertTrue(app.fresh(editor, null).contains("mag=5&amp;url=" + proof.replace("#", "%23") + "\" selected"));
        String page = app.get("NodeSetEditor?url=" + URLEncoder.encode("file:///none/r.owl?a=1&b=2", "UTF-8")).body;
        // A url with a query string keeps its '?' in the refresh link, but its '&' becomes %26 so
        // it stays inside the url parameter.
        assertTrue(page.contains("RefreshNodeSetBuffer?url=file:///none/r.owl?a=1%26b=2&amp;tool=Editor"));
    }

    @Test
    public void theFormsCarryTheRequestAsItCame() throws Exception {
        String page = app.get(editor.replace("greekRule", "Plato's") + "perform=Restore").body;
        // The apostrophe is escaped as &#39; inside the single-quoted action attribute.
        assertTrue(page.contains("&amp;DRshort=Plato&#39;s' method='GET'"));
        page = app.get(editor.replace("greekRule", "Greek+%26+Roman") + "perform=Restore").body;
        // The encoded "Greek+%26+Roman" is decoded to "Greek & Roman" and escaped again as &amp;
        // in the hidden field.
        assertTrue(page.contains("name='DRshort' value='Greek &amp; Roman'"));
        page = app.get("EditProofSave?url=" + URLEncoder.encode(proof, "UTF-8") + "&DRshort=Greek+%26+Roman&action=restore").body;
        assertTrue(page.contains("name='DRshort' value='Greek &amp; Roman'"));
    }

    @Test
    public void aFormPostShowsTheProof() throws Exception {
        String body = "url=" + URLEncoder.encode(proof, "UTF-8") + "&DRshort=greekRule";
        // The lowercase editproof path and EditProofSave both read parameters from a POST body.
        assertTrue(app.fresh("editproof", body).contains("Socrates is Mortal"));
        assertTrue(app.fresh("EditProofSave", body).contains("Socrates is Mortal"));
    }

    @Test
    public void aStepLessLeafAndIdsThatStartAlike() throws Exception {
        String many = "NodeSetEditor?url=" + URLEncoder.encode(IWBase.BASE_URI_DERIVED_RULE + "many.owl#all", "UTF-8") + "&DRshort=allRule&";
        String page = app.get(many + "mg=2&perform=Restore").body;
        assertTrue(page.contains("Plato is Greek") && page.contains(box("remove", 2)));
        // IDs 2 and 22 start alike, and removing both in one request must leave each of them
        // marked.
        page = app.get(many + "remove=2&remove=22&perform=Update&mg=2").body;
        assertTrue(page.contains(box("unremove", 2)) && page.contains(box("unremove", 22)));
        assertTrue(page.contains("name='DRshort' value='allRule' />"));
    }
}
