package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NodeSetBrowser, /viewproof and RefreshNodeSetBuffer through the real web.xml, on a proof over
 * two documents (pml/socrates: proof.owl, facts.owl) with its query (query.owl) and rule and
 * engine (registry.owl).
 */
public class NodeSetBrowserTest {
    static JettyWebApp app;
    static String dir;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        app = JettyWebApp.start();
        dir = NodeSetBrowserTest.class.getResource("/pml/socrates/").toString();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static String browse(String doc, String params) throws Exception {
        return app.get("NodeSetBrowser?url=" + enc(dir + doc) + params).body;
    }

    @Test
    public void proofInEachStyle() throws Exception {
        String dag = browse("proof.owl#ns1", "&st=Dag&mg=2");
        assertTrue(dag.contains(enc(dir + "query.owl#query") + "\">(mortal ?x)</A>"));
        assertTrue(dag.contains(">(greek Socrates)</A>"));
        assertTrue(dag.contains("&amp;action=hide&amp;target=2\">Hide</a>"));
        assertTrue(dag.contains("All Rights Reserved"));

        String proof = browse("proof.owl#ns1", "&st=Proof&mg=1&mode=printer");
        assertTrue(proof.contains(">(human Socrates)</A>"));
        assertTrue(proof.contains(">GMP</A>"));
        assertFalse(proof.contains("(greek Socrates)"));
        assertTrue(proof.contains("\">Back to browser</A>"));

        String english = browse("proof.owl#ns1", "&st=English&mg=2&mode=lens");
        assertTrue(english.contains("Using the rule <b>GMP</b>"));
        assertTrue(english.contains("It is known that (greek Socrates)"));
        assertTrue(english.contains("Using <b>GMP</b> again"));
        assertTrue(english.contains("Therefore, (mortal Socrates)<BR><BR>"));
        String told = browse("facts.owl#ns6", "&st=English&mg=2&mode=lens");
        assertTrue(told.startsWith("<BODY>The sentence <UL><LI>(greek Plato)"));
        assertTrue(told.contains("</UL></LI> is a told information in this proof."));
    }

    @Test
    public void queryAndOtherDocuments() throws Exception {
        String query = browse("query.owl#query", "");
        assertTrue(query.contains("<h3>Query</h3><P CLASS=\"sentence\">(mortal ?x)</P>"));
        assertTrue(query.contains("(mortal Socrates)<BR><A CLASS=\"adornment\" HREF=\"http://localhost:8080/iwbrowser/"
                + "NodeSetBrowser?w=900&amp;mg=1&amp;st=Dag&amp;fm=Raw&amp;url=" + enc(dir + "proof.owl#ns1")));

        String engine = browse("registry.owl#JTP", "");
        assertTrue(engine.contains("<b>InferenceEngine</b>"));
        assertTrue(engine.contains("A theorem prover"));

        String notes = browse("notes.txt", "");
        assertTrue(notes.contains("<PRE>Notes on the Socrates proof: not a PML document.\n</PRE>"));
        assertTrue(notes.contains("All Rights Reserved"));
    }

    @Test
    public void dagHideShowAndPath() throws Exception {
        String hidden = browse("proof.owl#ns1", "&st=Dag&mg=2&action=hide&target=2");
        assertFalse(hidden.contains("(greek Socrates)"));
        assertTrue(hidden.contains("&amp;hidden=2&amp;action=visible&amp;target=2\">Show</a>"));

        String shown = browse("proof.owl#ns1", "&st=Dag&mg=2&hidden=2&action=visible&target=2");
        assertTrue(shown.contains(">(greek Socrates)</A>"));
        assertFalse(shown.contains("hidden="));

        // the path to (greek Socrates) hides (=> (greek ?x) (human ?x)) and (=> (human ?x) (mortal ?x))
        String path = browse("proof.owl#ns1", "&st=Dag&mg=2&action=path&target=3");
        assertTrue(path.contains(">(greek Socrates)</A>"));
        assertFalse(path.contains("(=&gt;"));
        assertTrue(path.contains("&amp;hidden=4|5&amp;action=visible&amp;target=5\">Show</a>"));
    }

    @Test
    public void refreshReloadsTheDocumentAndRedirectsBack() throws Exception {
        for (String f : new String[] { "proof.owl", "facts.owl", "query.owl", "registry.owl" })
            Files.copy(Paths.get(new File(new java.net.URI(dir + f)).getPath()), tmp.getRoot().toPath().resolve(f));
        String url = tmp.getRoot().toURI() + "proof.owl#ns1";
        assertTrue(app.get("NodeSetBrowser?url=" + enc(url)).body.contains(">(human Socrates)</A>"));

        File proof = new File(tmp.getRoot(), "proof.owl");
        Files.write(proof.toPath(), new String(Files.readAllBytes(proof.toPath()), "UTF-8")
                .replace("(human Socrates)", "(man Socrates)").getBytes("UTF-8"));
        JettyWebApp.Response r = app.get("RefreshNodeSetBuffer?url=" + enc(url));
        assertEquals(302, r.status);
        assertEquals("http://localhost:8080/iwbrowser/NodeSetBrowser?url=" + enc(url), r.location);
        assertTrue(app.get("NodeSetBrowser?url=" + enc(url)).body.contains(">(man Socrates)</A>"));
    }

    @Test
    public void emptyMalformedAndUnreadableURLs() throws Exception {
        assertTrue(app.get("NodeSetBrowser?url=").body.contains("<STRONG>A URL should be requested.</STRONG>"));
        assertTrue(app.get("NodeSetBrowser?url=nourl").body.contains("<STRONG>Requested URL is malformed.</STRONG>"));
        assertTrue(browse("none.owl", "").contains("<STRONG>Requested URL is unavailable for loading from the Web.</STRONG>"));
    }
}
