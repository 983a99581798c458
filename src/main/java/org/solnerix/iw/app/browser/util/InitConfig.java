/*
 * Servlet that marks the caller's session as the BROWSER application and makes sure the shared
 * IWContext.Config is loaded for BROWSER; GET and POST behave the same and neither writes a
 * response body.
 */
package org.solnerix.iw.app.browser.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.app.util.config.IWContext;

public class InitConfig extends HttpServlet {

	public void doGet(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {

		// Setup session variables, etc
		HttpSession session = request.getSession(true);
		String appType = (String) session.getAttribute("appType");
		if (appType != null && appType.equals("BROWSER")) {
			// IWContext.Config is static and shared by all sessions, so a session already marked
			// BROWSER still reloads it when another application's context was loaded last.
			if (!IWContext.Config.getCurrentApp().equals("BROWSER"))
				IWContext.Config = IWContext.loadContext("BROWSER", null);
		}

		else {
			session.setAttribute("appType", "BROWSER");
			session.setAttribute("appURI", null);
			IWContext.Config = IWContext.loadContext("BROWSER", null);
		}

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doGet(request, response);
	}

}
