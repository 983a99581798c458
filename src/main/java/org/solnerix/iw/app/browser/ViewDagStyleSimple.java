/*
 * Builds the proof-lens HTML page that shows a node-set occurrence beneath a tree of its
 * antecedents. getHTMLString writes the head, then calls printAntecedents unless the node set is
 * an axiom or has no selected inference step. printAntecedents recurses up through each
 * antecedent's selected step until the level count runs out or an axiom is reached, and it closes
 * each row of premises with printArrows. The consequent's conclusion comes last, below its
 * premises, and the original query parameters are copied into hidden fields of a GET form.
 */
package org.solnerix.iw.app.browser;

import java.net.URLDecoder;
import java.util.ListIterator;

import org.solnerix.iw.app.browser.util.BasicTemplate;
import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;

public class ViewDagStyleSimple {
  private static String styleSpan = "<span style='border-style:solid; border-color:black; border-width:thin; font-family:sans-serif; font-size:60%; font-weight: lighter; color:blue'>";

  private static String printArrows(int totalPremises) {
    String _theArrows = "<TR>";
    // Premises left of centre get left arrows and those right of it get right arrows, using L1/R1
    // for the nearest neighbours and L2/R2 further out. With 5 premises _center is 3.0, column 3
    // is central and the row is L2, L1, C, R1, R2. With 4 premises _center is 2.5 and the row is
    // L2, L1, R1, R2.
    double _center = totalPremises / 2.0 + 0.5;

    int _centerElement = 0;

    // Only an odd count has a middle column, so for an even count _centerElement stays 0 and
    // matches no column.
    if (totalPremises % 2 != 0)
      _centerElement = (totalPremises / 2) + 1;

    for (int j = 1; j <= totalPremises; j++) {
      if (j == _centerElement) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\""
            + "/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";

      } else if (j < (_center - 1.0)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\""
            + "/iwbrowser/images/arrowL2.gif\" border=\"0\"></TD>\n";
      } else if (j < (_center)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\""
            + "/iwbrowser/images/arrowL1.gif\" border=\"0\"></TD>\n";
      } else if (j > (_center + 1.0)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\""
            + "/iwbrowser/images/arrowR2.gif\" border=\"0\"></TD>\n";
      } else if (j > (_center)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\""
            + "/iwbrowser/images/arrowR1.gif\" border=\"0\"></TD>\n";
      } else {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\""
            + "/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";
      }
    }
    _theArrows += "</TR>";
    return _theArrows;
  }

  /**
   * Returns one table row holding the antecedents of _currentIS, each with up to _currentLevel - 1
   * further levels of its own premises above it, followed by the arrow row.
   */
  private static String printAntecedents(IWInferenceStepOccur _currentIS,
      int _totalWidth, int _currentLevel, String _format, String _URL,
      String _params, String rebuildReqUrl) {
    String _theAntecedents = "";
    int i = _currentIS.getAntecedentNodeSetOccurrences().size();
    // The width is split evenly among the antecedents, so 900 shared by 4 gives 225 for each
    // subtree passed down.
    int _currentWidth = _totalWidth / i;
    String deleteStr = "";
    String undeleteStr = "";
    String removeStr = "";
    String unremoveStr = "";
    String addStr = "";
    String noRuleStr = "";
    String unNoRuleStr = "";
    String visibleStr = "";

    _theAntecedents += "<TR><TD><TABLE BORDER='0' ALIGN='CENTER' "
        + "CELLSPACING='0' CELLPADDING='0'><TR VALIGN='BOTTOM'>\n";
    // Each antecedent becomes one cell of a single row. Inside the cell its own premises come
    // first and its conclusion last, so deeper premises sit higher on the page.
    ListIterator _it = _currentIS.getAntecedentNodeSetOccurrences()
        .listIterator();
    while (_it.hasNext()) {
      try {
        IWNodeSetOccur nsTemp = (IWNodeSetOccur) _it.next();

        long _NS_ID = nsTemp.getNodeSetID();

        RenderNodeSet _antecedent = new RenderNodeSet(nsTemp, _format, "Dag");
        _theAntecedents += "  <TD><TABLE BORDER='0' ALIGN='CENTER' "
            + "CELLSPACING='1' CELLPADDING='0'>\n";

        IWInferenceStepOccur infStep = nsTemp
            .getSelectedInferenceStepOccurrence();

        // Recursion stops at level 1, at an axiom, or where no inference step is selected.
        if ((_currentLevel > 1) && (!nsTemp.isAxiom()) && (infStep != null)) {
          _theAntecedents += printAntecedents(infStep, _currentWidth,
              _currentLevel - 1, _format, _URL, _params, rebuildReqUrl);
        }

        _theAntecedents += "    <TR VALIGN='BOTTOM'><TD ALIGN='CENTER'"
            + " CLASS=\"sentence\">";
        _theAntecedents += _antecedent.preSentenceAdornment();
        _theAntecedents += _antecedent.getRenderedConclusion();
        _theAntecedents += _antecedent.postSentenceAdornment();
        
        _theAntecedents += "<br>\n";

        _theAntecedents += "      </TD></TR>\n  </TABLE></TD>\n";
      } catch (Exception _e) {
        _e.printStackTrace();
      }
    }

    // The arrow row has one cell per antecedent, counted from the list size, so it lines up with
    // the cells above.
    _theAntecedents += "</TR>" + printArrows(i);

    _theAntecedents += "</TABLE></TD></TR>\n";

    return _theAntecedents;
  }

  // escapes characters that would break out of an HTML attribute value
  private static String escapeHtml(String s) {
    if (s == null) return null;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * _magnitude is the number of antecedent levels drawn and _width the pixel width shared among
   * them.
   */
  public static String getHTMLString(String _mode, IWNodeSetOccur ns,
      int _magnitude, int _width, String _format, StringBuffer baseUrl,
      String baseQuery, String ruleUri) {
    String uriStr = null;
    String _theProof = "";
    String _topURL = "";
    String _params = "?w=" + _width +
        "&amp;mg=" + _magnitude + "&amp;st=" + "Dag" + "&amp;fm=" + _format
        + "&amp;url=";
    StringBuffer rebuildReqUrl = null;
    // StringBuffer.append changes baseUrl itself, so when a query exists baseUrl holds it
    // afterwards and the form action below includes it.
    if (baseQuery == null) {
      rebuildReqUrl = baseUrl;
    } else {
      rebuildReqUrl = baseUrl.append("?" + baseQuery);
    }

    String rebuildReqUrlStr = rebuildReqUrl.toString();

    // replaceAll takes a regular expression, but '#' has no special meaning there, so each '#'
    // becomes %23.
    rebuildReqUrlStr = rebuildReqUrlStr.replaceAll("#", "%23");
    // A null node set gives a short paragraph, not a full page.
    if (ns == null) {
      _theProof += "<P>ViewDagStyleSimple: could not view "
          + " null nodeset </P>";
      return _theProof;
    }

    IWInferenceStepOccur _infStep = ns.getSelectedInferenceStepOccurrence();
    uriStr = ns.getIdentifier().getURIString();

    _theProof += "<HTML>\n<HEAD>\n<TITLE>Inference " + "Web</TITLE>\n"
        + "<LINK rel=\"alternate\" " + "type=\"application/rdf+xml\" "
        + "href=\"" + escapeHtml(uriStr) + "\">" +
        org.solnerix.iw.app.browser.util.BasicTemplate.STYLE + "\n"
        + org.solnerix.iw.app.browser.util.BrowserTemplate.BROWSER_SCRIPT
        + "</HEAD>\n" + "<body>\n";

    // post to the page URL, keeping the query string if there is one
    _theProof += "<form name='viewNodeSetSimple' " + "action='" + escapeHtml(baseUrl.toString()) + "'"
        + " method='GET'>";

    _theProof += "<TABLE border='0' CELLPADDING='0' CELLSPACING='0'><tr><td>";
    _theProof += "<TABLE BORDER='1' BGCOLOR='#FFFFCC' CELLPADDING='0' CELLSPACING='0'>";

    // The comparison ignores case, so "LENS" also hides the caption.
    if (!_mode.equalsIgnoreCase("lens"))
      _theProof += "<CAPTION><H3>Proof Lens</H3></CAPTION>\n";

    _theProof += "<TR><TD><TABLE BORDER='0' " + "CELLPADDING='0' "
        + "CELLSPACING='0'>";

    if ((!ns.isAxiom()) && (_infStep != null))
      _theProof += printAntecedents(_infStep, _width, _magnitude, _format,
          uriStr, _params, rebuildReqUrlStr);

    RenderNodeSet _consequent = new RenderNodeSet(ns, _format, "Dag");

    _theProof += "<TR><TD ALIGN='CENTER' CLASS=\"sentence\">";
    _theProof += _consequent.preSentenceAdornment();
    _theProof += _consequent.getRenderedConclusion();
    _theProof += _consequent.postSentenceAdornment() + "\n";

    _theProof += "</TD></TR>\n" + "</TABLE></TD></TR></TABLE>\n";

    // add base params to form
    String[] reqParams = (baseQuery == null) ? new String[0] : baseQuery.split("&");
    for (int i = 0, size = reqParams.length; i < size; i++) {
      String param = reqParams[i];
      String[] nameValue = param.split("=");
      if (nameValue.length == 2) {
        try {
          _theProof += "<input type=hidden name='" + escapeHtml(URLDecoder.decode(nameValue[0], "UTF-8")) + "' value='"
              + escapeHtml(URLDecoder.decode(nameValue[1], "UTF-8")) + "' />\n";
        } catch (Exception e1) {
          // If decoding fails, the raw, still-encoded name and value are escaped and used instead.
          System.out
              .println("ViewDagStyleSimple: failed to decode parameter value="
                  + nameValue[1]);
          _theProof += "<input type=hidden name='" + escapeHtml(nameValue[0]) + "' value='"
              + escapeHtml(nameValue[1]) + "' />\n";
        }
      }
    }

    _theProof += "</td></tr></table><br>";
    _theProof += "</form>";

    _theProof += "</body></html>";

    return _theProof;
  }

  /**
   * set the nodeset nodeid to avoid possible mess up
   */
  public static void setNodeSetNodeId(IWNodeSetOccur _wff) {
    long rootId[] = new long[1];
    rootId[0] = 1;
    _wff.setNodeSetID(rootId, true);
  }
}
