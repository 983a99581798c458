/*
 * UIBrowser is a lazily created singleton Swing panel that shows a proof in its top half and two
 * HTML info panes in its bottom half. Menu items and the query button change display options,
 * which are mostly static fields, or change the toolkit URI, and then call updateIWApp to rebuild
 * the view. updateIWApp reads the URI from ToolkitUI and classifies it with IWDocHelper. For a
 * node set it builds a graphical, narrative or HTML view, and for a query it builds the query's
 * HTML view. It then swaps the result in through setIWContentPanel and blanks both info panes.
 * getCurrentNodeSet caches the node set occurrence and reloads it only when the toolkit URI names
 * a different one.
 */
package org.solnerix.iw.app.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.solnerix.iw.app.browser.graph.GraphicalBrowser;
import org.solnerix.iw.app.tk.ToolkitUI;
import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.app.util.config.ConfigParamsLoader;
import org.solnerix.iw.app.util.config.IWContext;
import org.solnerix.iw.app.util.rendering.KIFRenderer;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Implements the Browser panel for IW Toolkit
 * 
 */
public class UIBrowser extends JPanel implements ActionListener
{
    /**
     * Read and written only by getURI and setURI; updateIWApp takes its URI from ToolkitUI, not
     * from this field.
     */
    protected static String nsURI = "";
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static UIBrowser instance = null;

    protected JMenuBar _submenuBar = new JMenuBar();
    /**
     * Top component is _IWPanel with the proof and its controls; bottom component is _bottomPanel
     * with the two info panes.
     */
    protected JSplitPane browserMainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    protected JPanel _IWPanel = new JPanel();
    /**
     * Replaced wholesale by setIWContentPanel each time a view is rendered; the other children of
     * _IWPanel stay in place.
     */
    protected JPanel _IWContentPanel = new JPanel();
    /**
     * Holds the node set info pane and the provenance info pane next to each other.
     */
    protected JSplitPane _bottomPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    protected JScrollPane _bottomScrollPane = new JScrollPane();
    protected JPanel _NSInfoPanel = new JPanel();
    protected JPanel _provnInfoPanel = new JPanel();
    protected JScrollPane _NSInfoScrollPanel = new JScrollPane();
    protected JScrollPane _provnInfoScrollPanel = new JScrollPane();
    /**
     * The setters put a new panel into its scroll viewport, while the clear methods blank
     * whichever panel is current.
     */
    protected HTMLPanel _NSInfoContentPanel = new HTMLPanel();
    protected HTMLPanel _provnInfoContentPanel = new HTMLPanel();
    protected JSplitPane qcPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    protected JPanel QueryPanel;
    protected JButton QueryButton;
    protected JPanel conclusionPanel;
    protected JLabel conclusionLabel;
    protected JPanel  choicePanel;
    /**
     * Passed to the ViewDagStyle renderers; the menu offers 1 to 5, 10, 25 and 999 for "max", with
     * no range check.
     */
    int _lensMagnitude = 1;
    int _nodeSetBrowserWidth = 900;
    /**
     * setFormat accepts only five names, so this field always holds one of them; it starts as
     * "Raw".
     */
    String _sentenceFormat = "Raw";
    /**
     * Cache refreshed by getCurrentNodeSet when its identifier no longer equals the toolkit URI;
     * updateIWApp renders from it.
     */
    protected IWNodeSetOccur currentNodeSet = null;
    protected IWNodeSetOccur currentIndividualNodeSet = null;
    protected IWQuery currentQuery = null;
    /**
     * The render branch tests styleGraphical first, then styleNarrative, and falls back to HTML
     * when both are false; these fields are static, so they outlive any single render.
     */
    protected static boolean styleGraphical = true;
    protected static boolean styleNarrative = false;
    /**
     * Together with sentenceLength and verticalSpacing, this is read only when building a
     * GraphicalBrowser; the defaults match the Full Sentence, Large and Medium menu choices.
     */
    protected static boolean viewFullSentence = true;
    protected static int sentenceLength = 30;
    protected static int verticalSpacing = 85;
    /**
     * Also restored as the button text whenever the query behind a node set cannot be read.
     */
    final String initQueryButtonText = "Current Query: ";

    /**
     * Constructor
     */
    private UIBrowser()
    {
        // Assigns the context loaded under "BROWSER" to the shared IWContext.Config before any
        // panel is built.
        IWContext.Config = IWContext.loadContext("BROWSER", null);
        initBrowserMainPane();
        this.add(browserMainPanel);
        Actions.updateAllEnabled();
    }
    
    /**
     * Get current instance
     */
    public static UIBrowser getInstance()
    {
        if (instance == null)
        {
            instance = new UIBrowser();
        }

        return instance;
    }
        
    /**
     * Initializes the Browser Main panel along with Browser Info panel
     */
    private void initBrowserMainPane()
    {
        // Both panels start at 1000x400; setBrowserSize later overwrites both.
        Dimension initSize = new Dimension(1000, 400);
        _IWContentPanel.setPreferredSize(initSize);
        _IWPanel.setPreferredSize(initSize);
        // BoxLayout stacks children in the order they are added and ignores the BorderLayout
        // constraint passed on the next line.
        _IWPanel.setLayout(new BoxLayout(_IWPanel, BoxLayout.Y_AXIS));
        _IWPanel.setBorder(new TitledBorder(new EtchedBorder(), "Proof"));
        _IWPanel.add(_IWContentPanel, BorderLayout.CENTER);
        browserMainPanel.setTopComponent(_IWPanel);

        //Submenu bar to modify how the proof is displayed
        JMenu style = _submenuBar.add(new JMenu("Style"));
        JMenuItem HTMLitem = new JMenuItem("HTML");
        ActionListener HTMLstyle = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clearing both flags sends updateIWApp to the HTML branch.
                UIBrowser.styleGraphical = false;
                UIBrowser.styleNarrative = false;
                updateIWApp();
            }
        };
        HTMLitem.addActionListener(HTMLstyle);
        style.add(HTMLitem);
        JMenuItem Graphicalitem = new JMenuItem("Graphical");
        ActionListener Graphicalstyle = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // styleNarrative is left as it was, which has no effect while this flag is true
                // because it is tested first.
                UIBrowser.styleGraphical = true;
                updateIWApp();
            }
        };
        Graphicalitem.addActionListener(Graphicalstyle);
        style.add(Graphicalitem);
        JMenuItem Narrativeitem = new JMenuItem("Narrative");
        ActionListener Narrativestyle = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                UIBrowser.styleGraphical = false;
                UIBrowser.styleNarrative = true;
                updateIWApp();
            }
        };
        Narrativeitem.addActionListener(Narrativestyle);
        style.add(Narrativeitem);
        
        JMenu view = _submenuBar.add(new JMenu("View"));
        JMenuItem TopologyItem = new JMenuItem("Topology");
        ActionListener TopologyView = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Only GraphicalBrowser reads this flag, so Topology and Full Sentence change only
            	// the graphical style.
            	UIBrowser.viewFullSentence = false;
                updateIWApp();
            }
        };
        TopologyItem.addActionListener(TopologyView);
        view.add(TopologyItem);
        JMenuItem FullSentenceItem = new JMenuItem("Full Sentence");
        ActionListener FullSentenceView = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	UIBrowser.viewFullSentence = true;
                updateIWApp();
            }
        };
        FullSentenceItem.addActionListener(FullSentenceView);
        view.add(FullSentenceItem);
        
        JMenu sentenceLengthMenu = _submenuBar.add(new JMenu("Sentence Length"));
        JMenuItem tenItem = new JMenuItem("Small");
        ActionListener tenLen = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Small, Medium and Large map to 10, 20 and 30; like the spacing values, these
            	// reach only the graphical view.
            	UIBrowser.sentenceLength = 10;
                updateIWApp();
            }
        };
        tenItem.addActionListener(tenLen);
        sentenceLengthMenu.add(tenItem);
        JMenuItem twentyItem = new JMenuItem("Medium");
        ActionListener twentyLen = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	UIBrowser.sentenceLength = 20;
                updateIWApp();
            }
        };
        twentyItem.addActionListener(twentyLen);
        sentenceLengthMenu.add(twentyItem);
        JMenuItem thirtyItem = new JMenuItem("Large");
        ActionListener thirtyLen = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	UIBrowser.sentenceLength = 30;
                updateIWApp();
            }
        };
        thirtyItem.addActionListener(thirtyLen);
        sentenceLengthMenu.add(thirtyItem);
        
        JMenu verticalSpacingMenu = _submenuBar.add(new JMenu("Vertical Spacing"));
        JMenuItem smallItem = new JMenuItem("Small");
        ActionListener smallVSpacing = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Spacing steps are 65, 85 and 105, each 20 apart.
            	UIBrowser.verticalSpacing = 65;
                updateIWApp();
            }
        };
        smallItem.addActionListener(smallVSpacing);
        verticalSpacingMenu.add(smallItem);
        JMenuItem mediumItem = new JMenuItem("Medium");
        ActionListener mediumVSpacing = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	UIBrowser.verticalSpacing = 85;
                updateIWApp();
            }
        };
        mediumItem.addActionListener(mediumVSpacing);
        verticalSpacingMenu.add(mediumItem);
        JMenuItem largeItem = new JMenuItem("Large");
        ActionListener largeVSpacing = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	UIBrowser.verticalSpacing = 105;
                updateIWApp();
            }
        };
        largeItem.addActionListener(largeVSpacing);
        verticalSpacingMenu.add(largeItem);
        
        
        // Left alignment keeps the menu bar flush with the other children of the Y-axis BoxLayout.
        _submenuBar.setAlignmentX(LEFT_ALIGNMENT);

        
        /**
         * INIT QUERY, CONCLUSION PANEL
         */        
        //Set up the Query button
        QueryButton = new JButton(initQueryButtonText);
        // Follows the first inference step of the toolkit's node set to the query it came from,
        // points the toolkit at that query's URI and re-renders. If there are no steps, next
        // throws; a missing query or identifier also throws. In each case the exception is printed
        // and the view stays as it was.
        QueryButton.addActionListener
            (new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                    	ToolkitUI.getInstance().getURI();
                        try
                        {
                        	IWNodeSet myIWNodeSet = ToolkitUI.getInstance().getNodeSet();
                        	IWInferenceStep currentIS = (IWInferenceStep) myIWNodeSet.getInferenceSteps().iterator().next();
                        	String queryURI = currentIS.getFromQuery().getIdentifier().getURIString();
                            ToolkitUI.getInstance().setURI(queryURI);
                            updateIWApp();
                        }
                        catch (Exception loadex)
                        {
                            System.out.println(loadex.toString());
                        }
                    }
                }
        );
        
        // Create the query panel and add button to it
        QueryPanel = new JPanel();
        QueryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // setSize is overwritten by the parent's layout manager on the next layout pass, so only
        // preferred or maximum sizes constrain these components.
        QueryPanel.setSize(new Dimension(800,50));
        QueryButton.setSize(new Dimension(800,50)); 
        QueryPanel.add(QueryButton);
        QueryPanel.setAlignmentX(LEFT_ALIGNMENT);
        
        //Create conclusion Label
        conclusionPanel = new JPanel();
        conclusionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        conclusionLabel = new JLabel("Conclusion: ");
        conclusionLabel.setSize(new Dimension(800, 50));
        conclusionPanel.setSize(new Dimension(800, 50));
        conclusionPanel.add(conclusionLabel);
        conclusionPanel.setAlignmentX(LEFT_ALIGNMENT);
        
        //Create divider between two panels
        qcPane.setDividerSize(0);
        qcPane.setMaximumSize(new Dimension(800,100));
        qcPane.setTopComponent(QueryPanel);
        qcPane.setBottomComponent(conclusionPanel);
        
        
        _submenuBar.setMinimumSize(new Dimension(800,30));
        
        //Add the components to the _IWPanel
        _IWPanel.add(qcPane);
        
        
        JMenu lensMag = new JMenu( "Lens Magnitude");
        
        JMenuItem lm1 = new JMenuItem("1");
        ActionListener lm1Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(1);
                updateIWApp();
            }
        };
        lm1.addActionListener(lm1Listener);
        
        JMenuItem lm2 = new JMenuItem("2");
        ActionListener lm2Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(2);
                updateIWApp();
            }
        };
        lm2.addActionListener(lm2Listener);

        JMenuItem lm3 = new JMenuItem("3");
        ActionListener lm3Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(3);
                updateIWApp();
            }
        };
        lm3.addActionListener(lm3Listener);
        
        JMenuItem lm4 = new JMenuItem("4");
        ActionListener lm4Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(4);
                updateIWApp();
            }
        };
        lm4.addActionListener(lm4Listener);
        
        JMenuItem lm5 = new JMenuItem("5");
        ActionListener lm5Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(5);
                updateIWApp();
            }
        };
        lm5.addActionListener(lm5Listener);
        
        JMenuItem lm10 = new JMenuItem("10");
        ActionListener lm10Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(10);
                updateIWApp();
            }
        };
        lm10.addActionListener(lm10Listener);
        
        JMenuItem lm25 = new JMenuItem("25");
        ActionListener lm25Listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setLensMagnitude(25);
                updateIWApp();
            }
        };
        lm25.addActionListener(lm25Listener);
        
        JMenuItem lmMax = new JMenuItem("max");
        ActionListener lmMaxListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // "max" is sent as the ordinary value 999 rather than as a separate flag.
                setLensMagnitude(999);
                updateIWApp();
            }
        };
        lmMax.addActionListener(lmMaxListener);
        
        lensMag.add(lm1);
        lensMag.add(lm2);
        lensMag.add(lm3);
        lensMag.add(lm4);
        lensMag.add(lm5);
        lensMag.add(lm10);
        lensMag.add(lm25);
        lensMag.add(lmMax);
        
        _submenuBar.add(lensMag);
        
        // A Swing component has a single parent, so adding QueryPanel and conclusionPanel here
        // moves them out of qcPane and below it in _IWPanel.
        _IWPanel.add(QueryPanel);
        _IWPanel.add(conclusionPanel);
        _IWPanel.add(_submenuBar);
        
        // Both info panes and their scroll panes share the same 400x200 preferred size.
        int infoPanelWidth = 400;
        int infoPanelHeight = 200;
        
        _NSInfoPanel.setLayout(new BorderLayout());
        _NSInfoPanel.setBorder(new TitledBorder(new EtchedBorder(), "Info for Selected NodeSet"));
        _NSInfoPanel.setPreferredSize(new Dimension(infoPanelWidth, infoPanelHeight));
        _NSInfoScrollPanel.setPreferredSize(new Dimension(infoPanelWidth, infoPanelHeight));
        _NSInfoPanel.add(_NSInfoScrollPanel);
        _provnInfoPanel.setLayout(new BorderLayout());
        _provnInfoPanel.setBorder(new TitledBorder(new EtchedBorder(), "Provenance Info"));
        _provnInfoPanel.setPreferredSize(new Dimension(infoPanelWidth, infoPanelHeight));
        _provnInfoScrollPanel.setPreferredSize(new Dimension(infoPanelWidth, infoPanelHeight));
        _provnInfoPanel.add(_provnInfoScrollPanel);
        
        _bottomPanel.setPreferredSize(new Dimension(800,200));
        // On a horizontal split, setTopComponent sets the left side and setBottomComponent the
        // right side.
        _bottomPanel.setTopComponent(_NSInfoPanel);
        _bottomPanel.setBottomComponent(_provnInfoPanel);
        browserMainPanel.setBottomComponent(_bottomPanel);
    }
    
    /**
     * Replace the content panel of the proof panel
     * @param content JPanel (which is going to set eventually as content)
     */
    public void setIWContentPanel(JPanel content)
    {
        // remove does nothing if the old panel is no longer a child. The new panel is appended
        // after the query, conclusion and menu components, so after the first swap the content
        // sits at the bottom of _IWPanel.
        if (_IWPanel.getComponentCount() > 0)
            _IWPanel.remove(_IWContentPanel);
        _IWContentPanel = content;
        _IWPanel.add(_IWContentPanel);
        Actions.updateAllEnabled();
        setVisible(true);
    }
    
    /**
     * Set the conclusion
     * @param conclusion the conclusion text
     */
    public void setConclusion(String conclusion)
    {
        conclusionLabel.setText("Conclusion: " + conclusion);
    }
    
    /**
     * Set the NodeSet info panel with this HTMLPanel
     * @param panel HTMLPanel
     */
    public void setNodeSetInfoPanel(HTMLPanel panel)
    {
        // A JViewport shows one view, so adding the new panel makes it the visible content of the
        // pane.
        _NSInfoScrollPanel.getViewport().remove(_NSInfoContentPanel);
        _NSInfoContentPanel = panel;
        _NSInfoScrollPanel.getViewport().add(_NSInfoContentPanel, BorderLayout.CENTER);
        Actions.updateAllEnabled();
        setVisible(true);
    }

    public void setProvenanceInfoPanel(HTMLPanel panel)
    {
        _provnInfoScrollPanel.getViewport().remove(_provnInfoContentPanel);
        _provnInfoContentPanel = panel;
        _provnInfoScrollPanel.getViewport().add(_provnInfoContentPanel, BorderLayout.CENTER);
        Actions.updateAllEnabled();
        setVisible(true);
    }

    
    /**
     * Clears the NodeSet Info panel
     */
    public void clearNodeSetInfoPanel()
    {
        // Blanks the current panel's text instead of swapping in a new panel, so a panel set
        // earlier by setNodeSetInfoPanel stays in place.
        _NSInfoContentPanel.setText("<html><body></body></html>");
        Actions.updateAllEnabled();
        setVisible(true);
    }
    
    /**
     * Clears the Provenance Info panel
     */
    public void clearProvenanceInfoPanel()
    {
        _provnInfoContentPanel.setText("<html><body></body></html>");
        Actions.updateAllEnabled();
        setVisible(true);
    }
    
    /**
     * Both accessors work on the static nsURI, which is shared across the class.
     */
    public String getURI()
    {
        return nsURI;
    }
    
    public void setURI(String uri)
    {
        nsURI = uri;
    }

    // update the main panel based on the type of the toolkit's URI
    public void updateIWApp() {
    	// getCurrentNodeSet loads the node set the toolkit's URI names. The type is taken from
    	// ToolkitUI's URI itself, since for a document with no node set getCurrentNodeSet keeps
    	// the older occurrence, or null.
    	IWNodeSetOccur ns = getCurrentNodeSet();
    	// This URI decides both the document type and what is rendered.
    	String uriStr = ToolkitUI.getInstance().getURI(); 
    	// Unknown format names are ignored by setFormat, so the previous format is kept in that
    	// case.
    	setFormat(ToolkitUI.getInstance().getSentenceFormat());
    // For a null or empty URI nothing is rebuilt and the info panes keep their text; only updateUI
    // runs.
    if (uriStr != null && !uriStr.equals(""))
        {
            // Only "NodeSet" and "Query" produce a view; any other type prints a message and then
            // just clears the info panes.
            String _typeDoc = IWDocHelper.getIWType(uriStr);
            if (_typeDoc.equals("NodeSet"))
            {

                // Register this changed node id
            	EditDagStyle.setNodeSetNodeId(currentNodeSet);
                // Render the node set as HTML
                String nsStr = ViewDagStyle.getNodeSetHTMLStringforToolkit(currentNodeSet, getLensMagnitude(), 
                												getNodeSetBrowserWidth(), getFormat());
                // Order matters: 80% becomes 95% first, then 70% becomes 80%. Reversed, a 70%
                // would end at 95%. For example, "width=70%" ends as "width=80%" and "width=80%"
                // as "width=95%".
                nsStr = nsStr.replaceAll("80%", "95%");
                nsStr = nsStr.replaceAll("70%", "80%");

                if (styleGraphical)
                {
                    // Built from the URI string and the static options, not from currentNodeSet or
                    // nsStr.
                    GraphicalBrowser _nodeSetBrowser = new GraphicalBrowser(uriStr, 
                    		UIBrowser.viewFullSentence, UIBrowser.sentenceLength, UIBrowser.verticalSpacing, 
                    		ToolkitUI.getInstance().getSentenceFormat());
                    _nodeSetBrowser.setVisible(true);
                    JPanel _proofP = new JPanel();
                    _proofP.setLayout(new BorderLayout());
                    JScrollPane _sp = new JScrollPane();
                    _sp.getViewport().add(_nodeSetBrowser, BorderLayout.CENTER);
                    _proofP.add(_sp, BorderLayout.CENTER);
                    setIWContentPanel(_proofP);
                    
                    // Getting the query and adding it to the button to the panel
                    try
                    {
                    	// Finds the query the same way as the query button, through the first
                    	// inference step; any missing link throws and resets the button text.
                    	IWNodeSet myIWNodeSet = currentNodeSet;
                    	IWInferenceStep currentIS = (IWInferenceStep) myIWNodeSet.getInferenceSteps().iterator().next();
                    	String queryURI = currentIS.getFromQuery().getIdentifier().getURIString();
                    	IWQuery _query = PMLObjectManager.getQuery(queryURI);
                    	String htmlQuery = KIFRenderer.renderQueryToHTMLSegment(_query, "KIF");
                    	// Removes every tag, so "<b>(p x)</b>" becomes "(p x)" before it is
                    	// wrapped in the button's own colored HTML.
                    	String strippedQuery = htmlQuery.replaceAll("<[^>]*>", "");
                    	QueryButton.setText("<HTML><font color=black>Current Query: </font><font color=blue>" + strippedQuery + "</font></HTML>");
                    }
                    catch (Exception _e)
                    {
                    	QueryButton.setText(initQueryButtonText);
                	}
                }
                else if(styleNarrative){
                	// Forces English for this render only; the next updateIWApp call resets the
                	// format from the toolkit.
                	setFormat("English");
                	ViewDagStyle.clearState();
                	String narrativeString = ViewDagStyle.getNarrativeStringForToolkit(currentNodeSet, getLensMagnitude(), getNodeSetBrowserWidth(), getFormat());
                	narrativeString = narrativeString.replaceAll("80%", "95%");
                    narrativeString = narrativeString.replaceAll("70%", "80%");
                	NodeSetBrowserPanel _nodeSetBrowser = new NodeSetBrowserPanel(narrativeString, false);
                    _nodeSetBrowser.setVisible(true);
                    JPanel _proofP = new JPanel();
                    _proofP.setLayout(new BorderLayout());
                    JScrollPane _sp = new JScrollPane();
                    _sp.getViewport().removeAll();
                    _sp.getViewport().add(_nodeSetBrowser, BorderLayout.CENTER);
                    _proofP.add(_sp, BorderLayout.CENTER);
                    setIWContentPanel(_proofP);
                }
                else                
                {                	
                    NodeSetBrowserPanel _nodeSetBrowser = new NodeSetBrowserPanel(nsStr, false);
                    _nodeSetBrowser.setVisible(true);
                    JPanel _proofP = new JPanel();
                    _proofP.setLayout(new BorderLayout());
                    JScrollPane _sp = new JScrollPane();
                    _sp.getViewport().removeAll();
                    _sp.getViewport().add(_nodeSetBrowser, BorderLayout.CENTER);
                    _proofP.add(_sp, BorderLayout.CENTER);
                    setIWContentPanel(_proofP);
                }
                
                // Leaves the label reading just "Conclusion: " after any node set render.
                setConclusion("");
            }
            else
                System.out.println("UIBrowser.updateIWApp: urltype not nodeset");

            // A separate test from the NodeSet one; since the type is a single string, at most one
            // of the two branches runs.
            if (_typeDoc.equals("Query"))
            {
                // Turning graphical off here means a node set viewed after a query renders as
                // narrative or HTML until Graphical is chosen again.
                styleGraphical = false;
                try
                {
                    currentQuery = ToolkitUI.getInstance().getQuery();
                }
                catch (Exception _e)
                {
                    JOptionPane.showMessageDialog(null, "Error reading Query");
                }
                // A null query shows the same dialog as an exception, and rendering then continues
                // with currentQuery as it is.
                if (currentQuery == null)
                    JOptionPane.showMessageDialog(null, "Error reading Query");
                
                String queryStr = ViewDagStyle.getQueryHTMLStringforToolkit(currentQuery);
                String htmlQuery = KIFRenderer.renderQueryToHTMLSegment(currentQuery, "KIF");
            	String strippedQuery = htmlQuery.replaceAll("<[^>]*>", "");
                // Unlike the node set branch, the stripped query is put into plain button text
                // without HTML coloring.
                QueryButton.setText("Current Query: " + strippedQuery);
                ConfigParamsLoader.getLocalIWHomePath();

                // Same ordered width rewrite as for node sets, so 70% becomes 80% and 80% becomes
                // 95%.
                queryStr = queryStr.replaceAll("80%", "95%");
                queryStr = queryStr.replaceAll("70%", "80%");

                NodeSetBrowserPanel _nodeSetBrowser = new NodeSetBrowserPanel(queryStr, false);
                _nodeSetBrowser.setVisible(true);
                JPanel _proofP = new JPanel();
                _proofP.setLayout(new BorderLayout());
                JScrollPane _sp = new JScrollPane();
                _sp.getViewport().add(_nodeSetBrowser, BorderLayout.CENTER);
                _proofP.add(_sp, BorderLayout.CENTER);                       
                setIWContentPanel(_proofP);
            }
            // Runs for every non-empty URI, whatever its type.
            clearNodeSetInfoPanel();
            clearProvenanceInfoPanel();
        }
        // Runs on every call, including when the URI is null or empty.
        updateUI();
    }
    
    // get the sentence format of the browser
    public String getFormat(){return _sentenceFormat;}
    
    // set the sentence format of the browser.
    public void setFormat(String newFormat)
    {
        // Only KIF, English, Raw, English(Local Pretty) and English(Prop Pretty) are stored; any
        // other string leaves the format unchanged. A null argument throws here.
        if (newFormat.equals("KIF"))
            _sentenceFormat = newFormat;
        if (newFormat.equals("English"))
            _sentenceFormat = newFormat;
        if (newFormat.equals("Raw"))
            _sentenceFormat = newFormat;
        if (newFormat.equals("English(Local Pretty)"))
            _sentenceFormat = newFormat;
        if (newFormat.equals("English(Prop Pretty)"))
            _sentenceFormat = newFormat;
    }

    // get the lens magnitude
    public int getLensMagnitude()
    {
        return _lensMagnitude;
    }
    
    // set the lens magnitude
    public void setLensMagnitude(int _newMagnitude)
    {
        // Stores any int as given; the menu supplies values from 1 to 25 and 999.
        _lensMagnitude = _newMagnitude;
    }

    // return the node set browser width
    public int getNodeSetBrowserWidth()
    {
        return _nodeSetBrowserWidth;
    }
    
    // set the node set browser width
    public void setNodeSetBrowserWidth(int newWidth)
    {
        _nodeSetBrowserWidth = newWidth;
    }
    
    /**
     * Get current node set
     */
    public IWNodeSetOccur getCurrentNodeSet()
    {
     	// Starts as the cached value, so it is returned unchanged when no reload is needed.
     	IWNodeSetOccur tempNS = currentNodeSet;
    
      	String uriStr = ToolkitUI.getInstance().getURI();
      	// Reloads only for a non-empty URI when nothing is cached or the cached identifier
      	// differs. For example, if the cache holds URI A and the toolkit now shows B, a reload is
      	// tried; if the toolkit still shows A, the cache is returned as is.
      	if (uriStr != null && !uriStr.equals("") &&
      			(currentNodeSet == null || 
      			!currentNodeSet.getIdentifier().getURIString().equals(uriStr)))
      	{	// update
      		tempNS = ToolkitUI.getInstance().getNodeSetOccur();
          	
          	// The loaded occurrence is accepted only if its identifier equals the URI. Otherwise
          	// the older cache, possibly null, is kept, as happens for a query URI.
          	if (tempNS != null && tempNS.getIdentifier().getURIString().equals(uriStr))
          	{
          		currentNodeSet = tempNS;
          		
          	}
      	}
        return currentNodeSet;
    }
    
    
    /**
     * Set current node set
     */
    public void setCurrentNodeSet(IWNodeSetOccur newNS)
    {
    	currentNodeSet = newNS;
    }
    
    /**
     * Get current individual node set
     */
    public IWNodeSetOccur getCurrentIndividualNodeSet()
    {
        return currentIndividualNodeSet;
    }
    
    /**
     * Set current individual node set
     */
    public void setCurrentIndividualNodeSet(IWNodeSetOccur newNS)
    {    
        currentIndividualNodeSet = newNS;
    }
    
    /**
     * The menu items and the button use their own anonymous listeners, so this method does
     * nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
    }   
    
    // a public method enabling the width of the panels to be fixed
    public void setBrowserSize(Dimension newSize)
    {
        // Only the current content panel is resized; a panel swapped in later by setIWContentPanel
        // keeps its own preferred size.
        _IWPanel.setPreferredSize(newSize);
        _IWContentPanel.setPreferredSize(newSize);    
    }
}
