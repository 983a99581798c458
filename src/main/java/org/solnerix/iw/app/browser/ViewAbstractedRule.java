/*
 * Serves an HTML proof-lens page for a node set seen through an abstracted derived rule. doGet
 * reads the url, ruleUri, mode, mg, w, st and fm parameters. It takes the node set from the
 * session's EditProofs map when it is cached there and loads it otherwise. It then gets the node
 * set's abstracted form and sets that form's selected inference step to the rule loaded from
 * ruleUri. ViewDagStyleSimple.getHTMLString turns this into the page, and any exception along the
 * way is shown as an HTML-escaped stack trace instead; doPost behaves the same.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.util.IWPMLObjectManager;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;

public class ViewAbstractedRule extends HttpServlet {

  /**
   * The constants for view mode, rendering style, and rendering format
   */
  public static final String MODE_FULL = "full";
  public static final String MODE_PRINTER = "printer";
  public static final String MODE_LENS = "lens";

  public static final String STYLE_ENGLISH = "English";
  public static final String STYLE_PROOF = "Proof";
  public static final String STYLE_DAG = "Dag";
  public static final String FORMAT_ENGLISH = "English";
  public static final String FORMAT_KIF = "KIF";

  public ViewAbstractedRule() {
    super();
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    // obtain request parameters
    int _magnitude = 1;
    int _width = 900;

    String _style = STYLE_DAG;
    String _format = "Raw";

    PrintWriter out = null;
    String result = "";
    String contextPath = request.getContextPath();
    StringBuffer reqUrl = request.getRequestURL();
    String baseQueryStr = request.getQueryString();

    String ruleUri = request.getParameter("ruleUri");
    String paramUri = request.getParameter("url");
    // A missing url is only logged, and the request goes on, so the node-set lookup below is made
    // with null.
    if (paramUri == null) {
      System.out
          .println("ViewAbstractedRule: node set url(request param url) is null");
    }

    // getSession() creates a session when none exists, so for a new visitor EditProofs is null and
    // the node set is loaded afresh.
    HttpSession session = request.getSession();
    // If the session is inactive for more than 60 mins(1 h) the session will
    // be
    // invalidated
    session.setMaxInactiveInterval(3600);
    // EditProofs maps a node-set URL to a HashMap whose "nodeset" entry holds the already loaded
    // IWNodeSetOccur, and it is only read here.
    HashMap editProofs = (HashMap) session.getAttribute("EditProofs");
    HashMap currentProof = null;
    IWNodeSetOccur nodeset = null;

    /**
     * Mode decides how the page is shown "lens" for the pop up small windows
     * (normally used for defining/redefining axioms) "printer" for the print
     * view
     */
    String _mode = MODE_FULL;
    String _modeStr = request.getParameter("mode");
    // An unrecognised mode such as "edit" falls back to full, the same as a missing one.
    if (_modeStr != null) {
      if (_modeStr.equals(MODE_LENS) || _modeStr.equals(MODE_FULL)
          || _modeStr.equals(MODE_PRINTER)) {
        _mode = _modeStr;
      } else {
        _mode = MODE_FULL;
      }
    }

    /**
     * initialize all request parameters
     */
    _magnitude = 1;
    String _magStr = request.getParameter("mg");
    if ((_magStr != null) && (!_magStr.equals(""))) {
      try {
        _magnitude = Integer.parseInt(_magStr);
      } catch (Exception _e) {
        _e.printStackTrace();
      }
    }
    // Whatever mg held, the depth becomes 999 here, so getHTMLString is later given 999 + 2 = 1001
    // levels of antecedents.
    _magnitude = 999;
    /* _magnitude needs to be sufficient big value */
    _width = 900;
    String _widthStr = request.getParameter("w");
    if ((_widthStr != null) && (!_widthStr.equals(""))) {
      try {
        // The width is rounded down to a multiple of 100 and kept between 500 and 1600: 450 gives
        // 500, 1250 gives 1200, 1599 gives 1500, 1600 stays 1600 and 2000 gives 1600. Non-numeric
        // text reaches the catch and gives 900.
        _width = Integer.parseInt(_widthStr, 10);
        if (_width < 500) {
          _width = 500;
        }
        if (_width >= 500 && _width < 600) {
          _width = 500;
        }
        if (_width >= 600 && _width < 700) {
          _width = 600;
        }
        if (_width >= 700 && _width < 800) {
          _width = 700;
        }
        if (_width >= 800 && _width < 900) {
          _width = 800;
        }
        if (_width >= 900 && _width < 1000) {
          _width = 900;
        }
        if (_width >= 1000 && _width < 1100) {
          _width = 1000;
        }
        if (_width >= 1100 && _width < 1200) {
          _width = 1100;
        }
        if (_width >= 1200 && _width < 1300) {
          _width = 1200;
        }
        if (_width >= 1300 && _width < 1400) {
          _width = 1300;
        }
        if (_width >= 1400 && _width < 1500) {
          _width = 1400;
        }
        if (_width >= 1500 && _width < 1600) {
          _width = 1500;
        }
        if (_width > 1600) {
          _width = 1600;
        }
      } catch (Exception _e) {
        _e.printStackTrace();
        _width = 900;
      }
    }

    _style = STYLE_DAG;
    String _styleStr = request.getParameter("st");
    // A missing or unknown st gives English, not the Dag value assigned just above.
    if ((_styleStr != null) && ((_styleStr.equals(STYLE_ENGLISH))
        || _styleStr.equals(STYLE_PROOF) || _styleStr.equals(STYLE_DAG))) {
      _style = _styleStr;
    } else {
      _style = STYLE_ENGLISH;
    }

    _format = "Raw";
    String _formatStr = request.getParameter("fm");
    // fm is taken as given, with no check against the format constants, and an empty or missing
    // value keeps Raw.
    if ((_formatStr != null) && (!_formatStr.equals(""))) {
      _format = _formatStr;
    }

    try {
      /**
       * if paramUri has been loaded in memmory take it otherwise load it
       */
      if (editProofs == null || !editProofs.containsKey(paramUri)
          || ((HashMap) editProofs.get(paramUri)).get("nodeset") == null) {
        nodeset = IWPMLObjectManager.getNodeSetOccurrence(paramUri, 999);
      } else {
        currentProof = (HashMap) editProofs.get(paramUri);
        nodeset = (IWNodeSetOccur) currentProof.get("nodeset");
      }
      // The rule named by ruleUri is set on the abstracted node set's selected step, so the page
      // shows that step under this rule.
      IWNodeSetOccur abrNs = nodeset.getAbstractedForDerivedRule();
      IWInferenceRule abrule = (IWInferenceRule) IWPMLObjectManager
          .getPMLObject(ruleUri);
      abrNs.getSelectedInferenceStepOccurrence().setHasInferenceRule(abrule);

      out = response.getWriter();
      response.setContentType("text/html");
      StringBuffer baseUrl = new StringBuffer(reqUrl.toString());
      // A leading '&' is dropped so that getHTMLString, which splits the query on '&', does not
      // start with an empty pair.
      if (baseQueryStr != null && baseQueryStr.startsWith("&")) {
        baseQueryStr = baseQueryStr.substring(1);
      }
      String baseQuery = (baseQueryStr == null) ? null : baseQueryStr;
      result = ViewDagStyleSimple.getHTMLString(_mode, abrNs, _magnitude + 2,
          _width, _format, baseUrl, baseQuery, ruleUri);
    } catch (Exception e) {
      // The writer is fetched again because the failure may have happened before the try obtained
      // it.
      out = response.getWriter();
      response.setContentType("text/html");
      out.println("<html>");
      out.println("<head>");
      out.println("<title>Servlet</title>");
      out.println("</head>");
      out.println("<body>");
      StringWriter trace = new StringWriter();
      e.printStackTrace(new PrintWriter(trace));
      out.print(escapeHtml(trace.toString()));
      out.println("</body>");
      out.println("</html>");
      e.printStackTrace();
    } finally {
      // On success this writes the page; after an error result is still empty, so only a blank
      // line follows the trace page.
      out.println(result);
      out.close();
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doGet(request, response);
  }

  /**
   * Escapes HTML special characters so request values can be echoed safely.
   */
  private static String escapeHtml(String s) {
    // The ampersand is replaced first so the entities made by the later replacements are not
    // escaped a second time.
    if (s == null)
      return null;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

}
