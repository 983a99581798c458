/*
 * Writes the serialized form of a PML object, named by the uri request parameter, back to the
 * client. After including /InitConfig, it asks IWDocHelper for the object's type. A node set or a
 * query is loaded through its own PMLObjectManager getter, and any other type through the generic
 * getter. The result is printed as text/xml. When the parameter is missing or nothing loads, a
 * short HTML message is sent instead.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * 
 * This servlet is used to view the code/serialization of any PMLObject given a uri. 
 * 
 */

public class ViewPMLObjectCode extends HttpServlet {

	Ontology iwOntModel = null;
		

	public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);		
	}
	
    public void doPost (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    	
    	String paramUri = null;
    	paramUri = request.getParameter("uri");
    	
    	//reads configuration variables
    	RequestDispatcher initDisp = request.getRequestDispatcher("/InitConfig");
		initDisp.include(request, response);
		
    	PrintWriter out = response.getWriter();
        
    	response.setContentType("text/html");		
		
    	String content = null;
    
    	if (paramUri != null) {
    		// The type string is compared ignoring case, so NodeSet and nodeset both select the
    		// node set path; any other value falls through to the generic loader.
    		if (IWDocHelper.getIWType(paramUri).equalsIgnoreCase("NodeSet")){
				IWNodeSet ns = PMLObjectManager.getNodeSet(paramUri);
				if (ns != null)
					content = PMLObjectManager.printPMLObjectToString(ns);
    		} 
    		else if (IWDocHelper.getIWType(paramUri).equalsIgnoreCase("Query")){
    			IWQuery query = PMLObjectManager.getQuery(paramUri);
    			if (query != null)
    				content = PMLObjectManager.printPMLObjectToString(query);
    		}
    		else {
    			PMLObject po = (org.solnerix.pml.v2.PMLObject)PMLObjectManager.getPMLObject(paramUri);
        		if (po != null) {
        			content = PMLObjectManager.printPMLObjectToString(po);
        		}
    		}
    		
    		// content stays null only if the chosen loader returned null, so null here means the
    		// object could not be loaded.
    		if (content != null) {
    			response.setContentType("text/xml");		
    		}
    		else {
    			response.setContentType("text/html");		
    			// The uri comes straight from the request, so it is escaped before being echoed;
    			// for example a<b becomes a&lt;b.
    			content = "<h4>Unable to load "+escapeHtml(paramUri)+"</h4>";
    		} 
    	}
    	else { 
			response.setContentType("text/html");		
			content = "<h4>Request missing uri parameter.</h4>";
    	}
    	
		out.println(content);
		out.flush();
    
    }
    
    /**
     * Escapes HTML special characters so request values can be echoed safely.
     */
    private static String escapeHtml(String s) {
    	// Null passes through as null. The ampersand is replaced first so the entities added by
    	// the later replacements are not escaped a second time.
    	if (s == null)
    		return null;
    	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			.replace("\"", "&quot;").replace("'", "&#39;");
    }
    
}
