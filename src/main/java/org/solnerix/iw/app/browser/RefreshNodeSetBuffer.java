/*
 * A servlet that drops buffered PML data and sends the client back so the data loads fresh. It
 * removes the session's "ViewProofs" attribute, invalidates the PMLObjectManager cache, then
 * redirects to the editor or browser for the url parameter. A missing or empty url goes to the
 * configured browser URI.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.util.config.IWContext;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class RefreshNodeSetBuffer extends HttpServlet 
{
  

  public RefreshNodeSetBuffer() {
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException {
      response.setContentType("text/html");
      // No body is written; the response is a redirect, except when encoding or redirecting fails,
      // which is only printed.
      response.getWriter ();
      //this function just clears the node set buffer
      //and redirects the call to the currently selected
      //URI, so it can be re-buffered
      
      String _message = "";
      
      // getSession(true) creates a session if there is none, so the removal always has a session
      // to act on.
      request.getSession(true).removeAttribute("ViewProofs");
      PMLObjectManager.invalidateCache();
      
      //the currently selected tool
      String _tool = request.getParameter("tool");
      
      //the currently loaded PML element
      String _currentURL = request.getParameter("url");

      if (_currentURL == null)
      {
        response.sendRedirect(IWContext.Config.BROWSER_URI);
      }
      else if (_currentURL.equals(""))
      {
        response.sendRedirect(IWContext.Config.BROWSER_URI);
      }
      else 
      {
        try
          {
            // The parameter arrives decoded, so it is encoded again before going into the redirect
            // query string.
            _currentURL = URLEncoder.encode(_currentURL,"UTF-8");
            // Only an exact "Editor" goes to the editor; any other tool value, or none, goes to
            // the browser.
            if (_tool != null && _tool.equals("Editor")) {
              response.sendRedirect(IWBrowserContext.EDITOR+"?url="+_currentURL);
            } else {
	            response.sendRedirect(IWBrowserContext.BROWSER+"?url="+_currentURL);
            }
          }
        catch (Exception _e)
          {
            _e.printStackTrace();
          }
      }
    }
    
  }
