/*
 * Starts one embedded web app for the class and drives its detail servlets with GET requests whose
 * uri or url parameter names a document under src/test/resources/pml, then checks fragments of the
 * returned HTML. page() builds the request, asserts status 200 and returns the body, so any test
 * that uses it also fails on a non-200 answer. All tests share the one server and the session
 * cookie that JettyWebApp keeps, though none here reads session state. The last test copies four
 * of those documents into a temporary folder whose name holds a space.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The detail pages a proof page opens, through the real web.xml, on the proof of pml/mortal.owl, its
 * query and registry, and on pml/discharged.owl (n1 discharges the assumption n3 under it).
 */
public class DetailPagesTest {
    static JettyWebApp app;
    /**
     * File.toURI ends the URI of an existing directory with a slash, so tests can append
     * "mortal.owl#answer" and the like directly.
     */
    static String dir = new File("src/test/resources/pml").toURI().toString();

    @BeforeClass
    public static void start() throws Exception {
        app = JettyWebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
    }

    /**
     * Form-encodes with UTF-8, so ':', '/' and '#' become %3A, %2F and %23; the '#' reaches the
     * servlet as part of the parameter instead of ending the request URL.
     */
    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static String page(String servlet, String uri) throws Exception {
        // The servlet name is a path under /iwbrowser/ and the parameter here is always uri;
        // RenderVariableMapping and ViewAbstractedRule take url and are called through app.get
        // instead.
        JettyWebApp.Response r = app.get(servlet + "?uri=" + enc(dir + uri));
        assertEquals(200, r.status);
        return r.body;
    }

    @Test
    public void provenanceOfRuleEngineAndLanguage() throws Exception {
        // Each title is the object's name followed by its PML type in parentheses.
        assertTrue(page("ViewProvenance", "registry.owl#GMP").contains("<TITLE>Generalized Modus Ponens (DeclarativeRule)</TITLE>"));
        assertTrue(page("ViewProvenance", "registry.owl#TinyProver").contains("<TITLE>TinyProver (InferenceEngine)</TITLE>"));
        assertTrue(page("ViewProvenance", "registry.owl#KIF").contains("<TITLE>KIF (Language)</TITLE>"));
    }

    @Test
    public void justificationOfNodeSetAndQuery() throws Exception {
        // The node set page shows its conclusion, its rule linked by name and its variable
        // binding.
        String ns = page("ViewJustification", "mortal.owl#answer");
        assertTrue(ns.contains("(Mortal Socrates)"));
        assertTrue(ns.contains("Generalized Modus Ponens</span></a>"));
        assertTrue(ns.contains("<b>mapTo</b></span>: Socrates"));
        String q = page("ViewJustification", "query.owl#query");
        assertTrue(q.contains("(Mortal ?x)"));
        // The query links its answer to BrowseNodeSet with the same encoding that enc produces.
        assertTrue(q.contains("<a href=\"BrowseNodeSet?uri=" + enc(dir + "mortal.owl#answer") + "\">"));
    }

    @Test
    public void nodeSetDetails() throws Exception {
        String p = page("BrowseNodeSet", "discharged.owl#n1");
        assertTrue(p.contains("(=> (Human Socrates) (Mortal Socrates))"));
        // n1 is in discharged.owl but its ancestor assertion is in mortal.owl, so the page follows
        // links across documents; each span title is the type URI of the linked object.
        assertTrue(p.contains("<b>ancestor assertion:</b><ul><li><span title=\"http://inference-web.org/2.0/pml-justification.owl#NodeSet\"><a href=\"BrowseNodeSet?uri=" + enc(dir + "mortal.owl#humansAreMortal")));
        assertTrue(p.contains("<b>discharged ancestor assumption:</b><ul><li><span title=\"http://inference-web.org/2.0/pml-justification.owl#NodeSet\"><a href=\"BrowseNodeSet?uri=" + enc(dir + "discharged.owl#n3")));
    }

    @Test
    public void contextStrikesTheDischargedAssumption() throws Exception {
        String p = page("ViewContext", "discharged.owl#n1");
        assertTrue(p.contains("<li><a href=\"javascript: void openContext('" + enc(dir + "mortal.owl#humansAreMortal")));
        // The discharged assumption n3 is listed inside strike, while the ordinary ancestor
        // assertion above is not.
        assertTrue(p.contains("<li><strike><a href=\"javascript: void openContext('" + enc(dir + "discharged.owl#n3")));
    }

    @Test
    public void pmlCode() throws Exception {
        // Here dir appears unencoded, because rdf:about holds the raw URI.
        assertTrue(page("ViewPMLObjectCode", "mortal.owl#answer").contains("<pmlj:NodeSet rdf:about=\"" + dir + "mortal.owl#answer\">"));
    }

    @Test
    public void abstractedRuleFromTheRuleAbstractionLink() throws Exception {
        // The same string is first expected as the href on the rule's provenance page and then
        // requested, so the link that the page writes is what gets tested.
        String link = "ViewAbstractedRule?url=" + enc(dir + "mortal.owl#answer") + "&ruleUri=" + enc(dir + "discharged.owl#MortalRule");
        assertTrue(page("ViewProvenance", "discharged.owl#MortalRule").contains("<a href='" + link + "'"));
        // Called through app.get rather than page(), so this answer's status is not asserted.
        String p = app.get(link).body;
        assertTrue(p.contains("<H3>Proof Lens</H3>"));
        assertTrue(p.contains("(Human Socrates)"));
        assertTrue(p.contains("MortalRule');\">Humans are mortal</A>"));
    }

    @Test
    public void variableBindings() throws Exception {
        String p = app.get("RenderVariableMapping?url=" + enc(dir + "mortal.owl#answer")).body;
        assertTrue(p.contains("<bold>?x</bold> = <bold>Socrates</bold>"));
    }

    @Test
    public void missingAndUnreadableUri() throws Exception {
        String none = enc(dir + "none.owl");
        // Each row holds the servlet, the text expected with no parameter, a parameter naming a
        // file that does not exist, and the text expected then.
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
            // Both requests must answer 200, so these servlets report missing or unreadable input
            // in the page itself; the servlet name as message tells which row failed.
            assertTrue(cases[i][0], r.status == 200 && r.body.contains(cases[i][1]));
            r = app.get(cases[i][0] + cases[i][2]);
            assertTrue(cases[i][0], r.status == 200 && r.body.contains(cases[i][3]));
        }
    }

    @Test
    public void markupInBindingsAndQuestionsIsShownAsText() throws Exception {
        String p = app.get("RenderVariableMapping?url=" + enc(dir + "order.owl#answer")).body;
        // The '<' in the binding comes out as &lt;, so markup from the data is not passed through
        // as HTML.
        assertTrue(p.contains("<bold>?p</bold> = <bold>(&lt; 1 2)</bold>"));
        // The question's link ends in ask.owl%23question, its fragment encoded.
        assertTrue(page("ViewProvenance", "order.owl#Ann").contains("ask.owl%23question');\">(&lt; 1 2)</a>"));
    }

    @Test
    public void unnamedObjectsOfOnePageHaveTheirOwnToggles() throws Exception {
        // The same page is loaded three times, and each load must hold five distinct control IDs;
        // the pattern also admits a leading minus sign.
        for (int n = 0; n < 3; n++) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a id=\"(Control-?\\d+)\"").matcher(page("ViewJustification", "order.owl#fact"));
            java.util.Set<String> ids = new java.util.HashSet<String>();
            while (m.find())
                assertTrue(m.group(1), ids.add(m.group(1)));
            assertEquals(5, ids.size());
        }
    }

    @Test
    public void valuesDescribedInPlaceHaveNoUri() throws Exception {
        // A value described in place has no URI, so it is shown as text after the property name.
        assertTrue(page("ViewProvenance", "order.owl#Ann").contains(": A student</li>"));
        assertTrue(page("BrowseNodeSet", "order.owl#answer").contains("<b>ancestor assertion:</b>"));
        assertTrue(page("BrowseNodeSet", "order.owl#fact").contains("Arithmetic notes"));
    }

    @Test
    public void abstractedRuleFormatPostAndFailure() throws Exception {
        String params = "url=" + enc(dir + "mortal.owl#answer") + "&ruleUri=" + enc(dir + "discharged.owl#MortalRule");
        // fm=English switches the abstracted rule to English sentences.
        assertTrue(app.get("ViewAbstractedRule?" + params + "&fm=English").body.contains("Socrates is Human."));

        // a form posted with its parameters in the body: no query string
        String p = app.fresh("ViewAbstractedRule", params);
        assertTrue(p.contains("<H3>Proof Lens</H3>"));

        p = app.get("ViewAbstractedRule?url=" + enc(dir + "mortal.owl#none") + "&ruleUri=" + enc(dir + "discharged.owl#MortalRule")).body;
        // mortal.owl#none names no node set; the failure is reported in the page, with its quotes
        // escaped as &quot;.
        assertTrue(p.contains("because &quot;nodeset&quot; is null"));
    }

    @Test
    public void abstractedRuleFormKeepsEncodedValues() throws Exception {
        // Used by hand rather than as a @Rule, so create and delete are paired here, with the
        // delete in finally.
        org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();
        tmp.create();
        try {
            // The space makes folder.toURI() contain "pml%20proofs"; the hidden url field must
            // keep that encoded form rather than a decoded space.
            File folder = tmp.newFolder("pml proofs");
            // Only the documents the mortal proof reads are copied; the rule stays in dir.
            for (String f : new String[] { "mortal.owl", "socrates.owl", "query.owl", "registry.owl" })
                java.nio.file.Files.copy(new File("src/test/resources/pml/" + f).toPath(), new File(folder, f).toPath());
            String url = folder.toURI() + "mortal.owl#answer";
            String p = app.get("ViewAbstractedRule?url=" + enc(url) + "&ruleUri=" + enc(dir + "discharged.owl#MortalRule")).body;
            assertTrue(p, p.contains("<input type=hidden name='url' value='" + url + "' />"));
        } finally {
            tmp.delete();
        }
    }
}
