package org.solnerix.iw.app.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.browser.util.ExplainerTemplate;
import org.solnerix.iw.app.util.config.IWContext;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class BriefDescription extends HttpServlet
{

    /**
     * Page footer
     *
     * @return a <code>String</code> value containing the page footer
     */
    protected static String printFootnote()
    {
        return BrowserTemplate.FOOTNOTE;
    }

    /**
     * Print page with a single string message
     *
     * @param _message the message string
     * @param _URL URL of the answer to ask user to work on
     * @return a <code>String</code> HTML page
     */
    protected static String printMessage(String _message, String _URL)
    {
        return BrowserTemplate.HEADER + '\n'
                + _URL + "<P>\n<STRONG>"
                + _message + "</STRONG>\n<P>\n"
                + printFootnote();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String urlStr = null;
        String option = null;
        int idx = 0; // index for looping through derived rules
        int nRules = 0; // number of derived rules
        RequestDispatcher initDisp;
        initDisp =
                request.getRequestDispatcher("/InitConfig");
        initDisp.include(request, response);

        HttpSession session = request.getSession(true);

        //read urlnodeSet from request
        if (request.getParameter("url") != null)
        {
            urlStr = request.getParameter("url");
        }
        if (request.getParameter("option") != null)
        {
            option = request.getParameter("option");
        }
        else
        {
            option = "7"; //default option
        }

        DROrder[] drs = null;
        // we should have an entry in the session variable set named
        // derivedRules which is an array of DROrder objects
        if (session.getAttribute("derivedRules") == null)
        {
            // if we got here, then we should just redirect to the
            // NodeSetBrowser with a URL
            String nextUrlStr = IWContext.Config.BROWSER_URI;
            if (urlStr != null)
            {
                nextUrlStr += "NodeSetBrowser?url=";

                nextUrlStr += URLEncoder.encode(urlStr, "UTF-8");
            }
            response.sendRedirect(nextUrlStr);

        }
        else
        {

            response.setContentType("text/html");
            PrintWriter out = response.getWriter();

            // we got here so we should process the DR list
            drs = (DROrder[]) session.getAttribute("derivedRules");
            nRules = drs.length;
            DROrder dr = null;

            for (idx = 0; idx < nRules; idx++)
            {
                dr = drs[idx];

                String value =
                        request.getParameter(
                        "dr" + idx);
                boolean isGOOD = (value != null) && !value.equals("");
                if (isGOOD)
                {
                    try
                    {
                        int iv = Integer.parseInt(value);
                        if (iv >= 0)
                        {
                            dr.setOrder(iv);
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                        System.out.println("Drived Rule Order: Not valid number - "
                                           + dr.getName() + idx + "\n"
                                           + nfe.getMessage());
                    }
                }
            }
            // we now have all of he information returned. lets process it
            // and update the session accordingly, then we will produce
            // a brief description
            ArrayList selectedDRs = new ArrayList();
            for (idx = 0; idx < nRules; idx++)
            {
                DROrder dro;
                dr = drs[idx];
                if (dr.getOrder() >= 0)
                {
                    // we have a selected dr so get process it
                    // determine where it belongs in the list
                    int idxp = 0; // positional index
                    int sdrs = selectedDRs.size();
                    // find the position in the list
                    boolean inserted = false;
                    while (!inserted)
                    {
                        if (idxp < sdrs)
                        {
                            dro = (DROrder) selectedDRs.get(idxp);
                            if (dr.getOrder() < dro.getOrder())
                            {
                                // we insert into the current position
                                selectedDRs.add(idxp, dr);
                                inserted = true;
                            }
                            else
                            {
                                // move on to the next position
                                idxp++;
                            }
                        }
                        else
                        {
                            // we append it to the list
                            selectedDRs.add(dr);
                            inserted = true;
                        }
                    }
                }
            }

            // now that we have everything added and sorted in the list
            // serialize it into the session

            ListIterator eit = selectedDRs.listIterator();
            ArrayList selectedDRUris = new ArrayList();
            while (eit.hasNext())
            {
                DROrder currentDR = (DROrder) eit.next();
                selectedDRUris.add(currentDR.getIdentifier());
            }
            session.setAttribute("selectedDRs", selectedDRs);

            try
            {
                // we shall try to make the call
                // first we need to encode the urlStr
                String tempProofURL = URLEncoder.encode(urlStr, "UTF-8");
                URL absurl = new URL(IWContext.Config.ABSTRACTOR_URI + "?url=" + tempProofURL);
                BufferedReader in = new BufferedReader(
                        new java.io.InputStreamReader(
                        absurl.openStream()));
                String abstractedProofURL = in.readLine();
                /* get node set */
                IWNodeSet _ns = PMLObjectManager.getNodeSet(abstractedProofURL.replaceAll("%23",
                        "#"), 1);
                String pageStr = ExplainerTemplate.HEADER;
                pageStr +=
                        "<h3>Current answer</h3><ul><li>"
                        +
                        RenderNodeSet.renderConclusion(_ns,
                        "English")
                        + "</li></ul>";
                pageStr += "<h3>Brief justification for the answer</h3>\n<BR>";
                pageStr +=
                        new NodeSetBrowser().printLensEnglishStyle(abstractedProofURL.replaceAll("%23",
                        "#"));
                out.println(pageStr);

            }
            catch (Exception e)
            {
                System.out.println(
                        "Brief Description: No tactics can be applied to the proof.");
            }

            // close out the HTML page

            out.println(printFootnote());

        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doGet(request, response);
    }

}
