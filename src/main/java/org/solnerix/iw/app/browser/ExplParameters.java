/*
 * Shows an abstracted explanation of a PML proof. The proof url is sent to the abstractor service
 * set in IWContext.Config, and the first line of the reply is taken as the url of the abstracted
 * proof. That node set is loaded, and its English conclusion, a lens-style English justification
 * from NodeSetBrowser and a browse link are wrapped in the ExplainerTemplate header and footnote.
 * A missing url or a Query document gets a short message page instead, and doGet delegates to
 * doPost.
 */
package org.solnerix.iw.app.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.browser.util.ExplainerTemplate;
import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.app.util.config.IWContext;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Servlet implementation; displays an abstracted explanation of a PML proof
 */
public class ExplParameters extends HttpServlet {

    /**
     * The /InitConfig resource is included before this servlet writes anything, so its output
     * comes first in the response.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	RequestDispatcher disp = request.getRequestDispatcher("/InitConfig");
    	disp.include(request, response);
    	
    	String _message = "";
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        String _proofURL = request.getParameter("url");
        if (_proofURL == null){
        	_message = "A proof URL is required for explaining a proof.";
        	out.println(ExplainerTemplate.HEADER_SIMPLIFIED + "<body><H3>" + _message + "</H3></body>" + ExplainerTemplate.FOOTNOTE);
        	return;
        }
        String _typeDoc = IWDocHelper.getIWType(_proofURL);
        // Query documents are refused before any call to the abstractor.
        if (_typeDoc.equals("Query")){
        	out.println(ExplainerTemplate.HEADER_SIMPLIFIED + 
        			  "<body>No abstracted proof available for a Query.</body>" 
        			+ ExplainerTemplate.FOOTNOTE);
        	return;
        }
        // Encoding "#" as %23 keeps the fragment of the proof url inside the abstractor's url
        // parameter, so it does not end the request URL there.
        String tempProofURL = _proofURL.replaceAll("#", "%23");
        // the abstractor service answers with the URL of the abstracted proof
        URL url = new URL(IWContext.Config.ABSTRACTOR_URI + "?url=" + tempProofURL);
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
        // Only the first line is read; a null reply or an empty line goes to the else branch.
        String abstractedURL = in.readLine();
        String _script = ""; 
        String _beginBody = "<body>\n";
        String _endBody = "</body>\n";
        String _doc = "";
        if (abstractedURL != null && !(abstractedURL.equals(""))){
        	_doc += "<H3>Proof starting at: " + escapeHtml(_proofURL) + "</H3>\n";
	        
			try {
		        // %23 is turned back into "#" wherever the abstracted url is used as a node set
		        // url, while the Browse link keeps the encoded form for use inside a query string.
		        IWNodeSet _ns = PMLObjectManager.getNodeSet(abstractedURL.replaceAll("%23", "#"), 1);
		        
				_doc += "<h3>Current answer</h3><ul><li>" + RenderNodeSet.renderConclusion(_ns, "English") + "</li></ul>";
				_doc += "<h3>Brief justification for the answer</h3>\n<BR>";
				NodeSetBrowser _nsb = new NodeSetBrowser();
				_doc += _nsb.printLensEnglishStyle(abstractedURL.replaceAll("%23", "#"));
				_doc += "<p><b>URI of Abstracted Proof:</b> " + abstractedURL.replaceAll("%23", "#") + " <A HREF=" + IWContext.Config.BROWSER_URI + "NodeSetBrowser" + "?url=" + abstractedURL + ">[Browse]</A>";
				} catch (Exception e) {
				// A load or render failure keeps the heading already in _doc and appends an error
				// note, so the page is still written.
				System.out.println("Error loading nodeset");
				_doc += "There was an error when loading the nodeset";
			}
        }else{
        // _message is still empty at this point, so this branch writes an empty heading.
        _doc += "<H3>" + _message + "</H3>\n";
        _script += "";
        }

        
        out.println(ExplainerTemplate.HEADER_SIMPLIFIED 
		        	+ _beginBody 
		        	+ _script
		        	+ _doc 
		        	+ _endBody 
		        	+ ExplainerTemplate.FOOTNOTE);
    }

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b&c becomes a&lt;b&amp;c, and
	 * null gives an empty string.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
