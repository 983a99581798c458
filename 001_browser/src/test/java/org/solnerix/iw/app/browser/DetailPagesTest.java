package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The detail pages a proof page opens, through the real web.xml, on a small proof (pml/details):
 * ns1 follows from the told ns2 and the assumption ns3, which step1 discharges; a query answered by
 * ns1; a registry of the rules, engine, language and a derived rule.
 */
public class DetailPagesTest {
    static JettyWebApp app;
    static String dir = new File("001_browser/src/test/resources/pml/details").toURI().toString();

    @BeforeClass
    public static void start() throws Exception {
        app = JettyWebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static String page(String servlet, String uri) throws Exception {
        JettyWebApp.Response r = app.get(servlet + "?uri=" + enc(dir + uri));
        assertEquals(200, r.status);
        return r.body;
    }

    @Test
    public void provenanceOfRuleEngineAndLanguage() throws Exception {
        assertTrue(page("ViewProvenance", "registry.owl#GMP").contains("<TITLE>Generalized Modus Ponens (InferenceRule)</TITLE>"));
        assertTrue(page("ViewProvenance", "registry.owl#JTP").contains("A theorem prover."));
        assertTrue(page("ViewProvenance", "registry.owl#KIF").contains("Knowledge Interchange Format"));
    }

    @Test
    public void justificationOfNodeSetAndQuery() throws Exception {
        String ns = page("ViewJustification", "proof.owl#ns1");
        assertTrue(ns.contains("(mortal Socrates)"));
        assertTrue(ns.contains("Generalized Modus Ponens</span></a>"));
        assertTrue(ns.contains("<b>mapTo</b></span>: Socrates"));
        String q = page("ViewJustification", "query.owl#query");
        assertTrue(q.contains("(mortal ?who)"));
        assertTrue(q.contains("<a href=\"BrowseNodeSet?uri=" + enc(dir + "proof.owl#ns1") + "\">"));
    }

    @Test
    public void nodeSetDetails() throws Exception {
        String p = page("BrowseNodeSet", "proof.owl#ns1");
        assertTrue(p.contains("(mortal Socrates)"));
        assertTrue(p.contains("<b>ancestor assertion:</b><ul><li><span title=\"http://inference-web.org/2.0/pml-justification.owl#NodeSet\"><a href=\"BrowseNodeSet?uri=" + enc(dir + "proof.owl#ns2")));
        assertTrue(p.contains("<b>discharged ancestor assumption:</b><ul><li><span title=\"http://inference-web.org/2.0/pml-justification.owl#NodeSet\"><a href=\"BrowseNodeSet?uri=" + enc(dir + "proof.owl#ns3")));
    }

    @Test
    public void contextStrikesTheDischargedAssumption() throws Exception {
        String p = page("ViewContext", "proof.owl#ns1");
        assertTrue(p.contains("<li><a href=\"javascript: void openContext('" + enc(dir + "proof.owl#ns2")));
        assertTrue(p.contains("<li><strike><a href=\"javascript: void openContext('" + enc(dir + "proof.owl#ns3")));
    }

    @Test
    public void pmlCode() throws Exception {
        assertTrue(page("ViewPMLObjectCode", "proof.owl#ns1").contains("<pmlj:NodeSet rdf:about=\"" + dir + "proof.owl#ns1\">"));
    }

    @Test
    public void abstractedRuleFromTheRuleAbstractionLink() throws Exception {
        String link = "ViewAbstractedRule?url=" + enc(dir + "proof.owl#ns1") + "&ruleUri=" + enc(dir + "registry.owl#MortalRule");
        assertTrue(page("ViewProvenance", "registry.owl#MortalRule").contains("<a href='" + link + "'"));
        String p = app.get(link).body;
        assertTrue(p.contains("<H3>Proof Lens</H3>"));
        assertTrue(p.contains("(human Socrates)"));
        assertTrue(p.contains("MortalRule');\">Humans are mortal</A>"));
    }

    @Test
    public void variableBindings() throws Exception {
        String p = app.get("RenderVariableMapping?url=" + enc(dir + "proof.owl#ns1")).body;
        assertTrue(p.contains("<bold>?x</bold> = <bold>Socrates</bold>"));
    }

    @Test
    public void missingAndUnreadableUri() throws Exception {
        String none = enc(dir + "none.owl");
        String[][] cases = {
            { "ViewProvenance", "URI was not specified. No details available", "?uri=" + none, "No details available for" },
            { "ViewJustification", "URI was not specified. No details available", "?uri=" + none, "Unable to load" },
            { "BrowseNodeSet", "URI was not specified. No details available", "?uri=" + none, "Unable to load" },
            { "ViewContext", "<body>\n</BODY>", "?uri=" + none, "<h5>Nothing found</h5>" },
            { "ViewPMLObjectCode", "Request missing uri parameter.", "?uri=" + none, "Unable to load" },
            { "RenderVariableMapping", "invalid uri = null", "?url=" + none, "No bindings" },
        };
        for (int i = 0; i < cases.length; i++) {
            JettyWebApp.Response r = app.get(cases[i][0]);
            assertTrue(cases[i][0], r.status == 200 && r.body.contains(cases[i][1]));
            r = app.get(cases[i][0] + cases[i][2]);
            assertTrue(cases[i][0], r.status == 200 && r.body.contains(cases[i][3]));
        }
    }
}
