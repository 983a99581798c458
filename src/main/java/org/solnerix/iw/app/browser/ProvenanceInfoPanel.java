/*
 * A read-only Swing HTML pane for provenance pages that handles its own link clicks. The
 * constructors load a URL or an HTML string and register the pane as its own listener.
 * hyperlinkUpdate acts only on activated links: frame links go to the document, "javascript"
 * openURL links render details into a new HTMLPanel handed to the UIBrowser singleton, "Lookup?"
 * links render details in place with image paths pointed at local files, and anything else loads
 * the link URL. A wait cursor shows while a link is handled.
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

public class ProvenanceInfoPanel extends HTMLPanel implements HyperlinkListener
{
  public ProvenanceInfoPanel()
  {
    super();
    setContentType("text/html");
    setEditable(false);
    addHyperlinkListener(this);
  }

  /**
   * setEditable and the listener registration come after setPage, so both are skipped when the URL
   * is malformed or cannot be loaded; failures are only printed.
   */
  public ProvenanceInfoPanel(String _site)
  {
    super();
    try
    {
      URL url = new URL(_site);
      setPage(url);
      setEditable(false);
      addHyperlinkListener(this);
    }
    catch(MalformedURLException e)
    {
      System.out.println("[HTMLPanel] Malformed URL :"+_site+"\n"+e);
    }
    catch(IOException e)
    {
      System.out.println("[HTMLPanel] IOException: "+e);
    }
  }
  
  /**
   * When isURL is false, _site is taken as HTML markup instead of an address.
   */
  public ProvenanceInfoPanel(String _site, boolean isURL)
  {
    super();
    try
    {
      if (isURL) {
	URL url = new URL(_site);
	setPage(url);
	setEditable(false);
	addHyperlinkListener(this);
      }
      else {
	// _site is text
	setContentType("text/html");
	setText(_site);
	setEditable(false);
	addHyperlinkListener(this);
      }
    }
    catch(MalformedURLException e)
    {
      System.out.println("[HTMLPanel] Malformed URL :"+_site+"\n"+e);
    }
    catch(IOException e)
    {
      System.out.println("[HTMLPanel] IOException: "+e);
    }
  }
  
  @Override
  public void hyperlinkUpdate(HyperlinkEvent event)
  {
    UIBrowser _iwb = UIBrowser.getInstance();
    
    String fileProtocolStr = "";
    
    // The file URL prefix used for local images depends on the operating system.
    if (ConfigParamsLoader.isOSWindows())
    {
      fileProtocolStr = "file:/";
    }
    else
    {
      fileProtocolStr = "file://";
    }
    
    if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      // The cursor is saved so it can be restored below; exceptions are caught inside, so
      // restoration happens on failure too.
      Cursor _c=getCursor();
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      JEditorPane _pane=(JEditorPane)event.getSource();
      
      if ( event instanceof HTMLFrameHyperlinkEvent)
      { 
        HTMLFrameHyperlinkEvent _evt=(HTMLFrameHyperlinkEvent)event;
        String _urlStr = event.getURL().toString();
        HTMLDocument _doc=(HTMLDocument)_pane.getDocument();
        _doc.processHTMLFrameHyperlinkEvent(_evt);
      } else {
        try { // catch any exceptions and use the default rendering
          String eventDesc = event.getDescription().trim();
          if (eventDesc.startsWith("javascript")) {
            // from <a href="javascript: ... openURL('<uri>') ...">
            // get <uri>
            String destStr = eventDesc.substring(eventDesc.indexOf("openURL(")+9, eventDesc.lastIndexOf(")")-1);
            
            // destStr skips the 8 characters of "openURL(" plus the opening quote and ends before
            // the character preceding the last ')', so "...openURL('a%3Ab')" yields "a%3Ab", which
            // decodes to "a:b".
            String urlStr = null;
            
            // If decoding fails, urlStr stays null and is still passed on.
            try {
              urlStr = URLDecoder.decode(destStr, "UTF-8");
            } catch (Exception _e) {
              _e.printStackTrace();
            }            
            
              // Details are built in full mode and shown in a separate panel set on the browser,
              // not in this pane.
              String lookupStr = ProvenanceDetails.getProvenanceDetailsHTMLPage(urlStr, true, false, false);
              HTMLPanel _PEDetails = new HTMLPanel(lookupStr, false);
	      _PEDetails.setVisible(true);
              _iwb.setProvenanceInfoPanel(_PEDetails);
          } else if (eventDesc.indexOf("Lookup?") >= 0) {
            // The description is decoded and then split after the first '?' into name=value pairs:
            // "mode" defaults to full, "uri" to empty, and a later duplicate wins. For example,
            // "Lookup?uri=x&mode=brief" gives uri x and fullMode false.
            String urlStr = URLDecoder.decode(eventDesc, "UTF-8");
            String queryStr = urlStr.substring(urlStr.indexOf("?") + 1);
            String elemUriStr = "";
            String modeStr = "full";
            String[] params = queryStr.split("&");
            int nParams = params.length;
            for (int i = 0; i < nParams; i++) {
              String[] tempParam = params[i].split("=");
              if (tempParam[0].equalsIgnoreCase("mode")) {
                modeStr = tempParam[1];
              }
              if (tempParam[0].equalsIgnoreCase("uri")) {
                elemUriStr = tempParam[1];
              }
            }
            boolean fullMode = false;
            if (modeStr != null && modeStr.equalsIgnoreCase("full")) {
              fullMode = true;
            }
            String lookupStr = ProvenanceDetails.getProvenanceDetailsHTMLPage(
                elemUriStr, fullMode, false, false);
            // point "/iwbrowser/images" at the local IW home images directory
            String iwhomeStr = ConfigParamsLoader.getLocalIWHomePath();
            // Image paths in the generated page are rewritten to the local IW home so the pane can
            // load them from disk.
            lookupStr = lookupStr.replace("/iwbrowser/images", fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images");
            _pane.setContentType("text/html");
            _pane.setText(lookupStr);
          } else {
            _pane.setPage(event.getURL());
          }
        } catch (Throwable _t) {                
          _t.printStackTrace();
        }            
      }
      setCursor(_c);
            
    }
    
    
  }
  
}
