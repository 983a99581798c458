/*
 * Drives the toolkit window through one ordered session: it opens a plain document, then a proof
 * drawn as a graph, switches to HTML style, changes format and lens magnitude, selects a node set
 * and follows provenance links. The tests share the ToolkitUI and UIBrowser instances, so each
 * test relies on the state the previous one left. That is why the methods run in name order and
 * carry numeric prefixes. Menu clicks and link events run on the Swing event thread through
 * invokeAndWait, so the assertions see finished updates.
 */
package org.solnerix.iw.app.browser;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.solnerix.iw.app.browser.graph.GraphicalBrowser;
import org.solnerix.iw.app.browser.util.URLType;
import org.solnerix.iw.app.tk.ToolkitUI;

/**
 * The toolkit window as a user drives it, one session in order (needs a display: Xvfb in CI).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolkitTest {
    /**
     * Node set dies in the dies.owl resource. Later tests build URIs into the sibling registry.owl
     * by replacing this suffix.
     */
    static final String PROOF = ToolkitTest.class.getResource("/pml/dies.owl").toString() + "#dies";
    static final String NOTES = ToolkitTest.class.getResource("/pml/notes.txt").toString();

    /** The component shown in the proof pane. */
    static Component proofView() {
        // Expects the first child of the content panel to be a scroll pane. The proof view is
        // whatever that pane currently shows, a graph or HTML.
        JScrollPane sp = (JScrollPane) UIBrowser.getInstance()._IWContentPanel.getComponent(0);
        return sp.getViewport().getView();
    }

    /** The text of an HTML pane, on one line. */
    static String text(Component pane) {
        // Collapsing whitespace lets the assertions match phrases across HTML line breaks.
        return ((HTMLPanel) pane).getText().replaceAll("\\s+", " ");
    }

    /**
     * Matches the menu and item by exact text and clicks the first match on the event thread. The
     * test fails if nothing matches, so a renamed label shows up here.
     */
    static void choose(JMenuBar bar, String menu, String item) throws Exception {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                final JMenuItem it = m.getItem(j);
                if (it.getText().equals(item)) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() { it.doClick(); }
                    });
                    return;
                }
            }
        }
        fail("no menu item " + menu + " > " + item);
    }

    /**
     * Activates a link by calling the pane's listener directly, with an event that carries only
     * the description and a null URL.
     */
    static void click(final HTMLPanel pane, final String href) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.hyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href));
            }
        });
    }

    @Test
    public void test0WindowOpensOnADocumentWithNoNodeSet() throws Exception {
        ToolkitUI.main(new String[] { NOTES });
        // The empty task waits until the events that main queued, such as showing the window, have
        // run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        assertTrue(ToolkitUI.getInstance().isVisible());
    }

    @Test
    public void test1WindowOpensTheProofAtItsUrlAsAGraph() throws Exception {
        ToolkitUI.main(new String[] { PROOF });
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        assertTrue(ToolkitUI.getInstance().isVisible());
        assertTrue(proofView() instanceof GraphicalBrowser);
        int height = proofView().getPreferredSize().height;
        // This works out to more than 170 and less than 255 pixels.
        assertTrue(height > 2 * 85 && height < 3 * 85);   // three levels, 85px apart
    }

    @Test
    public void test2StyleMenuSwitchesToHtml() throws Exception {
        choose(UIBrowser.getInstance()._submenuBar, "Style", "HTML");
        assertTrue(proofView() instanceof NodeSetBrowserPanel);
        assertTrue(text(proofView()).contains("Socrates is Dies"));
    }

    @Test
    public void test3FormatChoiceHoldsForTheNextUpdates() throws Exception {
        choose(ToolkitUI.getInstance().getJMenuBar(), "Format", "KIF Format");
        assertEquals("KIF", UIBrowser.getInstance().getFormat());
        String html = text(proofView());
        assertTrue(html, html.contains("(Dies Socrates)"));
        assertFalse(html.contains("Socrates is Dies"));
        // The KIF format chosen earlier must still apply when the lens change renders again, so
        // the premise appears in KIF.
        choose(UIBrowser.getInstance()._submenuBar, "Lens Magnitude", "2");
        assertTrue(text(proofView()).contains("(Human Socrates)"));
    }

    @Test
    public void test4SelectingANodeSetFillsTheInfoPanes() throws Exception {
        click((NodeSetBrowserPanel) proofView(), "toolkitNodeSetBrowser?action=select&nodeID=1");
        HTMLPanel info = UIBrowser.getInstance()._NSInfoContentPanel;
        assertTrue(info instanceof NodeSetInfoPanel);
        assertTrue(text(info).contains("Generalized Modus Ponens"));
        assertTrue(text(info).contains("provenanceInfo?type=InferenceRule&"));
        // The registry URI is URL-encoded into the uri parameter. The link is built here rather
        // than read from the pane.
        click(info, "provenanceInfo?type=InferenceEngine&uri="
                + java.net.URLEncoder.encode(PROOF.replace("dies.owl#dies", "registry.owl#TinyProver"), "UTF-8"));
        assertTrue(text(UIBrowser.getInstance()._provnInfoContentPanel).contains("TinyProver"));
        click(info, "provenanceInfo?type=InferenceRule&uri="
                + java.net.URLEncoder.encode(PROOF.replace("dies.owl#dies", "registry.owl#GMP"), "UTF-8"));
        assertTrue(text(UIBrowser.getInstance()._provnInfoContentPanel).contains("Generalized Modus Ponens"));
    }

    @Test
    public void test5ReadingTheTypeOfAFileClosesIt() throws Exception {
        File notes = new File(java.net.URI.create(NOTES));
        // Counts open file descriptors through /proc/self/fd, so this needs a Linux host. Fifty
        // reads may add fewer than ten descriptors.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) assertEquals("Other", URLType.get(notes));
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void test6ANodeSetWithNoLanguageFillsTheInfoPane() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Loads another proof on the event thread and refreshes the top pane before node 2
                // is selected.
                ToolkitUI.getInstance().setURI(new File("src/test/resources/pml/occ-proof.owl").toURI() + "#n1");
                ToolkitUI.getInstance().updateTopPane();
            }
        });
        click((NodeSetBrowserPanel) proofView(), "toolkitNodeSetBrowser?action=select&nodeID=2");
        assertTrue(text(UIBrowser.getInstance()._NSInfoContentPanel).contains("ModusPonens"));
    }
}
