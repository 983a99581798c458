/*
 * Lays out and paints a proof tree as boxes in a Swing panel. The constructor sizes the boxes from
 * the font, loads the root NodeSet occurrence and, when it loads, calls place recursively. place
 * appends one Box per occurrence to _boxes and fixes its position, growing _nextX and _bottom,
 * which then set the preferred size. paintComponent draws from _boxes alone. A mouse click tests
 * every box against the pointer and calls select, which marks the box and fills the UIBrowser
 * panes for its NodeSet.
 */
package org.solnerix.iw.app.browser.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.solnerix.iw.app.browser.NodeSetInfoPanel;
import org.solnerix.iw.app.browser.RenderNodeSet;
import org.solnerix.iw.app.browser.UIBrowser;
import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.util.IWPMLObjectManager;

/**
 * Draws the proof below a NodeSet: one box for each NodeSet occurrence, the conclusion at the
 * top and the antecedents of its selected inference step in the row below, with a line from
 * each antecedent up to its conclusion. A box holds the first sentenceLength characters of the
 * conclusion, or nothing when only the topology is shown. A click on a box shows that NodeSet's
 * conclusion and info in UIBrowser.
 */
public class GraphicalBrowser extends JPanel
{
    static final int MARGIN = 20;
    static final int GAP = 15;
    static final int PAD = 6;

    /**
     * One laid-out node: its occurrence, the box of its conclusion (null for the root), its
     * plain-text sentence and its top-left corner.
     */
    class Box
    {
        IWNodeSetOccur nodeSet;
        Box conclusion;
        String sentence;
        int x, y;
    }

    protected List _boxes = new ArrayList();
    protected Box _selected = null;
    protected boolean _viewFullSentence;
    protected int _sentenceLength;
    protected int _verticalSpacing;
    protected String _sentenceFormat;
    /**
     * _nextX is the x of the next leaf, starting at the margin. _bottom is the lowest box edge
     * placed so far.
     */
    protected int _boxWidth, _boxHeight, _nextX = MARGIN, _bottom = 0;

    public GraphicalBrowser(String nodeSetUri, boolean viewFullSentence, int sentenceLength, int verticalSpacing,
            String sentenceFormat)
    {
        _viewFullSentence = viewFullSentence;
        _sentenceLength = sentenceLength;
        _verticalSpacing = verticalSpacing;
        _sentenceFormat = sentenceFormat;
        setBackground(Color.white);
        setFont(new Font("Monospaced", Font.PLAIN, 12));
        FontMetrics fm = getFontMetrics(getFont());
        _boxHeight = fm.getHeight() + 2 * PAD;
        // Without full sentences each box is a square of the box height. For a font 15 pixels high
        // with 'n' 7 pixels wide, 30 characters give a box 222 wide and 27 high.
        _boxWidth = viewFullSentence ? fm.charWidth('n') * sentenceLength + 2 * PAD : _boxHeight;

        IWNodeSetOccur root = IWPMLObjectManager.loadNodeSetOccurrence(nodeSetUri, 999);
        if (root != null)
            place(root, null, 0);
        // After the last leaf, _nextX is that leaf's x plus the box width plus GAP. Subtracting
        // GAP and adding MARGIN leaves a right margin equal to the left one.
        setPreferredSize(new Dimension(_nextX - GAP + MARGIN, _bottom + MARGIN));

        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                for (int i = 0; i < _boxes.size(); i++)
                {
                    Box b = (Box) _boxes.get(i);
                    // The loop does not stop at the first hit, so where boxes overlap, the one
                    // added last ends up selected.
                    if (e.getX() >= b.x && e.getX() < b.x + _boxWidth && e.getY() >= b.y && e.getY() < b.y + _boxHeight)
                        select(b);
                }
            }
        });
    }

    /**
     * Places the box of ns and those of its antecedents: leaves go left to right, and a
     * conclusion sits centred above its antecedents. Returns the box.
     */
    private Box place(IWNodeSetOccur ns, Box conclusion, int level)
    {
        Box b = new Box();
        b.nodeSet = ns;
        b.conclusion = conclusion;
        b.sentence = plainText(RenderNodeSet.renderConclusion(ns, _sentenceFormat));
        // Each tree level sits _verticalSpacing pixels below the one above, starting at the top
        // margin.
        b.y = MARGIN + level * _verticalSpacing;
        _bottom = Math.max(_bottom, b.y + _boxHeight);
        _boxes.add(b);

        List ants = new ArrayList();
        IWInferenceStepOccur step = ns.getSelectedInferenceStepOccurrence();
        if (step != null)
            ants = step.getAntecedentNodeSetOccurrences();
        // Leaves take the next free slot in the order the walk reaches them. Only leaves advance
        // _nextX, each by one box width plus GAP.
        if (ants.isEmpty())
        {
            b.x = _nextX;
            _nextX += _boxWidth + GAP;
        }
        else
        {
            Box first = null, last = null;
            for (int i = 0; i < ants.size(); i++)
            {
                last = place((IWNodeSetOccur) ants.get(i), b, level + 1);
                if (first == null)
                    first = last;
            }
            // Antecedents at x 20 and 260 put the conclusion at 140. With a single antecedent, the
            // conclusion sits straight above it. Integer division rounds down.
            b.x = (first.x + last.x) / 2;
        }
        return b;
    }

    /** The text of rendered HTML, on one line. */
    static String plainText(String html)
    {
        // Tags become spaces and the common entities are decoded. '&amp;' is decoded last, so text
        // like "&amp;lt;" ends as "&lt;" rather than "<".
        return html.replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ").replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&amp;", "&")
                .replaceAll("\\s+", " ").trim();
    }

    protected void select(Box b)
    {
        _selected = b;
        repaint();
        UIBrowser ui = UIBrowser.getInstance();
        ui.setConclusion(b.sentence);
        ui.setCurrentIndividualNodeSet(b.nodeSet);
        NodeSetInfoPanel nsip = new NodeSetInfoPanel();
        nsip.setText(new RenderNodeSet(b.nodeSet, ui.getFormat(), "Dag").getNodeSetInfoHTMLForToolkitBrowser());
        // Setting the caret to 0 scrolls the new info panel to its top.
        nsip.setCaretPosition(0);
        ui.setNodeSetInfoPanel(nsip);
        // The provenance pane is cleared since its page came from a link of the previously
        // selected NodeSet.
        ui.clearProvenanceInfoPanel();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.gray);
        for (int i = 0; i < _boxes.size(); i++)
        {
            Box b = (Box) _boxes.get(i);
            // Each line runs from the top centre of an antecedent to the bottom centre of its
            // conclusion. Lines are drawn before the boxes, so the fills cover their ends.
            if (b.conclusion != null)
                g.drawLine(b.x + _boxWidth / 2, b.y, b.conclusion.x + _boxWidth / 2, b.conclusion.y + _boxHeight);
        }
        for (int i = 0; i < _boxes.size(); i++)
        {
            Box b = (Box) _boxes.get(i);
            g.setColor(b == _selected ? new Color(255, 230, 160) : new Color(225, 235, 250));
            g.fillRect(b.x, b.y, _boxWidth, _boxHeight);
            g.setColor(Color.darkGray);
            g.drawRect(b.x, b.y, _boxWidth, _boxHeight);
            if (_viewFullSentence)
            {
                String s = b.sentence;
                // With sentenceLength 30, a 50-character sentence shows its first 27 characters
                // plus "...", 30 in all. Math.max keeps a length under 3 from giving a negative
                // substring end.
                if (s.length() > _sentenceLength)
                    s = s.substring(0, Math.max(0, _sentenceLength - 3)) + "...";
                g.setColor(Color.black);
                g.drawString(s, b.x + PAD, b.y + PAD + fm.getAscent());
            }
        }
    }
}
