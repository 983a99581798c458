/*
 * A servlet that checks whether the url parameter names a derived rule that may be edited and, if
 * so, hands the request to /editproof. doGet reads lens magnitude, width and format from
 * Preferences and runs the URI checks in order. It writes the editor header with the first failure
 * message, and delegates to /editproof only when every check passed. Unless the request was
 * forwarded, it ends with the footnote.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.config.IWBase;

/**
 *
 *      This class is the servlet for the NodeSet editor
 *
 */

public class NodeSetEditor extends HttpServlet
{
	private static final int DAG_STYLE = 2;
	/**
	 * The editor header is always built with the Dag style.
	 */
	private static final String _style = "Dag";
	private static final String _mode = "full";

    public NodeSetEditor()
	{
	}



	public void doGet( HttpServletRequest request,
                       HttpServletResponse response)
                throws ServletException,IOException
	{
        String _URL;
        int _magnitude = 5;
        int _width = 900;
        String _format = "English";
        String _message = "";
		response.setContentType("text/html");
  		PrintWriter out = response.getWriter();

        boolean _URI_OK = true;
  		// Magnitude defaults to 5 and width to 900; a value that fails to parse leaves the default
  		// in place.
  		String _magStr = Preferences.getLensMagnitude(request);

  		if (_magStr != null && !_magStr.equals(""))
  		{
  			try{
  				_magnitude = Integer.parseInt(_magStr,10);
  			}catch(Exception _e){_e.printStackTrace();}
  		}
        String _widthStr = Preferences.getLensWidth(request);
  		if (_widthStr != null && !_widthStr.equals(""))
  		{
  			try{
  				_width = Integer.parseInt(_widthStr,10);
  			}
  			catch(Exception _e){_e.printStackTrace();}
  		}
        _format = Preferences.getFormat(request);

        _URL = request.getParameter("url");

        this.getServletContext();

		// A missing url parameter is treated like an empty one.
		if (_URL == null) _URL = "";
		if (_URL.equals("")) {
            _message = "A URI should be requested.";
			_URI_OK = false;
        } else
        {
            try
            {
				URL _u = new URL(_URL);
            } catch (MalformedURLException _m)
            {
                _message = "Requested URI is malformed.";
				_URI_OK = false;
            }
            // Each later check is guarded by _URI_OK, so the message stays the one from the first
            // failed check; a malformed URL never reaches the existence test.
            if (_URI_OK && !IWBase.exists(_URL) )
            {

                _message = "Requested URI is unavailable for loading in the web.";
                _URI_OK = false;
            }
            if (_URI_OK && !_URL.startsWith(IWBase.BASE_URI_DERIVED_RULE))
            {
                _message = "You cannot edit the requested URI because it is not a derived rule.";
                _URI_OK = false;
            }
        }
        // The header is written even when a check fails; on success the message is empty.
        out.println(BrowserTemplate.editorHeader(_width, _magnitude, _format, _style,_URL) + "<P>\n" +
							"<STRONG>Proof Editor Mode</STRONG><BR>\n" +
                           "<STRONG>" + _message + "</STRONG>\n" +
                           "<P>\n");
        if (_URI_OK)
		{
            RequestDispatcher dispatcher = request.getRequestDispatcher("/editproof");
            // With perform=Finish the request is forwarded and the method returns without the
            // footnote; otherwise the /editproof output is included between header and footnote.
            if ("Finish".equalsIgnoreCase(request.getParameter("perform"))) { dispatcher.forward(request, response); return; }
            dispatcher.include(request, response);
        }
        out.println(BrowserTemplate.FOOTNOTE);

	}

}
