package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.app.util.config.IWContext;

public class CancelSelectedDRs extends HttpServlet
{

    /**
     * doGet
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        RequestDispatcher initDisp;
        initDisp =
                request.getRequestDispatcher("/InitConfig");
        initDisp.include(request, response);
        HttpSession session = request.getSession(true);

        // the only thing we really need to do here is get rid of
        // the dr stuff in the session variable, then redirect to the content page
        String urlStr = request.getParameter("url");
        session.removeAttribute("derivedRules");
        String action = IWContext.Config.BROWSER_URI;
        if (urlStr != null && !urlStr.equals(""))
        {
            action += "NodeSetBrowser?url=" +
                    URLEncoder.encode(urlStr, "UTF-8");
        }
        response.sendRedirect(action);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doGet(request, response);
    }

}
