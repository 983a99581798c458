/*
 * Drives the explanation servlets on one embedded web app whose classes are the test JVM's, so
 * start() can call InitConfig and then point IWContext.Config.ABSTRACTOR_URI at the Abstractor
 * path on that same server. Tests that need derived rules write them into the server-side session
 * that JettyWebApp finds through the cookie of earlier requests, then remove them, because every
 * test shares that session. Redirects are checked through status 302 and the Location header,
 * since requests do not follow them.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solnerix.iw.app.util.config.IWContext;

/**
 * ExplParameters, BriefDescription and CancelSelectedDRs through web.xml, with the abstractor
 * stand-in of this server. derivedRules, which nothing in the tree produces, is put in the
 * session directly.
 */
public class ExplanationTest {
    static JettyWebApp app;
    /**
     * The file: URI of dies.owl with the fragment of the node set to explain.
     */
    static String proof = new File("src/test/resources/pml/dies.owl").toURI() + "#dies";

    @BeforeClass
    public static void start() throws Exception {
        app = JettyWebApp.start();
        app.get("InitConfig");
        // url() gives an absolute address on the port Jetty picked, so the servlets can reach this
        // path on their own server.
        IWContext.Config.ABSTRACTOR_URI = app.url("Abstractor");
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static DROrder[] rules(int n) {
        DROrder[] drs = new DROrder[n];
        for (int i = 0; i < n; i++) {
            drs[i] = new DROrder();
            drs[i].setName("rule" + i);
            drs[i].setIdentifier("http://localhost/rules/rule" + i);
        }
        return drs;
    }

    @Test
    public void explainShowsTheConclusionFromTheAxiomsBelowIt() throws Exception {
        String body = app.get("ExplParameters?url=" + enc(proof)).body;
        // the conclusion, straight from the axioms two levels below it
        assertTrue(body.contains("<li>Socrates is Dies.</li>"));
        assertTrue(body.contains("Because <UL>\n<LI>It is known that if ?x is Human, then ?x is Mortal.</LI>"));
        assertTrue(body.contains("URI of Abstracted Proof"));
        // With no url parameter the page explains what is missing instead of failing.
        assertTrue(app.get("ExplParameters").body.contains("A proof URL is required for explaining a proof."));

        String query = new File("src/test/resources/pml/query.owl").toURI().toString();
        // A query has no proof to abstract, and the page says so.
        assertTrue(app.get("ExplParameters?url=" + enc(query)).body.contains("No abstracted proof available for a Query."));
    }

    @Test
    public void briefDescriptionOrdersTheNumberedRules() throws Exception {
        app.session().setAttribute("derivedRules", rules(3));
        // dr1 is empty, so rule1 is dropped; the others are ordered by number, rule2 (1) before
        // rule0 (5), giving the two entries checked below.
        JettyWebApp.Response r = app.get("BriefDescription?url=" + enc(proof) + "&dr0=5&dr1=&dr2=1");
        assertTrue(r.body.contains("Because <UL>\n<LI>It is known that if ?x is Human, then ?x is Mortal.</LI>"));
        List selected = (List) app.session().getAttribute("selectedDRs");
        assertEquals(2, selected.size());
        assertEquals("rule2", ((DROrder) selected.get(0)).getName());
        assertEquals("rule0", ((DROrder) selected.get(1)).getName());
        // Removed because the session is shared; briefDescriptionWithoutRulesGoesToTheBrowser
        // expects the redirect given when there are no rules.
        app.session().removeAttribute("derivedRules");
    }

    @Test
    public void briefDescriptionWithoutRulesGoesToTheBrowser() throws Exception {
        JettyWebApp.Response r = app.get("BriefDescription?url=" + enc(proof));
        assertEquals(302, r.status);
        // The Location holds a fixed localhost:8080 address, not this server's port.
        assertEquals("http://localhost:8080/iwbrowser/NodeSetBrowser?url=" + enc(proof), r.location);
    }

    @Test
    public void cancelDropsTheRulesAndGoesToTheBrowser() throws Exception {
        app.session().setAttribute("derivedRules", rules(1));
        JettyWebApp.Response r = app.get("CancelSelectedDRs?url=" + enc(proof));
        assertEquals(302, r.status);
        assertEquals("http://localhost:8080/iwbrowser/NodeSetBrowser?url=" + enc(proof), r.location);
        // Cancelling removes derivedRules from the session as well as redirecting.
        assertNull(app.session().getAttribute("derivedRules"));
    }
}
