/*
 * A read-only Swing HTML pane that shows a page loaded from a URL or from an HTML string, and
 * handles clicks on its own links. The constructors load the content and register the panel as its
 * own hyperlink listener. Load errors are printed rather than thrown. hyperlinkUpdate picks a
 * branch from the link's description: openURL javascript links fill the UIBrowser singleton's
 * provenance panel, NodeSetBrowser links push magnitude, width and URL into UIBrowser, Lookup
 * links replace this pane's text with a provenance page, fragment links scroll, and any other link
 * loads as a page.
 */
package org.solnerix.iw.app.browser;

import java.awt.Cursor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.solnerix.iw.app.browser.details.ProvenanceDetails;
import org.solnerix.iw.app.util.config.ConfigParamsLoader;

/**
 *	This class extends JEditorPane and adds support for Hyperlink.
 *
 */
public class HTMLPanel extends JEditorPane implements HyperlinkListener
{
	/**
	 * The default constructor.
	 */
	public HTMLPanel()
	{
	}

	/**
	 * The constructor.
	 * @param _site the URL of the website to be rendered.
	 */
	public HTMLPanel(String _site)
	{
		UIBrowser _iwb = UIBrowser.getInstance();
		try
		{
			URL url = new URL(_site);
			// setEditable and the listener registration run after setPage, so a failed load leaves
			// the pane editable and without link handling.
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
	 * Loads _site as a URL when isURL is true; otherwise treats _site itself as HTML markup to
	 * display.
	 */
	public HTMLPanel(String _site, boolean isURL)
	{
		String fileProtocolStr="";
		UIBrowser _iwb = UIBrowser.getInstance();
		if ( ConfigParamsLoader.isOSWindows() )
		{
			//Windows file protocol
			fileProtocolStr = "file:/";				
		}
		else
		{
			//Unix-like file protocol
			fileProtocolStr="file://";
		}
		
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
				// Setting the content type before setText makes the pane parse the string as HTML
				// instead of plain text.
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
		String fileProtocolStr="";
		// The file URL prefix depends on the OS and is used only by the Lookup branch, to rewrite
		// image paths.
		if ( ConfigParamsLoader.isOSWindows() )
		{
			//Windows file protocol
			fileProtocolStr = "file:/";				
		}
		else
		{
			//Unix-like file protocol
			fileProtocolStr="file://";
		}
		// Only clicks are handled; ENTERED and EXITED hover events are ignored.
		if ( event.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			// The cursor is kept so it can be restored after the wait cursor; the catch of
			// Throwable below lets that restore run even when handling fails.
			Cursor	_c = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			JEditorPane _pane = (JEditorPane)event.getSource();
			// Links that target a frame are handed to the HTMLDocument, which loads the target
			// frame itself.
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
					if (eventDesc.startsWith("javascript"))
					{
						// Takes the text between openURL( and the last ), dropping one more
						// character at each end, such as quotes: javascript:openURL('abc') gives
						// abc.
						String destStr = eventDesc.substring(eventDesc.indexOf("openURL(")+8+1, eventDesc.lastIndexOf(")")-1);
						String urlStr = null;
						try
						{
							urlStr = URLDecoder.decode(destStr, "UTF-8");
						}
						catch(Exception _e)
						{
							_e.printStackTrace();
						}
						String lookupStr = ProvenanceDetails.getProvenanceDetailsHTMLPage(urlStr, true, false, false);
						// The provenance page is shown in a new text-mode HTMLPanel, whose own
						// links come back to this method.
						HTMLPanel _PEDetails = new HTMLPanel(lookupStr, false);
						_PEDetails.setVisible(true);
						_iwb.setProvenanceInfoPanel(_PEDetails);
						} //javascript event
					else if (eventDesc.indexOf("NodeSetBrowser?")>=0) //rerendering
					{
						String urlStr = URLDecoder.decode(event.getURL().toString(), "UTF-8");	
						// Each name=value pair is matched case-insensitively, and a pair without =
						// throws and is caught below. If no url pair is present, urlStr keeps the
						// whole decoded link URL.
						String queryStr = urlStr.substring(urlStr.indexOf("?")+1);
						String nsUrlStr="",mgStr="", formatStr="", widthStr="",styleStr="";
						
						String[] params = queryStr.split("&");
						int nParams = params.length;
						for(int i=0;i<nParams;i++)
						{
							String[] tempParam = params[i].split("=");
							if ( tempParam[0].equalsIgnoreCase("w") )
							{
								widthStr = tempParam[1];
							}
							if ( tempParam[0].equalsIgnoreCase("mg") )
							{
								mgStr = tempParam[1];
							}
							if ( tempParam[0].equalsIgnoreCase("fm") )
							{
								formatStr = tempParam[1];
							}
							if ( tempParam[0].equalsIgnoreCase("st") )
							{
								styleStr = tempParam[1];
							}
							if ( tempParam[0].equalsIgnoreCase("url") )
							{
								urlStr = tempParam[1];
							}
						}
						
						if (mgStr.equals("")==false)
						{
							// A non-numeric mg or w value throws NumberFormatException, which is
							// caught below, so the later setters and setURI are skipped.
							_iwb.setLensMagnitude(Integer.parseInt(mgStr));
						}
						if (widthStr.equals("")==false)
						{
							_iwb.setNodeSetBrowserWidth(Integer.parseInt(widthStr));
						}
						_iwb.setURI(urlStr);
					} //rerendering
					else if (eventDesc.indexOf("Lookup?")>=0)
					{
						String urlStr = URLDecoder.decode(eventDesc, "UTF-8");	
						String queryStr = urlStr.substring(urlStr.indexOf("?")+1);
						String elemUriStr="",modeStr="full";
						
						String[] params = queryStr.split("&");
						int nParams = params.length;
						for(int i=0;i<nParams;i++)
						{
							String[] tempParam = params[i].split("=");
							if ( tempParam[0].equalsIgnoreCase("mode") )
							{
								modeStr = tempParam[1];
							}
							
							if ( tempParam[0].equalsIgnoreCase("uri") )
							{
								elemUriStr = tempParam[1];
							}
							
						}
						
						boolean fullMode = false;
						// mode defaults to full, so a link without a mode pair gets the full page.
						if ( modeStr != null && modeStr.equalsIgnoreCase("full") )
						{
							fullMode=true;
						}
						else
						{
							fullMode=false;
						}
						String lookupStr = ProvenanceDetails.getProvenanceDetailsHTMLPage(elemUriStr, fullMode, false, false);
						//pointing to images folder
						String iwhomeStr = ConfigParamsLoader.getLocalIWHomePath();
						lookupStr = lookupStr.replace("/iwbrowser/images", fileProtocolStr+iwhomeStr+System.getProperty("file.separator")+"images");
						_pane.setContentType("text/html");
						_pane.setText(lookupStr);
					}
					else if(eventDesc.startsWith("#"))
					{
						_pane.scrollToReference(eventDesc.substring(1)); // remove first char
					}
					else
					{
						// setPage(String) needs an absolute URL; a relative one throws and is only
						// printed.
						_pane.setPage(eventDesc);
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
