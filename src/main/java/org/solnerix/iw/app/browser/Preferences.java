package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The lens preferences of a user. The servlet keeps the lens magnitude chosen in the editor's
 * toolbar (Preferences?tool=Editor&action=Confirm&mag=N&url=...) in the session and goes back to
 * the editor. The getters give the lens magnitude, width and format for a request: the request's
 * own parameter (mg, w, fm) when it has one, else the kept choice.
 */
public class Preferences extends HttpServlet
{
  public static String getLensMagnitude(HttpServletRequest request) {
    String mag = request.getParameter("mg");
    if (mag == null || mag.equals(""))
      mag = (String) request.getSession(true).getAttribute("lensMagnitude");
    return mag;
  }

  public static String getLensWidth(HttpServletRequest request) {
    return request.getParameter("w");
  }

  public static String getFormat(HttpServletRequest request) {
    String format = request.getParameter("fm");
    return (format == null || format.equals("")) ? "English" : format;
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
      String mag = request.getParameter("mag");
      if ("Confirm".equals(request.getParameter("action")) && mag != null)
        request.getSession(true).setAttribute("lensMagnitude", mag);

      String url = request.getParameter("url");
      if (url == null) url = "";
      // mg goes along, since the editor's lens reads its magnitude from the request
      response.sendRedirect("NodeSetEditor?url=" + URLEncoder.encode(url, "UTF-8")
                            + (mag == null ? "" : "&mg=" + URLEncoder.encode(mag, "UTF-8")));
    }
}
