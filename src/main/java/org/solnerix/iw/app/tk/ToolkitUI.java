/*
 * Main toolkit window, created once through getInstance and shared. A URI typed into the field (on
 * Enter) or given as args[0] is stored in _uri, then updateTopPane asks the shared UIBrowser panel
 * to refresh. The getters load the node set, occurrence tree or query for whatever _uri holds when
 * they are called, and the sentence format is only stored here for other code to read. main builds
 * and shows the window on the Swing event thread.
 */
package org.solnerix.iw.app.tk;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.solnerix.iw.app.browser.ToolkitMenus;
import org.solnerix.iw.app.browser.UIBrowser;
import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.pmlj.impl.IWNodeSetOccurImpl;
import org.solnerix.iw.pml.util.IWPMLObjectManager;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * The toolkit's main window: a field for the URL of a PML document, the menus, and the
 * browser panel (UIBrowser) showing the document.
 */
public class ToolkitUI extends JFrame
{
    /**
     * Set on the first getInstance call; getInstance has no locking, and main calls it on the
     * event thread.
     */
    private static ToolkitUI instance = null;

    protected JTextField _urlField = new JTextField();
    protected String _uri = "";
    protected String _sentenceFormat = "English";

    private ToolkitUI()
    {
        super("IW Toolkit");
        UIBrowser browser = UIBrowser.getInstance();
        setJMenuBar(ToolkitMenus.createMenuBar());

        _urlField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Trims the text, then setURI writes it back, so the field drops surrounding
                // spaces before the browser refreshes.
                setURI(_urlField.getText().trim());
                updateTopPane();
            }
        });
        JPanel urlPanel = new JPanel(new BorderLayout());
        urlPanel.add(new JLabel(" URL: "), BorderLayout.WEST);
        urlPanel.add(_urlField, BorderLayout.CENTER);
        getContentPane().add(urlPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(browser), BorderLayout.CENTER);
        // Closing this window exits the JVM, unlike the dispose-only HTMLFrame windows.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    public static ToolkitUI getInstance()
    {
        if (instance == null)
        {
            instance = new ToolkitUI();
        }
        return instance;
    }

    public String getURI()
    {
        return _uri;
    }

    public void setURI(String uri)
    {
        _uri = uri;
        _urlField.setText(uri);
    }

    public IWNodeSet getNodeSet()
    {
        return PMLObjectManager.getNodeSet(_uri);
    }

    /**
     * The whole proof at the URI as an occurrence tree. For a Query document this is an empty
     * occurrence named by its URI.
     */
    public IWNodeSetOccur getNodeSetOccur()
    {
        // A Query document is not loaded as a proof; the returned occurrence only carries the URI
        // as its identifier.
        if (IWDocHelper.getIWType(_uri).equals("Query"))
        {
            IWNodeSetOccurImpl query = new IWNodeSetOccurImpl();
            query.setIdentifier(new DataObjectIdentifier(_uri));
            return query;
        }
        return IWPMLObjectManager.loadNodeSetOccurrence(_uri, 999);
    }

    public IWQuery getQuery()
    {
        return PMLObjectManager.getQuery(_uri);
    }

    public String getSentenceFormat()
    {
        return _sentenceFormat;
    }

    public void setSentenceFormat(String format)
    {
        // Stored as given; nothing here checks it against the Config format names.
        _sentenceFormat = format;
    }

    public void updateTopPane()
    {
        UIBrowser.getInstance().updateIWApp();
    }

    /**
     * Opens the window on the PML document at the URL args[0].
     */
    public static void main(final String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ToolkitUI ui = getInstance();
                // Without an argument, setURI and updateTopPane are skipped, so _uri stays empty.
                if (args.length > 0)
                {
                    ui.setURI(args[0]);
                    ui.updateTopPane();
                }
                ui.setVisible(true);
            }
        });
    }
}
