/*
 * Builds an HTML editing page for a proof DAG, with a node set's conclusion at the bottom and its
 * antecedents stacked above it to a chosen depth. Each antecedent gets checkboxes for deleting or
 * undeleting its branch, node or rule. toStringWithNodeSetNode is the entry point and builds the
 * page shell and form. printAntecedents recursively adds one table row per level, and printArrows
 * draws the arrow row under each level. The only shared state is the constant styleSpan prefix
 * used by every checkbox label.
 */
package org.solnerix.iw.app.browser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ListIterator;

import org.solnerix.iw.app.browser.util.BasicTemplate;
import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;

public class EditDagStyle {

	/**
	 * Opening tag only; each checkbox string built in printAntecedents appends its own closing
	 * span.
	 */
	private static String styleSpan = "<span style='border-style:solid; border-color:black; border-width:thin; font-family:sans-serif; font-size:60%; font-weight: lighter; color:blue'>";
	/**
	 * Produces one table row of arrow images, one cell per premise, fanning outward from the
	 * middle; for 5 premises the cells are L2, L1, C, R1, R2, and for 4 they are L2, L1, R1, R2.
	 */
	private static String printArrows(int totalPremises) {
		String _theArrows= "<TR>";
		// Integer division makes this always end in .5, e.g. 2.5 for both 4 and 5 premises, so j
		// is never equal to it.
		double _center = ((totalPremises/2)+.5);
		int _centerElement=0;
		// Only an odd count has a true middle cell; for an even count this stays 0 and no cell
		// matches it.
		if (totalPremises%2!=0)
			_centerElement = (totalPremises/2)+1;		
		for (int j=1; j<=totalPremises; j=j+1) {
			if (j==_centerElement) {
				_theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";				
			}
			else if (j<(_center-1)) {
				_theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowL2.gif\" border=\"0\"></TD>\n";
			}
			else if (j<(_center)) {
				_theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowL1.gif\" border=\"0\"></TD>\n";
			}
			else if ((totalPremises+1-j)<(_center-1)) {
				_theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowR2.gif\" border=\"0\"></TD>\n";				
			}
			else if (j>_center) {
				_theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowR1.gif\" border=\"0\"></TD>\n";				
			}
			else {
				_theArrows += "<TD ALIGN='CENTER'><IMG SRC=\"/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";
			}
		}
		_theArrows += "</TR>";
		return (_theArrows);
	}
	
	// escapes text placed inside an HTML attribute value
	private static String escapeHtml(String text) {
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}
	
	// encodes a value placed in a URL query parameter
	private static String encodeParam(Object value) {
		try {
			// Every Java platform must support UTF-8, so the catch only converts the checked
			// exception.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	// currentLevel: the number of levels still to be shown in the lens
	// totalWidth: the total width allowed for the antecedent node set occurrences in the lens panel
	private static String printAntecedents(IWInferenceStepOccur _currentIS, int _totalWidth, int _currentLevel, String _format, String _URL, String _params, String rebuildReqUrl) {
		String _theAntecedents = "";
		int i = _currentIS.getAntecedentNodeSetOccurrences().size();
		// Each antecedent's subtree gets an equal share of the width; for example, 600 across 3
		// antecedents gives 200 per subtree.
		int _currentWidth = _totalWidth/i;
		String deleteStr = "";
		String undeleteStr = "";
		String removeStr = "";
		String unremoveStr = "";
		String addStr = "";
		String noRuleStr = "";
		String unNoRuleStr = "";
		String visibleStr = "";
		
		_theAntecedents += "<TR><TD><TABLE BORDER='0' ALIGN='CENTER' CELLSPACING='0' CELLPADDING='0'><TR VALIGN='BOTTOM'>\n";

		ListIterator _it = _currentIS.getAntecedentNodeSetOccurrences().listIterator();
		while (_it.hasNext()) {
			try {
				IWNodeSetOccur nsTemp = (IWNodeSetOccur) _it.next();
				long wffNodeId = nsTemp.getNodeSetID();
				
				// Every checkbox carries the node set ID as its value, so the submitted form lists
				// the affected node sets under each action name.
				deleteStr = styleSpan + "<input type=checkbox name=delete value='" + wffNodeId + "'/>Delete Branch</span> ";
				undeleteStr = styleSpan + "<input type=checkbox name=undelete value='" + wffNodeId + "'/>Undelete Branch</span> ";
				removeStr = styleSpan + "<input type=checkbox name=remove value='" + wffNodeId + "'/>Delete Node</span><br>\n";				
				unremoveStr = styleSpan + "<input type=checkbox name=unremove value='" + wffNodeId + "'/>Undelete Node</span><br>\n";
				noRuleStr = styleSpan + "<input type=checkbox name=noRule value='" + wffNodeId + "'/>Delete Rule</span><br>\n";				
				unNoRuleStr = styleSpan + "<input type=checkbox name=unNoRule value='" + wffNodeId + "'/>Undelete Rule</span><br>\n";
				
				RenderNodeSet _antecedent = new RenderNodeSet(nsTemp, _format, "Dag");
			
				_theAntecedents += "  <TD><TABLE BORDER='0' ALIGN='CENTER' CELLSPACING='1' CELLPADDING='0'>\n";
			
				IWInferenceStepOccur infStep = nsTemp.getSelectedInferenceStepOccurrence();
				// Recursion stops when the level count reaches 1, at axioms, or when no inference
				// step is selected, so _magnitude bounds the depth.
				if (_currentLevel>1 && !(nsTemp.isAxiom()) && infStep!=null) {
					_theAntecedents+= printAntecedents(infStep, _currentWidth, _currentLevel-1, _format, _URL, _params, rebuildReqUrl);
				}
				_theAntecedents += "    <TR VALIGN='BOTTOM'><TD ALIGN='CENTER' CLASS=\"sentence\">";			
		
				// The adornment is struck through when the node is hidden, when there is no rule,
				// or when the rule is hidden.
				if (nsTemp.getVisible() && infStep!=null && infStep.getHasInferenceRule()!=null && infStep.isInferenceRuleVisible())
					_theAntecedents += _antecedent.preSentenceAdornment();
				else
					// strike thru prefix node set
					_theAntecedents += "<strike>" + _antecedent.preSentenceAdornment() + "</strike>";
				// strike thru nodeset
				if (nsTemp.getVisible()) {
					_theAntecedents += _antecedent.getRenderedConclusion() + "<br>" + removeStr;
					if (!(nsTemp.isAxiom()))
						_theAntecedents += deleteStr;
			
				}
				else {
					_theAntecedents += "<strike>" + _antecedent.getRenderedConclusion() +  "</strike>" + "<br>" + unremoveStr;
					if (!(nsTemp.isAxiom()))
						_theAntecedents += undeleteStr;
				}
				// Rule checkboxes appear only for visible nodes that have a rule, and they offer
				// the opposite of the rule's current visibility.
				if (nsTemp.getVisible() && infStep!=null && infStep.getHasInferenceRule()!=null) {
					if (infStep.isInferenceRuleVisible())
						_theAntecedents += noRuleStr;
					else
						_theAntecedents += unNoRuleStr;	
				}
				_theAntecedents += _antecedent.postSentenceAdornment() + "<br>\n";	
				_theAntecedents += "      </TD></TR>\n";
				_theAntecedents += "  </TABLE></TD>\n";
			}
			catch (Exception _e) {
				// A failure skips the rest of that antecedent and the loop moves on to the next
				// one.
				_e.printStackTrace();
			}
		}
		_theAntecedents += "</TR>"; 
		// The arrows use the full antecedent count, including antecedents whose rendering failed.
		_theAntecedents += printArrows(i);
		_theAntecedents += "</TABLE></TD></TR>\n";
		return(_theAntecedents);
		}
	
	

	/**
	 * Returns a whole HTML document. _magnitude is the number of antecedent levels to show, _width
	 * is the total width split among them, and the caption is omitted only in "lens" mode.
	 */
	public static String toStringWithNodeSetNode(String _mode, IWNodeSetOccur _wff, int _magnitude, int _width, String _format, StringBuffer baseUrl, String baseQuery, String drName) {
		String _URL = _wff.getIdentifier().getURIString();
		
		String _theProof = "";
		String _topURL = "";
		String _params = "?w=" + _width + "&amp;mg=" + _magnitude + "&amp;st=Dag&amp;fm=" + _format + "&amp;url=";
		
		StringBuffer rebuildReqUrl = null;
		if (baseQuery == null) {
			rebuildReqUrl = baseUrl;
		}
		else {
			// StringBuffer.append changes baseUrl itself, so after this line baseUrl also ends
			// with the query, and the form action below includes it.
			rebuildReqUrl = baseUrl.append(("?" + baseQuery));
		}
		
		String rebuildReqUrlStr = rebuildReqUrl.toString();
		// A literal # would otherwise start a URL fragment, so it is percent-encoded.
		rebuildReqUrlStr = rebuildReqUrlStr.replaceAll("#", "%23");
		IWInferenceStepOccur _infStep = _wff.getSelectedInferenceStepOccurrence();
	
		if (_wff==null) {
			_theProof += "<P>Could not read node set from " + _URL + "</P>";
			return(_theProof);
		}
		
		_theProof = "<HTML>\n<HEAD>\n<TITLE>Inference Web Tactic Editor</TITLE>\n" + BasicTemplate.STYLE + "\n" + BrowserTemplate.BROWSER_SCRIPT + "</HEAD>\n<body>\n";
		// The form is submitted with GET to the request URL, so the checkbox and text field values
		// are sent as query parameters.
		_theProof += "<form name='modifyTactic' action='" + escapeHtml(baseUrl.toString()) + "' method='GET'>";
		
		_theProof += "<TABLE border='0' CELLPADDING='0' CELLSPACING='0'><tr><td>";
		_theProof += "<TABLE BORDER='1' BGCOLOR='#FFFFCC' CELLPADDING='0' CELLSPACING='0'>";
		if (! _mode.equals("lens"))
			_theProof += "<CAPTION><H3>Proof Lens</H3></CAPTION>\n";
		_theProof += "<TR><TD><TABLE BORDER='0' CELLPADDING='0' CELLSPACING='0'>";		

		// Render antecedents and arrows
		if (!(_wff.isAxiom())) {
			// Axioms have no antecedents, so for them only the consequent row is drawn.
			_theProof += printAntecedents(_infStep, _width, _magnitude, _format, _URL, _params, rebuildReqUrlStr);
		}
		
		// Render consequent
		RenderNodeSet _consequent = new RenderNodeSet(_wff, _format, "Dag");
		
		_theProof += "<TR><TD ALIGN='CENTER' CLASS=\"sentence\">";
		_theProof += _consequent.preSentenceAdornment();
		_theProof += _consequent.getRenderedConclusion();
		_theProof += _consequent.postSentenceAdornment() + "\n";

		_theProof += "</TD></TR>\n</TABLE></TD></TR></TABLE>\n";
		
		// Submit form
		_theProof += "<p><table border=0> <tr>";
		// All four submit buttons share the name 'perform', so the action is identified by the
		// button's value.
		_theProof += "<td valign=top><input type=submit name='perform' value='Update' />&nbsp;&nbsp;";
		_theProof += "<td valign=top ><input type=submit name='perform' value='Restore' />&nbsp;&nbsp;</td>";

		_theProof += "<td valign=top >";
		_theProof += "&nbsp;&nbsp;";
		_theProof += "<label>Search : </label><input type=text name=modFrom size=24 />&nbsp;&nbsp;&nbsp;";
		_theProof += "<label>Replace with : </label><input type=text name=modTo size=24 />&nbsp;&nbsp;";
		_theProof += "<input type=submit name='perform' value='Replace' />&nbsp;&nbsp;</td>";
		// The rule name and node set identifier are URL-encoded before being placed in the query
		// of the page that is opened.
		_theProof += "<td valign=top ><input type=button name='viewAbstractedRule' value='Abstracted Rule'  onClick=" + "\"" + "javascript: void openViewNodeSet('ViewAbstractedRule?DRshort="+ encodeParam(drName) + "&amp;url=" + encodeParam(_wff.getIdentifier())+ "');" + "\"" + " />&nbsp;&nbsp;</td>";
		_theProof += "<td valign=top ><input type=submit name='perform' value='Finish' />&nbsp;&nbsp;</td>";
		// carry the request parameters over as hidden form fields
		String[] reqParams = baseQuery == null ? new String[0] : baseQuery.split("&");
		int size = reqParams.length;
		for (int i = 0; i < size; i++) {
			String param = reqParams[i];
			// Only pairs that split into exactly two parts are kept: "a=" splits to one part
			// because trailing empty strings are dropped, and "a=b=c" splits to three.
			String[] nameValue = param.split("=");
			if (nameValue.length == 2) {
				try {
					// Decoding turns, for example, "A%2BB" into "A+B" before it is escaped into
					// the attribute.
					_theProof += "<input type=hidden name='" + escapeHtml(nameValue[0]) + "' value='" + escapeHtml(URLDecoder.decode(nameValue[1],"UTF-8")) +"' />\n";
				} catch (Exception e) {
					System.out.println("EditDagStyle: failed to decode parameter value="+ nameValue[1]);
					// A malformed escape makes decoding throw, and the raw encoded value is then
					// kept instead.
					_theProof += "<input type=hidden name='" + escapeHtml(nameValue[0]) + "' value='" + escapeHtml(nameValue[1]) +"' />\n";
				}
			}
		}
		_theProof += "</td>";
		_theProof += "</tr></table><br>";
		_theProof += "</td></tr></table><br>";
		_theProof += "</form>";
		_theProof += "</body></html>";
		return(_theProof);
	}
	
	
	
	/**
	 * Assigns the fixed ID array {1} to the given node set.
	 */
	public static void setNodeSetNodeId(IWNodeSetOccur _wff) {			
		long[] rootId = new long[1];
    	rootId[0] = 1; // This is the TRUE root of the node

    	_wff.setNodeSetID(rootId, true); //root node is set to ID=1
	}
}
