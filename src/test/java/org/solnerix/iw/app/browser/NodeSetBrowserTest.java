/*
 * Requests NodeSetBrowser with a url parameter and the display options st (Dag, Proof or English),
 * mg, mode and the hide, show and path actions, and checks fragments of the HTML it returns.
 * browse() joins the pml folder URI with a document and fragment, encodes them and appends raw
 * extra parameters. Tests that change or create documents work in a TemporaryFolder made fresh for
 * each test; proofOver writes a one-step proof there whose antecedents point back into the pml
 * folder. All tests share one server and its session.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NodeSetBrowser, /viewproof and RefreshNodeSetBuffer through the real web.xml, on a proof over
 * three documents (pml/dies.owl, mortal.owl, socrates.owl), its query (query.owl) and its rules
 * and engine (registry.owl).
 */
public class NodeSetBrowserTest {
    static JettyWebApp app;
    static String dir;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        app = JettyWebApp.start();
        // The pml folder as found on the test classpath; tests append file names straight onto it,
        // so it must end in a slash.
        dir = NodeSetBrowserTest.class.getResource("/pml/").toString();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * params is appended as given, so it must start with '&' and already be encoded; "" adds
     * nothing.
     */
    static String browse(String doc, String params) throws Exception {
        return app.get("NodeSetBrowser?url=" + enc(dir + doc) + params).body;
    }

    @Test
    public void proofInEachStyle() throws Exception {
        String dag = browse("dies.owl#dies", "&st=Dag&mg=2");
        assertTrue(dag.contains(">(Human Socrates)</A>"));
        // A node's Hide link names the node by its number in target, with '&' escaped as &amp;
        // inside the attribute.
        assertTrue(dag.contains("&amp;action=hide&amp;target=2\">Hide</a>"));
        assertTrue(dag.contains("All Rights Reserved"));

        String proof = browse("dies.owl#dies", "&st=Proof&mg=1&mode=printer");
        assertTrue(proof.contains(">(Mortal Socrates)</A>"));
        assertTrue(proof.contains(">Generalized Modus Ponens</A>"));
        // At mg=1 the Proof style stops one level below the conclusion, so (Human Socrates), which
        // the Dag page at mg=2 shows, is left out.
        assertFalse(proof.contains("(Human Socrates)"));
        assertTrue(proof.contains("\">Back to browser</A>"));
        assertTrue(browse("mortal.owl#answer", "&st=Proof").contains(enc(dir + "query.owl#query") + "\">(Mortal ?x)</A>"));

        String english = browse("dies.owl#dies", "&st=English&mg=2&mode=lens");
        assertTrue(english.contains("Using the rule <b>Generalized Modus Ponens</b>"));
        assertTrue(english.contains("It is known that (Human Socrates)"));
        assertTrue(english.contains("Using <b>Generalized Modus Ponens</b> again"));
        assertTrue(english.contains("Therefore, (Dies Socrates)<BR><BR>"));
        String told = browse("dies.owl#mortalsDie", "&st=English&mg=2&mode=lens");
        // mortalsDie has no inference step, so it is shown as told information, and in lens mode
        // the body starts with no page header before it.
        assertTrue(told.startsWith("<BODY>The sentence <UL><LI>(=&gt; (Mortal ?x) (Dies ?x))"));
        assertTrue(told.contains("</UL></LI> is a told information in this proof."));
    }

    @Test
    public void queryAndOtherDocuments() throws Exception {
        String query = browse("query.owl#query", "");
        assertTrue(query.contains("<h3>Query</h3><P CLASS=\"sentence\">(Mortal ?x)</P>"));
        // The answer's link carries fixed options w=900, mg=1, st=Dag and fm=Raw under a fixed
        // localhost:8080 base.
        assertTrue(query.contains("(Mortal Socrates)<BR><A CLASS=\"adornment\" HREF=\"http://localhost:8080/iwbrowser/"
                + "NodeSetBrowser?w=900&amp;mg=1&amp;st=Dag&amp;fm=Raw&amp;url=" + enc(dir + "mortal.owl#answer")));

        String engine = browse("registry.owl#TinyProver", "");
        assertTrue(engine.contains("<b>InferenceEngine</b>"));
        assertTrue(engine.contains(": TinyProver</li>"));

        String notes = browse("notes.txt", "");
        // A file that is not PML is shown as preformatted text inside the usual page frame.
        assertTrue(notes.contains("<PRE>Notes on the Socrates proofs: not a PML document.\n</PRE>"));
        assertTrue(notes.contains("All Rights Reserved"));
    }

    @Test
    public void dagHideShowAndPath() throws Exception {
        String hidden = browse("dies.owl#dies", "&st=Dag&mg=2&action=hide&target=2");
        assertFalse(hidden.contains("(Human Socrates)"));
        // The Show link records the hidden node in hidden so that a later request can restore it.
        assertTrue(hidden.contains("&amp;hidden=2&amp;action=visible&amp;target=2\">Show</a>"));

        String shown = browse("dies.owl#dies", "&st=Dag&mg=2&hidden=2&action=visible&target=2");
        assertTrue(shown.contains(">(Human Socrates)</A>"));
        // Showing the only hidden node empties the list, so no hidden parameter is written at all.
        assertFalse(shown.contains("hidden="));

        // the path to (Human Socrates) hides the two rules (=> ...) beside it
        String path = browse("dies.owl#dies", "&st=Dag&mg=2&action=path&target=4");
        assertTrue(path.contains(">(Human Socrates)</A>"));
        assertFalse(path.contains("(=&gt;"));
        // Hidden IDs are joined with '|', and the Show link targets the last one, 5.
        assertTrue(path.contains("&amp;hidden=3|5&amp;action=visible&amp;target=5\">Show</a>"));
    }

    @Test
    public void refreshReloadsTheDocumentAndRedirectsBack() throws Exception {
        // Copies all five documents the proof reads, so that editing dies.owl leaves the shared
        // test resources unchanged.
        for (String f : new String[] { "dies.owl", "mortal.owl", "socrates.owl", "query.owl", "registry.owl" })
            Files.copy(Paths.get(new URI(dir + f)), tmp.getRoot().toPath().resolve(f));
        String url = tmp.getRoot().toURI() + "dies.owl#dies";
        // Loaded once before the edit, so the request after RefreshNodeSetBuffer is not the
        // document's first load.
        assertTrue(app.get("NodeSetBrowser?url=" + enc(url)).body.contains("(Dies Socrates)"));

        Path dies = tmp.getRoot().toPath().resolve("dies.owl");
        Files.write(dies, new String(Files.readAllBytes(dies), "UTF-8").replace("(Dies Socrates)", "(Dead Socrates)")
                .getBytes("UTF-8"));
        JettyWebApp.Response r = app.get("RefreshNodeSetBuffer?url=" + enc(url));
        assertEquals(302, r.status);
        // The redirect goes to a fixed localhost:8080 address rather than this server's port.
        assertEquals("http://localhost:8080/iwbrowser/NodeSetBrowser?url=" + enc(url), r.location);
        assertTrue(app.get("NodeSetBrowser?url=" + enc(url)).body.contains("(Dead Socrates)"));
    }

    @Test
    public void emptyMalformedAndUnreadableURLs() throws Exception {
        // An empty url, one with no scheme and a file that does not exist each get their own
        // message.
        assertTrue(app.get("NodeSetBrowser?url=").body.contains("<STRONG>A URL should be requested.</STRONG>"));
        assertTrue(app.get("NodeSetBrowser?url=nourl").body.contains("<STRONG>Requested URL is malformed.</STRONG>"));
        assertTrue(browse("none.owl", "").contains("<STRONG>Requested URL is unavailable for loading from the Web.</STRONG>"));
    }

    /** A one-document proof of (conclusion) whose single step has the given rule/engine properties and antecedents */
    String proofOver(String conclusion, String step, String... antecedents) throws Exception {
        // Builds the list from the last antecedent backwards so each new cell wraps the tail built
        // so far: for a and b, the first pass gives a cell for b, the second a cell for a whose
        // ds:rest is that cell. The last cell has no ds:rest.
        String list = "";
        for (int i = antecedents.length - 1; i >= 0; i--)
            list = "<pmlj:NodeSetList><ds:first rdf:resource=\"" + dir + antecedents[i] + "\"/>"
                    + (list.isEmpty() ? "" : "<ds:rest>" + list + "</ds:rest>") + "</pmlj:NodeSetList>";
        // Always proof.owl, overwritten by each call; each test has its own folder.
        Path doc = tmp.getRoot().toPath().resolve("proof.owl");
        Files.write(doc, ("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:ds=\"http://inference-web.org/2.0/ds.owl#\""
                + " xmlns:pmlp=\"http://inference-web.org/2.0/pml-provenance.owl#\" xmlns:pmlj=\"http://inference-web.org/2.0/pml-justification.owl#\">"
                + "<pmlj:NodeSet rdf:about=\"#top\"><pmlj:hasConclusion><pmlp:Information><pmlp:hasRawString>" + conclusion
                + "</pmlp:hasRawString></pmlp:Information></pmlj:hasConclusion><pmlj:isConsequentOf><pmlj:InferenceStep>"
                + "<pmlj:hasIndex>0</pmlj:hasIndex>" + step + "<pmlj:hasAntecedentList>" + list + "</pmlj:hasAntecedentList>"
                + "</pmlj:InferenceStep></pmlj:isConsequentOf></pmlj:NodeSet></rdf:RDF>").getBytes("UTF-8"));
        // The node set's rdf:about is the relative "#top", so its URI is the file's URI plus that
        // fragment.
        return doc.toUri() + "#top";
    }

    @Test
    public void dagShowKeepsAHiddenIdThatContainsItsDigits() throws Exception {
        // 13 nodes: 12 is (=> (Human ?x) (Mortal ?x)) under discharged.owl#n1, 2 is dies.owl#dies
        String url = proofOver("(All)", "", "dies.owl#dies", "mortal.owl#answer", "discharged.owl#n1");
        // hidden=12|2 with target 2 must drop only the ID 2 and leave 12 intact, even though "12"
        // contains the digit 2.
        String shown = app.get("NodeSetBrowser?url=" + enc(url) + "&st=Dag&mg=3&hidden=12|2&action=visible&target=2").body;
        assertTrue(shown.contains("&amp;hidden=12&amp;action=visible&amp;target=12\">Show</a>"));
    }

    @Test
    public void englishStepWithAnEngineButNoRule() throws Exception {
        String url = proofOver("(Dies Socrates)", "<pmlj:hasInferenceEngine rdf:resource=\"" + dir + "registry.owl#TinyProver\"/>",
                "mortal.owl#answer", "dies.owl#mortalsDie");
        JettyWebApp.Response r = app.get("NodeSetBrowser?url=" + enc(url) + "&st=English&mg=2&mode=lens");
        // A step with an engine but no rule still renders with status 200 and ends in the
        // conclusion.
        assertEquals(200, r.status);
        assertTrue(r.body.contains("Therefore, (Dies Socrates)<BR><BR>"));
    }
}
