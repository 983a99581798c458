/*
 * Builds an HTML editing page that draws a proof as a tree, with each conclusion placed below the
 * antecedents that support it. toStringWithNodeSetNode rebuilds the current request URL from
 * baseUrl and baseQuery and HTML-escapes it, then calls printAntecedents on the selected inference
 * step. printAntecedents calls itself down the tree, and each level adds a row of arrow images
 * from printArrows. Every node gets links that resend the request with an action and a target node
 * set ID. The page ends with Restore and Done links and a search/replace form that carries the
 * current query parameters as hidden fields.
 */
package org.solnerix.iw.app.browser;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.ListIterator;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;

public class EditDagStyleSave {

  /**
   * Picks an arrow image for each of _currentWidth cells by the cell's position relative to the
   * center. For width 3, _center is 1.5 and _centerElement is 2, giving L1, C, R1. For width 4,
   * _center is 2.5 and no cell is central, giving L2, L1, R1, R2.
   */
  private static String printArrows(int _currentWidth) {
    String _theArrows = "<TR>";
    // Integer division makes _center always end in .5, so no integer j equals it.
    double _center = (_currentWidth/2) + 0.5;
    int _centerElement = 0;

    // Only odd widths have a middle cell. For even widths _centerElement stays 0, which no j
    // matches.
    if ((_currentWidth % 2) != 0) {
      _centerElement = (_currentWidth/2) + 1;
    }

    for (int j = 1; j <= _currentWidth; j++) {
      if (j == _centerElement) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";
      }
      else if (j < (_center-1)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowL2.gif\" border=\"0\"></TD>\n";
      }
      else if (j < (_center)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowL1.gif\" border=\"0\"></TD>\n";
      }
      else if ((_currentWidth+1-j) < (_center-1)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowR2.gif\" border=\"0\"></TD>\n";
      }
      else if (j > (_center)) {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowR1.gif\" border=\"0\"></TD>\n";
      }
      else {
        _theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";
      }
    }

    _theArrows += "</TR>";
    return _theArrows;
  }

  // Escapes characters that would break out of an HTML attribute value
  private static String escapeHtml(String value) {
    // The '&' is replaced first so that the entities added by the later replacements are not
    // escaped a second time.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Emits one table row with one cell per antecedent of _currentIS, followed by an arrow row.
   * While _currentLevel is above 1, each visible non-axiom antecedent gets its own subtree nested
   * inside its cell, one level lower. This limits the depth to the starting magnitude.
   */
  private static String printAntecedents
    (IWInferenceStepOccur _currentIS,
     int _totalWidth,
     int _currentLevel,
     String _format,
     String _URL,
     String _params, String rebuildReqUrl) {

    String _theAntecedents = "";
    int i = _currentIS.getAntecedents().size(); // number of antecedents
    // Splits the width evenly among the antecedents, so 12 with 3 antecedents gives 4 per subtree.
    // The step must have at least one antecedent because i is the divisor.
    int _currentWidth = _totalWidth / i;
    String deleteStr = "";
	String removeStr = "";
	String addStr = "";
	String noRuleStr = "";
	// visibleStr is never assigned again, so a hidden node gets an empty cell.
	String visibleStr = "";
    _theAntecedents += "<TR>" +
      "<TD><TABLE BORDER='0' ALIGN='CENTER' CELLSPACING='0' CELLPADDING='0'><TR VALIGN='BOTTOM'>\n";

    ListIterator _it = _currentIS.getAntecedentNodeSetOccurrences().listIterator();
    while (_it.hasNext()) {
      try {
        IWNodeSetOccur _wffTemp = (IWNodeSetOccur) _it.next();
        
        // This ID becomes the target parameter of every edit link for this antecedent.
        long wffNodeId = _wffTemp.getNodeSetID();

	// DELETE BRANCH
	deleteStr = "<a class=\"adornment\" href=\"" + 
	  rebuildReqUrl +
	  "&amp;action=delete&amp;target=" + wffNodeId + "\">Delete Branch</a>";
	// DELETE NODE
	removeStr = "<a class=\"adornment\" href=\"" + 
	  rebuildReqUrl +
	  "&amp;action=remove&amp;target=" + wffNodeId + "\">Delete Node</a>";
	// DELETE INF RULE
	noRuleStr = "<a class=\"adornment\" href=\"" +
	  rebuildReqUrl +
	  "&amp;action=noRule&amp;target=" + wffNodeId + "\">Delete Rule</a>";

        // A hidden node still takes up a cell, so the columns stay lined up with the arrow row
        // that follows.
        if (!_wffTemp.getVisible()) {
          // Node is hidden, so only an empty cell is emitted
          _theAntecedents += "<TD>" + visibleStr + "</TD>";
        } else {
        
        // The node is visible so fill the table cell
    RenderNodeSet _antecedent = new RenderNodeSet(_wffTemp,_format,"Dag");
    _theAntecedents +=
          "  <TD><TABLE BORDER='0' ALIGN='CENTER' CELLSPACING='1' CELLPADDING='0'>\n";
        if (_currentLevel > 1) {
          // Document contains more steps on this branch
          if (!_wffTemp.isAxiom()) {
            ListIterator _steps = _wffTemp.getInferenceStepOccurrences().listIterator();
            // Only the first inference step occurrence of an antecedent is drawn below it.
            if (_steps.hasNext()) {
              _theAntecedents +=
                printAntecedents
                ((IWInferenceStepOccur) _steps.next(),
                 _currentWidth, _currentLevel-1, _format, _URL, _params, rebuildReqUrl);
            
              }
            }
        }
        // The conclusion row comes after any nested subtree, so it is drawn underneath its own
        // antecedents.
        _theAntecedents += "    <TR VALIGN='BOTTOM'><TD ALIGN='CENTER' CLASS=\"sentence\">";
        _theAntecedents += _antecedent.preSentenceAdornment();
        _theAntecedents += 
        _antecedent.getRenderedConclusion() +
        "<br>" + 
        deleteStr + 
        removeStr;
        
		// Only the first inference step of the rendered node set is checked. The Delete Rule link
		// appears only when that step has an inference rule.
		Iterator ifsit = _antecedent.getNodeSet().getInferenceSteps().iterator();
		boolean hasInfRule = false;
		if(ifsit.hasNext()){
			IWInferenceStep currentInfStep = (IWInferenceStep)ifsit.next();
			if(currentInfStep.getHasInferenceRule()!= null)
				hasInfRule = true;
		}
		if(hasInfRule){
        _theAntecedents += 
        noRuleStr;
		}
		_theAntecedents += _antecedent.postSentenceAdornment() + "<br>\n";
        _theAntecedents += "      </TD></TR>\n  </TABLE></TD>\n"; // End internal TABLE and cell
      }
    } catch (Exception _e) {
      // If one antecedent throws an exception, the stack trace is printed and the loop moves on to
      // the next antecedent.
      _e.printStackTrace();
    }
    }
    // The arrow row has one arrow per antecedent, using the count i.
    _theAntecedents += "</TR>" + EditDagStyleSave.printArrows(i);
    _theAntecedents += "</TABLE></TD></TR>\n";
    return _theAntecedents;
  }




  /**
   * Returns a complete HTML page. _width is the total width that gets split among the antecedents,
   * _magnitude is the number of antecedent levels drawn, and a _mode of "lens" leaves out the
   * caption.
   */
  public static String toStringWithNodeSetNode
    (String _mode, IWNodeSetOccur _wff,
     int _magnitude, int _width, String _format, StringBuffer baseUrl, String baseQuery, String drName) {

    String _URL = (_wff == null) ? null : _wff.getIdentifier().getURIString();

    String _theProof = "";
    String _topURL = "";
    String _params = "?w=" + _width + "&amp;mg=" + _magnitude + "&amp;st=Dag&amp;fm=" + _format + "&amp;url=";
    StringBuffer rebuildReqUrl = null;
    if (baseQuery == null) {
      rebuildReqUrl = baseUrl;
    } else {
      // append changes baseUrl itself, so the form action built later from baseUrl also includes
      // "?" and baseQuery.
      rebuildReqUrl = baseUrl.append("?"+baseQuery);
    }
    // replace '#' with '%23' since '#' is a fragment
    // prevents everything after it from being sent
    String rebuildReqUrlStr = rebuildReqUrl.toString();
    rebuildReqUrlStr = rebuildReqUrlStr.replaceAll("#","%23");
    // Done after the '#' replacement. The links below append "&amp;" because this string is
    // already HTML-escaped.
    rebuildReqUrlStr = escapeHtml(rebuildReqUrlStr);

    if (_wff == null) {
      // We were not able to read the node set
      _theProof +=
        "<P>Could not read node set from " + _URL + "</P>";
      return (_theProof);
    }
    // The selected inference step occurrence decides which antecedents are drawn.
    IWInferenceStepOccur _infStep = _wff.getSelectedInferenceStepOccurrence();
	_theProof = BrowserTemplate.HEADER_SIMPLIFIED+"\n<body>\n";
	_theProof += "<TABLE border='0' CELLPADDING='0' CELLSPACING='0'><tr><td>";
    _theProof += "<TABLE BORDER='1' BGCOLOR='#FFFFCC' CELLPADDING='0' CELLSPACING='0'>";


    // _mode must not be null, because equals is called on it.
    if (!_mode.equals("lens")) {
		_theProof += "<CAPTION><H3>Proof Lens</H3></CAPTION>\n";
    }

    _theProof += "<TR><TD><TABLE BORDER='0' CELLPADDING='0' CELLSPACING='0'>";
    // Axioms have no antecedents, so printAntecedents is skipped and its divisor is never zero.
    if (!_wff.isAxiom()) {
      _theProof += EditDagStyleSave.printAntecedents
        (_infStep, _width, _magnitude, _format, _URL, _params, rebuildReqUrlStr);
    }

    RenderNodeSet _consequent = new RenderNodeSet(_wff,_format, "Dag");
    _theProof += "<TR><TD ALIGN='CENTER' CLASS=\"sentence\">";
    _theProof += _consequent.preSentenceAdornment();
    _theProof += _consequent.getRenderedConclusion();

    _theProof += _consequent.postSentenceAdornment() + "\n";
    _theProof += "</TD></TR>\n</TABLE></TD></TR></TABLE>\n";

    _theProof += "<p><table border=0> <tr><td valign=top ><A HREF=\""+
      rebuildReqUrlStr+"&amp;action=restore"+
      "\">Restore</A>&nbsp;&nbsp;&nbsp;&nbsp;|</td>"
    ;
    
    // String.valueOf turns a null drName into the text "null" before it is escaped.
    _theProof += "<td valign=top ><a href='rules/DRUpd?value="+ escapeHtml(String.valueOf(drName)) +"'>Done</a>&nbsp;&nbsp;&nbsp;&nbsp;|</td>";
    
	String[] reqParams;
	// Split as it came; each value is decoded below, so an encoded '&' stays inside its value.
	reqParams = (baseQuery == null) ? new String[0] : baseQuery.split("&");
	int size = reqParams.length;
    
    _theProof+="<td valign=top > <form name='ModifyConclusion' action='"+
					 escapeHtml(baseUrl.toString()) + "' method='GET'>";
	_theProof+="&nbsp;&nbsp;";
	_theProof+="<label>Search : </label><input type=text name=modFrom size=24 />&nbsp;&nbsp;&nbsp;<label>Replace with : </label><input type=text name=modTo size=24 />&nbsp;&nbsp;<input type=submit value='Replace' />";
	// carry the current request parameters along as hidden fields
	for(int i=0; i < size; i++){

				
		String param = reqParams[i];
		// Only pairs with exactly one '=' are copied. "a=b=c" splits into 3 parts and "a=" into 1,
		// so both are dropped.
		String[] nameValue = param.split("=");
		if(nameValue.length == 2){

				try{
				// The value is decoded and then escaped. For example, "x%26y" becomes "x&y" and
				// then "x&amp;y" inside the attribute.
				_theProof+="<input type=hidden name='" + escapeHtml(nameValue[0]) + "' value='" + escapeHtml(java.net.URLDecoder.decode(nameValue[1],"UTF-8"))+"' />\n";
				}catch(Exception e){
					// A malformed percent sequence makes decode throw, so the raw undecoded value
					// is used instead.
					System.out.println("EditDagStyle: failed to decode parameter value="+nameValue[1]);
					_theProof+="<input type=hidden name='" + escapeHtml(nameValue[0]) + "' value='" + escapeHtml(nameValue[1]) +"' />\n";
				}
		}
	}
	// This field comes after the copied parameters, so if the query already had an action, the
	// form sends both.
	_theProof+="<input type=hidden name='action' value='modConc' />\n";		
    _theProof+="</form></td>";
    _theProof += "</tr></table><br>";
    _theProof += "</td></tr></table><br>";
    _theProof += "</body></html>";
    return (_theProof);
  }

  /**
   * Gives the passed node set the ID array {1}, with the flag set to true.
   */
  public static void setNodeSetNodeId(IWNodeSetOccur _wff) {

    long rootId [] = new long[1];
    rootId[0] = 1;
    _wff.setNodeSetID(rootId, true);

  }




} // EditDagStyleSave
