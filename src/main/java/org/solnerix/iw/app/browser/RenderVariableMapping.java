package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet shows the variable bindings of a nodeset's inference step given its url
 * (the "var" link of a proof page).
 */
public class RenderVariableMapping extends HttpServlet
{

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String paramUrl = request.getParameter("url");

        String htmlPageContent = BrowserComponentRenderer.getInstance().getVariableMappingHTMLString(paramUrl);

        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.println(htmlPageContent);
        out.flush();
    }

}
