/*
 * Serves an HTML page of provenance details for the resource named by the uri request parameter.
 * GET is handed to POST, which reads the mode, reg and reqreg parameters and includes /InitConfig.
 * It then passes the uri with three flags to ProvenanceDetails and writes the returned page as
 * text/html.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.browser.details.ProvenanceDetails;
import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.v2.pmlp.IWIdentifiedThing;

/**
 * 
 * This servlet is used to view IWPProvenanceElement details given a uri. 
 * 
 */

public class ViewProvenance extends HttpServlet {

	public final static int WITHOUT_HEADER = 0;
	public final static int WITH_HEADER = 1;
	
	String browseProvenanceStr = "/ViewProvenance?uri=";
	String browseNodeSetStr = "/NodeSetBrowser?uri=";
	String browseQueryStr = "/RenderQuery?uri=";

	IWIdentifiedThing pe = null;
	Ontology iwOntModel = null;
		

	public void doGet (HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException {
		doPost(request, response);		
	}
	
    public void doPost (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    	
    	String paramMode = null;
    	String paramUri = null;
    	String paramReg = null;
    	String paramReqReg = null;
    	String details = "";
    	String title = "";
    	
    	paramMode = request.getParameter("mode");
    	paramUri = request.getParameter("uri");
    	paramReg = request.getParameter("reg");
    	paramReqReg = request.getParameter("reqreg");
    	
    	//reads configuration variables
    	RequestDispatcher initDisp = request.getRequestDispatcher("/InitConfig");
		initDisp.include(request, response);
		
    	PrintWriter out = response.getWriter();
        
    	boolean fullMode = false; 
    	boolean includeRegInfo = false;
    	boolean requestRegInfo = false;
    			

    	// Each flag is set only on an exact, case-insensitive match: mode=FULL sets fullMode,
    	// while mode=summary or a missing mode leaves it false.
    	if(paramMode!=null && paramMode.equalsIgnoreCase("full")) {
    		fullMode = true;
    	}		
    	//use word yes for registration information
    	if(paramReg!=null && paramReg.equalsIgnoreCase("yes")) {
    		includeRegInfo = true;
    	}
    	// reqreg feeds a separate flag from reg, so the two are independent; reg=yes&reqreg=no
    	// gives includeRegInfo true and requestRegInfo false.
    	if(paramReqReg!=null && paramReqReg.equalsIgnoreCase("yes")) {
    		requestRegInfo = true;
    	}

    	//get the html page for viewing the resource details
    	String htmlPageContent = ProvenanceDetails.getProvenanceDetailsHTMLPage(paramUri, fullMode, includeRegInfo, requestRegInfo);
    	
		response.setContentType("text/html");		
		out.println(htmlPageContent);
		out.flush();
    }


}
