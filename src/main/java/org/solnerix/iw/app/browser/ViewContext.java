/*
 * Renders a node set's conclusion followed by its context: the axioms it rests on and, struck
 * through, any discharged axioms. doPost first includes /InitConfig, then loads the node set named
 * by the uri parameter and gets both lists from AxiomHelper. Each entry is built by
 * getNodeSetHtmlString, which links its English rendering to a JavaScript openContext call. The
 * fragment is wrapped in a page with the shared style, the browser script and an RDF alternate
 * link; GET requests take the same path.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.browser.util.BasicTemplate;
import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.rendering.SentenceRenderer;
import org.solnerix.iw.pml.util.AxiomHelper;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * This servlet shows the conclusion of a nodeset together with its axioms
 * and discharged axioms.
 */
public class ViewContext extends HttpServlet {
  
  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

    String paramUri = null;
    /**
     * initialize all request parameters
     */
    paramUri = request.getParameter("uri");
    // /InitConfig is included before the writer is taken and before any output here, so anything
    // it writes comes ahead of this page.
    RequestDispatcher initDisp = request.getRequestDispatcher("/InitConfig");
    initDisp.include(request, response);

    PrintWriter out = response.getWriter();
    String htmlStr = "";
    String content = "";
    // With no uri parameter, content stays empty and the page has only its head and an empty body.
    if (paramUri != null) {
      
      // get nodeset
      IWNodeSet ns = PMLObjectManager.getNodeSet(paramUri,999);
      
      // render nodeset in HTML if there are axioms
      AxiomHelper ah = new AxiomHelper();
      List axioms = new ArrayList(); 
      List discharged = new ArrayList(); 
      IWNodeSet axiom = null; 
      IWNodeSet dAxiom = null;
      // The result's first element is the axiom list and its second the discharged list. A null
      // element keeps the empty list created above.
      List result = ah.getAxiomsWithDischarged(ns);
      if (result != null && result.size() > 0) { 
        if (result.get(0) != null) axioms = (List)result.get(0); 
        if (result.get(1) != null) discharged = (List)result.get(1); 
      }
      
      content += "<h4>" + getNodeSetHtmlString(ns) + "</h4>";
      content += "<h4>Context:</h4>";
      // Axioms whose rendering is empty are left out, but the list tags are still written even if
      // every entry is skipped.
      if (axioms != null && axioms.size() > 0) {
        int size = axioms.size();
        content += "<ul>";
          for (int i = 0; i < size; i++) {
            axiom = (IWNodeSet)axioms.get(i);
            String axiomConc = getNodeSetHtmlString(axiom);
            if (axiomConc != null && axiomConc.trim().length() > 0) {
              content += "<li>" + axiomConc + "</li>";
            }
          }
        content += "</ul>";      
      } else {
        // This appears only when there are no axioms; discharged axioms are checked separately
        // below.
        content += "<h5>Nothing found</h5>";
      }
        
      // check for discharged axioms and add them if any
      if (discharged != null && discharged.size() > 0) {
      
        content += "<br><h5>With discharged</h5>";
        int size = discharged.size();
        content += "<ul>";
          for (int i = 0; i < size; i++) {
            dAxiom = (IWNodeSet)discharged.get(i);
            String dAxiomConc = getNodeSetHtmlString(dAxiom);
            if (dAxiomConc != null && dAxiomConc.trim().length() > 0) {
              // Discharged axioms use the same rendering as axioms, wrapped in strike tags to mark
              // them as discharged.
              content += "<li><strike>" + dAxiomConc + "</strike></li>";
            }
          }
        content += "</ul>";      
      }
    }
    response.setContentType("text/html");

    htmlStr = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n";
    htmlStr += "<HTML>\n<HEAD><TITLE>NodeSet context</TITLE>";
    htmlStr += BasicTemplate.STYLE;

    htmlStr += BrowserTemplate.BROWSER_SCRIPT;
    // created a hidden discovery link
    htmlStr += "<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\"" + escapeHtml(paramUri) + "\">";
    htmlStr += "</HEAD>\n";
    htmlStr += "<body>\n";
    htmlStr += content;
    htmlStr += "</BODY></HTML>";
    out.println(htmlStr);
    out.flush();
  }

  // escapes characters that would break out of an HTML attribute value
  private static String escapeHtml(String s) {
    // Ampersands are replaced before the other characters so the entities added afterwards keep
    // their own '&'.
    if (s == null) return null;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }
  
  private static String getNodeSetHtmlString(IWNodeSet ns) {
    String result = "";
    String conclusion = "";
    // A node set without an identifier or URI string gives "", which the callers treat as nothing
    // to show.
    if (ns != null && ns.getIdentifier() != null && ns.getIdentifier().getURIString() != null) {
      try {
        // get NodeSet URI and URI string for NodeSet
        String uriStr = ns.getIdentifier().getURIString();
    
        // render the conclusion in English, with fall backs if it yields nothing
        SentenceRenderer renderer = new SentenceRenderer(ns, "English");
        conclusion = renderer.render();
        if (conclusion != null && conclusion.trim().length() > 0) {
          // URLEncoder.encode turns '#' into %23, a quote into %27 and a space into '+', so the
          // URI sits inside the single-quoted JavaScript argument. The rendered conclusion is
          // inserted as the renderer returns it.
          result = "<a href=\"javascript: void openContext('" +
                   URLEncoder.encode(uriStr, "UTF-8") + // use UTF-8 to enc '#'
                   "');\">" + 
                   conclusion + "</a>";
        } else {
          // fall back to the raw conclusion string if render yields nothing
          conclusion = ns.getConclusionRawString();
          if (conclusion != null && conclusion.trim().length() > 0) {
            result = "<a href=\"javascript: void openContext('" +
                     URLEncoder.encode(uriStr, "UTF-8") + // use UTF-8 to enc '#'
                     "');\">" + 
                     escapeHtml(conclusion) + "</a>";
          } else {
            // fall back to just using nodeset uri
            result = "<a href=\"javascript: void openContext('" +
                     URLEncoder.encode(uriStr, "UTF-8") + // use UTF-8 to enc '#'
                     "');\">" + 
                     escapeHtml(uriStr) + "</a>";
          }
        }
      } catch (Exception e) {
        // Any failure, such as one from the renderer, leaves only the escaped URI as plain text
        // with no link.
        result = escapeHtml(ns.getIdentifier().getURIString());
      }
    }
    return result;
  }
}
