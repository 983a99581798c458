/*
 * Servlet that answers GET and POST alike by rendering the details page for one node set, named by
 * the uri request parameter. The /InitConfig servlet is included into the same request first;
 * ProofNode then builds the whole HTML page, which is written out and flushed.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.browser.details.ProofNode;
import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.v2.pmlj.IWJustificationElement;

public class BrowseNodeSet extends HttpServlet
{

    IWJustificationElement je = null;
    Ontology iwOntModel = null;

    public BrowseNodeSet()
    {

    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // GET is routed to doPost, so both verbs share one code path.
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String paramUri = null;
        // Null when the parameter is absent; it is passed on unchanged.
        paramUri = request.getParameter("uri");

        RequestDispatcher initDisp;
        initDisp =
                request.getRequestDispatcher("/InitConfig");
        // Runs /InitConfig inside this request before the page is built.
        initDisp.include(request, response);

        PrintWriter out = response.getWriter();
        boolean fullMode = false;

        String htmlPageContent = ProofNode.getNodeSetDetailsHTMLPage(paramUri);

        response.setContentType("text/html");
        out.println(htmlPageContent);
        out.flush();

    }

}
