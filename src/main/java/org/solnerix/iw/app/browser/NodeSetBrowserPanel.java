/*
 * A subclass of HTMLPanel for the toolkit proof view that replaces its link handling. Clicks on
 * toolkitNodeSetBrowser links look up a node by its nodeID in the UIBrowser singleton's current
 * node set. They render that node's information into a new NodeSetInfoPanel and clear the
 * provenance panel. BrowseProof links give the text after ? to the ToolkitUI singleton as its URI
 * and refresh its top pane. Frame links go to the document, and any other link is only reported on
 * standard output.
 */
package org.solnerix.iw.app.browser;

import java.awt.Cursor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.solnerix.iw.app.tk.ToolkitUI;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;

/**
 *	This class extends HTMLPanel and adds support for Hyperlink.
 *  This class is mainly for rendering the NodeSet tree and proof information.
 */
public class NodeSetBrowserPanel extends HTMLPanel implements HyperlinkListener
{

	/**
	 * The constructor.
	 */
	public NodeSetBrowserPanel()
	{
		super();
	}

	/**
	 * The constructor.
	 * @param _site the URL of the website to be rendered.
	 */
	public NodeSetBrowserPanel(String _site)
	{
		// HTMLPanel(String) already loads the same URL and registers this panel as a listener
		// before the lines below do it again.
		super(_site);
		try
		{
			URL url = new URL(_site);
			setPage(url);
			setEditable(false);
			addHyperlinkListener(this);
		}
		catch ( MalformedURLException e )
		{
			System.out.println("[HTMLPanel] Malformed URL :" + _site + "\n" + e);
		}
		catch ( IOException e )
		{
			System.out.println("[HTMLPanel] IOException: " + e);
		}
	}


	/**
	 * This constructor uses HTMLPanel's empty default constructor, so all loading and listener
	 * setup happens here.
	 */
	public NodeSetBrowserPanel(String _site, boolean isURL)
	{

		try
		{
			if ( isURL == true )
			{
				URL url = new URL(_site);
				setPage(url);
				setEditable(false);
				addHyperlinkListener(this);
			}
			else
			{
				setContentType("text/html");
				setText(_site);
				setEditable(false);
				addHyperlinkListener(this);
			}

		} 
		catch ( MalformedURLException e )
		{
			System.out.println("[HTMLPanel] Malformed URL :" + _site + "\n" + e);
		}
		catch ( IOException e )
		{
			System.out.println("[HTMLPanel] IOException: " + e);
		}
	}

	/**
	 * Inherited from HyperLinkListener to render the rendered mouse-clicked document.
	 * @param    event a hyperlink mouse activated event
	 */
	public void hyperlinkUpdate( HyperlinkEvent event )
	{
		UIBrowser _iwb = UIBrowser.getInstance();
		// Only activated links are handled; the wait cursor is replaced by the saved cursor
		// afterwards, even when handling throws.
		if ( event.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			Cursor	_c = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			NodeSetBrowserPanel _pane = (NodeSetBrowserPanel)event.getSource();
			if ( event instanceof HTMLFrameHyperlinkEvent )
			{
				HTMLFrameHyperlinkEvent _evt = (HTMLFrameHyperlinkEvent)event;
				String _url = event.getURL().toString();

				HTMLDocument _doc = (HTMLDocument)_pane.getDocument();
				_doc.processHTMLFrameHyperlinkEvent(_evt);
			}
			else
			{
				try
				{
					String eventDesc = event.getDescription().trim();

					if (eventDesc.indexOf("toolkitNodeSetBrowser?")>=0)
					{
						// The query text is not URL-decoded. For
						// toolkitNodeSetBrowser?action=show&nodeID=42 it yields nodeID 42, while a
						// missing or non-numeric nodeID makes Long.parseLong throw, which is
						// caught below.
						String queryStr = eventDesc.substring(eventDesc.indexOf("?")+1);
						String actionStr="",nodeIDStr="";

						String[] params = queryStr.split("&");
						int nParams = params.length;
						for(int i=0;i<nParams;i++)
						{
							String[] tempParam = params[i].split("=");
							if ( tempParam[0].equalsIgnoreCase("action") )
							{
								actionStr = tempParam[1];
							}

							if ( tempParam[0].equalsIgnoreCase("nodeID") )
							{
								nodeIDStr = tempParam[1];
							}
						}

						IWNodeSetOccur currentNS = _iwb.getCurrentNodeSet();
						IWNodeSetOccur currentIndNS = currentNS.getNodeByID(Long.parseLong(nodeIDStr));
						// The selected node is rendered in Dag style with the browser's current
						// format.
						RenderNodeSet rns = new RenderNodeSet(currentIndNS, _iwb.getFormat(), "Dag");
						NodeSetInfoPanel nsip = new NodeSetInfoPanel();
						nsip.setContentType("text/html");
						String nsiStr = rns.getNodeSetInfoHTMLForToolkitBrowser();
						nsip.setText(nsiStr);
						_iwb.setNodeSetInfoPanel(nsip);
						_iwb.clearProvenanceInfoPanel();

					}
					else if ( eventDesc.indexOf("BrowseProof?")>=0 )
					{
						// Everything after the first ? becomes the URI, so BrowseProof?abc sets
						// abc before the top pane is refreshed.
						ToolkitUI.getInstance().setURI(eventDesc.substring(eventDesc.indexOf("?")+1));
						ToolkitUI.getInstance().updateTopPane();

					}
					else
					{
						System.out.println("NodeSetBrowserPanel: " + "Unimplemented process request error for " +
								eventDesc);
					}
				}
				catch ( Throwable _t )
				{
					_t.printStackTrace();
				}
			}
			setCursor(_c);
		}

	}
}
