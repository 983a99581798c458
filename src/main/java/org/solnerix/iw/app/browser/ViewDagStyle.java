/*
 * Builds the HTML and English-narrative views of a proof laid out as a tree, with premises drawn
 * above each conclusion. The browser page comes from toStringWithNodeSetNode, which calls
 * printAntecedents recursively to a depth set by the magnitude, with printArrows drawing the
 * arrows under each row of premises. The toolkit summary follows the same pattern through
 * getNodeSetHTMLStringforToolkit, getIndividualNodeSetHTMLString and getArrowsForToolkit, using
 * local file image paths. The narrative path is getNarrativeStringForToolkit → printStep →
 * printStepAntecedentsNarrative, which append fragments to the static vectors sentences and
 * usedRules; genProof then numbers repeated sentences and joins them. Those vectors keep their
 * contents between calls until clearState empties them, so a caller must clear them before
 * starting a new narrative.
 */
package org.solnerix.iw.app.browser;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.config.ConfigParamsLoader;
import org.solnerix.iw.app.util.rendering.KIFRenderer;
import org.solnerix.iw.app.util.rendering.RenderingUtils;
import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.pmlj.impl.IWNodeSetOccurImpl;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * <h1>Format the proof for view by DAG style</h1> This class creates the layout
 * of proof in DAG (tree) structure style. Two modes are included: full and
 * printer.
 */
public class ViewDagStyle {

	/**
	 * Names of inference rules already explained in the current narrative.
	 * printStepAntecedentsNarrative checks this so a rule's English description is written only on
	 * its first use, and "again" on later uses.
	 */
	static Vector usedRules = new Vector();
	/**
	 * Ordered narrative fragments shared by printStep, printStepAntecedentsNarrative and
	 * getNarrativeStringForToolkit. genProof reads every element in order to build the final text.
	 */
	static Vector sentences = new Vector();

	/**
	 * Both vectors are static and no narrative method empties them. Without this call, a new
	 * narrative would include the previous one's sentences, and its rules would be written as
	 * "again".
	 */
	public static void clearState() {
		usedRules.removeAllElements();
		sentences.removeAllElements();
	}

	/**
	 * Swaps the five characters that are special in HTML for entities, one character at a time, so
	 * an entity's own '&' is never escaped a second time. Example: a?x=1&y="b" becomes
	 * a?x=1&amp;y=&quot;b&quot;. The result can then sit inside a double-quoted href.
	 */
	private static String escapeAttribute(String value) {
		StringBuffer out = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
				case '&' : out.append("&amp;"); break;
				case '<' : out.append("&lt;"); break;
				case '>' : out.append("&gt;"); break;
				case '"' : out.append("&quot;"); break;
				case '\'' : out.append("&#39;"); break;
				default : out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Emits one table row with an arrow image per premise column, each slanting toward the middle
	 * column. Example n=4: the centre is 2.5 and there is no centre element, so columns 1..4 get
	 * L2, L1, R1, R2. Example n=3: the centre is 2.0 and the centre element is 2, giving L1, C,
	 * R1. With n=1 the row has a single C, and with n=0 the row is empty.
	 */
	private static String printArrows(int totalPremises) {
		String _theArrows = "\n    <TR>";
		// Real-valued midpoint of positions 1..n. Its half-step values for even n keep any column
		// from counting as the centre.
		double _center = ((totalPremises / 2.0) + 0.5);
		int _centerElement = 0;
		// Only an odd count has an exact middle column that takes the straight arrow.
		if ((totalPremises % 2) != 0) {
			_centerElement = ((totalPremises / 2) + 1);
		}
		for (int j = 1; j <= totalPremises; j++) {
			if (j == _centerElement) {
				_theArrows += "      <TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";
			} else if (j < (_center - 1.0)) {
				_theArrows += "      <TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/arrowL2.gif\" border=\"0\"></TD>\n";
			} else if (j < _center) {
				_theArrows += "      <TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/arrowL1.gif\" border=\"0\"></TD>\n";
			} else if (j > (_center + 1.0)) {
				_theArrows += "      <TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/arrowR2.gif\" border=\"0\"></TD>\n";
			} else if (j > _center) {
				_theArrows += "      <TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/arrowR1.gif\" border=\"0\"></TD>\n";
			} else {
				_theArrows += "      <TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/arrowC.gif\" border=\"0\"></TD>\n";
			}
		}
		_theArrows += "    </TR>\n";
		return _theArrows;
	}

	/** Recursively generate the proof found in the involved NodeSets */
	private static String printAntecedents(
		IWInferenceStepOccur _currentIS,
		int _totalWidth,
		int _currentLevel,
		String _format,
		String _URL,
		String _params,
		String rebuildReqUrl) {
		// Builds one table row with a cell for each antecedent occurrence of the step, then the
		// arrow row beneath it. While levels remain, each visible non-axiom antecedent's cell
		// holds a nested table: its own premises come from recursion, and its conclusion sits
		// below them. The returned rows belong inside a table that the caller opened.
		String _theAntecedents = "";
		// URI of the browser
		String _thisURL = IWBrowserContext.BROWSER + _params + _URL;
		// The step must have at least one antecedent occurrence, or the next division throws
		// ArithmeticException. Callers recurse only into non-axiom node sets.
		int i = _currentIS.getAntecedentNodeSetOccurrences().size();
		// Each column's share of the width, using integer division: 800 over 3 antecedents gives
		// 266. It is only passed down to the recursion.
		int _currentWidth = (_totalWidth / i);
		String cutStr = "", removeStr = "", addStr = "", hideStr = "", pathStr = "", visibleStr = "";
		_theAntecedents += "      <TR VALIGN=BOTTOM>\n";
		// Only entries that are IWNodeSetOccurImpl get a cell. Other entries add no cell, but
		// printArrows still counts them through i.
		for (Iterator _it = _currentIS.getAntecedentNodeSetOccurrences().iterator(); _it.hasNext();) {
			try {
				Object nextAnte = _it.next();
				if (nextAnte instanceof IWNodeSetOccurImpl) {
					IWNodeSetOccur _wffTemp = (IWNodeSetOccur)nextAnte;
					long wffNodeId = _wffTemp.getNodeSetID();
					// The Hide, Show and Path links reload the current request with an action and
					// this node set's id as target. rebuildReqUrl arrives already
					// attribute-escaped, so the added separators are written as &amp; to match.
					hideStr =
						"<a class=\"adornment\" href=\""
							+ rebuildReqUrl
							+ "&amp;action=hide"
							+ "&amp;target="
							+ wffNodeId
							+ "\">"
							+ "Hide"
							+ "</a>";

					visibleStr =
						"<a class=\"adornment\" href=\""
							+ rebuildReqUrl
							+ "&amp;action=visible"
							+ "&amp;target="
							+ wffNodeId
							+ "\">"
							+ "Show"
							+ "</a>";

					pathStr =
						"<a class=\"adornment\" href=\""
							+ rebuildReqUrl
							+ "&amp;action=path"
							+ "&amp;target="
							+ wffNodeId
							+ "\">"
							+ "Path"
							+ "</a>";
					// a node that is not visible gets only a "Show" link, without its children's proof
					if (!_wffTemp.getVisible()) {
						_theAntecedents += "<TD align=center>" + visibleStr + "</TD>";
					} else {
						RenderNodeSet _antecedent = new RenderNodeSet(_wffTemp, _format, "Dag");
						int nAntes = 1; // initialized with one default antecedent
						// _currentLevel bounds the depth. With a magnitude of 2, the root's
						// antecedents recurse once at level 1, and their antecedents are drawn as
						// flat cells with no further premises.
						if (_currentLevel > 1 && !_wffTemp.isAxiom()) {
							_theAntecedents += "  <TD><TABLE BORDER=0 ALIGN=CENTER CELLSPACING=1 CELLPADDING=0>\n";
							IWInferenceStepOccur infStep = _wffTemp.getSelectedInferenceStepOccurrence();
							_theAntecedents +=
								printAntecedents(infStep, _currentWidth, _currentLevel - 1, _format, _URL, _params,
									rebuildReqUrl);
							// This antecedent's own premise count becomes the colspan of its
							// conclusion cell, so the conclusion spans the columns of its
							// premises.
							nAntes = infStep.getAntecedentNodeSetOccurrences().size();
							_theAntecedents +=
								"    <TR VALIGN=BOTTOM><TD colspan = '"
									+ nAntes
									+ "' ALIGN=CENTER CLASS=\"sentence\">";
							_theAntecedents += _antecedent.preSentenceAdornment();
							// The URI is URL-encoded as the value of the url parameter that ends
							// _params. UTF-8 encoding throws a checked exception, which is why the
							// whole cell sits inside try.
							_theAntecedents += "<A HREF=\"" + IWBrowserContext.BROWSER + _params
								+ URLEncoder.encode(_wffTemp.getIdentifier().getURIString(), "UTF-8") + "\">"
								+ _antecedent.getRenderedConclusion() + "</A>";
							_theAntecedents += "<br>" + hideStr + pathStr;
							_theAntecedents += _antecedent.postSentenceAdornment() + "<br>\n";
							_theAntecedents += "      </TD></TR>\n  </TABLE></TD>\n";
						} else {
							// Used for an axiom, or once the level budget is spent. nAntes is
							// still 1 here, so the cell spans a single column.
							_theAntecedents += "  <TD colspan = '" + nAntes + "' ALIGN=CENTER CLASS=\"sentence\">";
							_theAntecedents += _antecedent.preSentenceAdornment();
							_theAntecedents += "<A HREF=\"" + IWBrowserContext.BROWSER + _params
								+ URLEncoder.encode(_wffTemp.getIdentifier().getURIString(), "UTF-8") + "\">"
								+ _antecedent.getRenderedConclusion() + "</A>";
							_theAntecedents += "<br>" + hideStr + pathStr;
							_theAntecedents += _antecedent.postSentenceAdornment() + "<br>\n";
							_theAntecedents += "  </TD>\n";
						}
					}
				}
			} catch (Exception _e) {
				// A failure on one antecedent is printed and the loop goes on to the next. Any
				// part of the cell already appended stays in the output.
				_e.printStackTrace();
			}
		}
		_theAntecedents += "</TR>\n";
		// The arrow row has one image per antecedent occurrence, lining up with the columns of the
		// row above.
		_theAntecedents += printArrows(i);
		return _theAntecedents;
	}

	/**
	 * Builds the proof table for one node set. In mode "full" it has the browser header and a
	 * printer-version link, and in mode "printer" a simplified header and a back link. Any other
	 * mode yields only the table and the Tabulator link. The order is header, nested table open,
	 * premise rows, root conclusion row, answer rows, closing tags, then footer links.
	 */
	public static String toStringWithNodeSetNode(
		String _mode,
		IWNodeSetOccur ns,
		int _magnitude,
		int _width,
		String _format,
		StringBuffer baseUrl,
		String baseQuery,
		String _contextPath) {
		String _URL = ns.getIdentifier().getURIString();
		String _theProof = "", _topURL = "";
		// Browser query string for width, magnitude, style, format and the url parameter. The
		// URL-encoded node set URI is appended to it later. The separators are &amp; because the
		// string goes into HTML attributes.
		String _params =
			"?w="
				+ _width
				+ "&amp;mg="
				+ _magnitude
				+ "&amp;st="
				+ "Dag"
				+ "&amp;fm="
				+ _format
				+ "&amp;url=";
		StringBuffer rebuildReqUrl = null;
		// StringBuffer.append changes the caller's buffer, so after this call baseUrl itself ends
		// with "?" plus the query.
		if (baseQuery == null) {
			rebuildReqUrl = baseUrl;
		} else {
			rebuildReqUrl = baseUrl.append("?" + baseQuery);
		}
		String rebuildReqUrlStr = rebuildReqUrl.toString();
		// Turns '#' into %23 so it stays part of the reloaded query string and does not start a
		// fragment. The escapeAttribute step that follows makes the URL safe inside href.
		rebuildReqUrlStr = rebuildReqUrlStr.replaceAll("#", "%23");
		rebuildReqUrlStr = escapeAttribute(rebuildReqUrlStr);
		try {
			// _topURL reopens this same node set. The footer's printer and back links are built
			// from it.
			_topURL = IWBrowserContext.BROWSER + _params + URLEncoder.encode(_URL, "UTF-8");
		} catch (Exception _e) {
			_e.printStackTrace();
			_theProof += "<P>Error encoding the current URI</P>";
		}
		IWNodeSet _answer = ns.getAnswer();
		IWQuery _query = ns.getQuery();
		IWInferenceStepOccur _infStep = ns.getSelectedInferenceStepOccurrence();
		String navPortion1 = "", navPortion2 = "", antePortion = "", rootNsPortion = "", bottomPortion = "";
		if (ns == null) {
			_theProof += "<h4> NodeSet " + ns.getIdentifier().getURIString() + " null. </h4>";
			System.out.println("ViewDagStyle: Root NodeSet " + ns.getIdentifier().getURIString() + " null.");
		} else {
			//render the proof starting from the very first node set
			int nAntes = 1;

			// An axiom adds no premise rows, so the root row keeps a colspan of 1.
			if (!ns.isAxiom()) {
				// The number of antecedents of the selected step sets the root row's colspan, so
				// the root spans the first premise row's columns. For example, 3 antecedents give
				// colspan='3'.
				nAntes = ns.getSelectedInferenceStepOccurrence().getAntecedents().size();
				// The full width and the magnitude are the starting width and depth budget of the
				// recursion.
				antePortion +=
					printAntecedents(_infStep, _width, _magnitude, _format, _URL, _params, rebuildReqUrlStr);
			}

			RenderNodeSet _consequent = new RenderNodeSet(ns, _format, "Dag");
			// The root row's cell and row are left open here. navPortion2 closes them, together
			// with the two inner tables.
			rootNsPortion += "<TR><TD colspan = '" + nAntes + "'  ALIGN=CENTER CLASS=\"sentence\">";
			rootNsPortion += _consequent.preSentenceAdornment();
			rootNsPortion += _consequent.getRenderedConclusion();
			rootNsPortion += _consequent.postSentenceAdornment() + "\n";
			// The page title in both modes is the English rendering of the conclusion with its
			// font tags removed, plus a fixed suffix. Only the full header shows the query, and
			// only when there is one.
			if (_mode.equals("full")) {
				if (_query != null) {
					navPortion1 += BrowserTemplate.getBrowserHeaderForContext(_width, _magnitude, _format,
						"Dag", _URL, StyleUtils.printQuery(_query,_format,_params),
						RenderingUtils.removeFontTags(RenderNodeSet.renderConclusion(ns,"English"))+" - Proof - IW", _contextPath);
				} else { //no query
					navPortion1 += BrowserTemplate.getBrowserHeaderForContext(_width, _magnitude, _format,
						"Dag", _URL, "", RenderingUtils.removeFontTags(RenderNodeSet.renderConclusion(ns,"English"))+ " - Proof - IW", _contextPath
							);
				}
			} else if (_mode.equals("printer")) {
				// Any text already in _theProof, such as the encoding error message, is carried
				// into this header.
				navPortion1 = BrowserTemplate.getSimplifiedHeaderWithTitle(RenderingUtils.removeFontTags(RenderNodeSet.renderConclusion(ns,"English"))+ " - Proof - IW")
					+ _theProof;
			}

			// Three tables are opened: a borderless outer one, a bordered yellow box, and an inner
			// layout table for the proof rows.
			navPortion1 += "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TD>\n";
			//two level table to get box end right
			navPortion1 += "<TABLE BORDER=1 BGCOLOR=#FFFFCC CELLPADDING=0 CELLSPACING=0>\n";
			navPortion1 += StyleUtils.printLensCaption(_mode, ns);
			navPortion1 += "<TR><TD><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>\n";
			navPortion2 += "</TD></TR></TABLE>\n";
			navPortion2 += "</TD></TR></TABLE>\n";
			// Premises come before the root row, so the proof reads from top to bottom, ending at
			// the conclusion.
			_theProof += navPortion1 + antePortion + rootNsPortion + navPortion2;

			//render the answer below the proof
			if (_answer != null) {
				bottomPortion += "<TR><TD ALIGN=CENTER><IMG SRC=\"/iwbrowser/images/ArrowCdash.gif\" border=\"0\"></TD></TR>\n";
				bottomPortion += "<TR><TD ALIGN=CENTER CLASS=\"sentence\">";
				try {
					bottomPortion += "<A HREF=\"" + IWBrowserContext.BROWSER + _params
						+ URLEncoder.encode(_answer.getIdentifier().getURIString(), "UTF-8") + "\">"
						+ RenderNodeSet.renderConclusion(_answer, _format) + "</A>" + "</TD></TR>\n";
				} catch (Exception _e) {
					_e.printStackTrace();
				}
				_theProof += bottomPortion;
			}
			_theProof += "</TD></TR></TABLE>\n";

			if (_mode.equals("full")) {
				// Adds mode=printer to the same browser URL so that this method is called again in
				// printer mode.
				_theProof += "<A HREF=\"" + _topURL + "&mode=printer" + "\">Printer version</A>";
			} else if (_mode.equals("printer")) {
				_theProof += "<A HREF=\"" + _topURL + "\">Back to browser</A>";
			}
			try {
				// A link that opens the node set URI in the external Tabulator viewer, in a named
				// window.
				_theProof += 
					"&nbsp; | &nbsp;"
						+ "<a href='http://dig.csail.mit.edu/2005/ajar/release/tabulator/0.8/tab?uri="
						+ URLEncoder.encode(_URL, "UTF-8")
						+ "' target=tabuwin>Tabulator</a>";
			} catch (Exception _e) {
				_e.printStackTrace();
			}
		}
		return _theProof;
	}

	/**
	 * Get the narrative string but give it back as a string to display on the
	 * IW ToolKit instead of a complete html page.
	 */
	public static String getNarrativeStringForToolkit(
		IWNodeSetOccur inNodeSet,
		int _magnitude,
		int _width,
		String _format) {

		// The magnitude (1 to 5) sets how many levels of antecedents are narrated, each level
		// being one more nested loop. Steps are printed in post-order: deepest premises first,
		// then their parents, and the root last. Any other magnitude matches no case and returns
		// whatever sentences already holds. Nothing here clears sentences, so callers use
		// clearState first.
		switch (_magnitude) {
			case 1 :
				//in this case we need the the NodeSet, its inference step,
				// query, and answer.
				IWNodeSetOccur nodeSet = inNodeSet;
				// The root's narrative is printed from the node set returned by StyleUtils, not
				// from inNodeSet directly. The answer and query lookups are called, but their
				// results are not kept.
				StyleUtils _su = new StyleUtils(nodeSet.getIdentifier().getURIString(), 9);
				IWNodeSet _wff = _su.getNodeSet();
				_su.getAnswer();
				_su.getQuery();
				IWInferenceStep _infStep = _su.getInferenceStep();

				if (nodeSet == null) {
					sentences.add("<P>Could not generate narrative description for a null node set.</P>");
					return genProof();
				} else {
					sentences.add("<BODY>");
					// Magnitude 1 narrates only the root's own step.
					printStep(_wff, _format);
				}
				break;
			case 2 :
				//in this case we need the the NodeSet, its inference step, antecedent node sets
				// query, and answer.
				nodeSet = inNodeSet;
				_su = new StyleUtils(nodeSet.getIdentifier().getURIString(), 9);
				_wff = _su.getNodeSet();
				_su.getAnswer();
				_su.getQuery();
				_infStep = _su.getInferenceStep();

				if (nodeSet == null) {
					sentences.add("<P>Could not generate narrative description for a null node set.</P>");
					return genProof();
				} else {
					sentences.add("<BODY>");
					// When there is no inference step, an empty iterator is used, so only the root
					// is narrated. Each antecedent URI is loaded through PMLObjectManager.
					ListIterator _it2 = (_infStep == null) ? new Vector().listIterator() : _infStep.getAntecedents().listIterator();
					while (_it2.hasNext()) {
						try {
							// find the specification for each antecedent node set
							String _tempURI = (String)_it2.next();
							IWNodeSet _wffTemp = PMLObjectManager.getNodeSet(_tempURI, 2);
							if (_wffTemp != null) {
								// Axioms get no step of their own. They appear in the parent's
								// Because list as "It is known that".
								if (!_wffTemp.isAxiom()) {
									printStep(_wffTemp, _format);
								}
							} else {
								// An antecedent that cannot be loaded ends the narrative at once.
								// The error paragraph is added, and the sentences gathered so far
								// are joined and returned.
								sentences.add("<P>Error reading node set from URI " + _tempURI + "</P>");
								return genProof();
							}
						} catch (Exception _e) {
							// An exception on one antecedent is printed and the loop moves on to
							// the next antecedent.
							_e.printStackTrace();
						}
					}
					// The root is printed last so that its "Therefore" closes the narrative.
					printStep(_wff, _format);
				}
				break;
			case 3 :
				nodeSet = inNodeSet;
				_su = new StyleUtils(nodeSet.getIdentifier().getURIString(), 9);
				_wff = _su.getNodeSet();
				_su.getAnswer();
				_su.getQuery();
				_infStep = _su.getInferenceStep();
				if (nodeSet == null) {
					sentences.add("<P>Could not generate narrative description for a null node set.</P>");
					return genProof();
				} else {
					sentences.add("<BODY>");
					// Magnitude 3 works two levels deep: for each antecedent, its own non-axiom
					// antecedents are printed first, then the antecedent itself.
					ListIterator _it2 = _infStep.getAntecedents().listIterator();
					while (_it2.hasNext()) {
						try {
							// find the specification for each antecedent node set
							String _tempURI = (String)_it2.next();
							IWNodeSet _wffTemp = PMLObjectManager.getNodeSet(_tempURI, 2);
							// A fresh StyleUtils per antecedent supplies that antecedent's
							// inference step for the inner loop.
							StyleUtils _isu = new StyleUtils(_wffTemp.getIdentifier().getURIString(), 9);
							_isu.getNodeSet();
							_isu.getAnswer();
							_isu.getQuery();
							IWInferenceStep _iinfStep = _isu.getInferenceStep();
							String _ttempURI;
							ListIterator _it3 = _iinfStep.getAntecedents().listIterator();
							while (_it3.hasNext()) {
								try {
									// find the specification for each antecedent node set
									_ttempURI = (String)_it3.next();
									IWNodeSet _wfftTemp = PMLObjectManager.getNodeSet(_ttempURI, 2);
									if (_wfftTemp != null) {
										if (!_wfftTemp.isAxiom()) {
											printStep(_wfftTemp, _format);
										}
									} else {
										sentences.add("<P>Error reading node set from URI " + _ttempURI + "</P>");
										return genProof();
									}
								} catch (Exception _ie) {
									// An inner exception skips only that grandchild. The outer
									// loop still prints the antecedent.
									_ie.printStackTrace();
								}
							}
							if (_wffTemp != null) {
								if (!_wffTemp.isAxiom()) {
									printStep(_wffTemp, _format);
								}
							} else {
								sentences.add("<P>Error reading node set from URI " + _tempURI + "</P>");
								return genProof();
							}
						} catch (Exception _e) {
							_e.printStackTrace();
						}
					}
					printStep(_wff, _format);
				}
				break;
			// Magnitude 4 works three levels deep. For a chain R ← A ← B ← C of non-axioms, the
			// order is C, B, A, R.
			case 4 :
				nodeSet = inNodeSet;
				_su = new StyleUtils(nodeSet.getIdentifier().getURIString(), 9);
				_wff = _su.getNodeSet();
				_su.getAnswer();
				_su.getQuery();
				_infStep = _su.getInferenceStep();
				if (nodeSet == null) {
					sentences.add("<P>Could not generate narrative description for a null node set.</P>");
					return genProof();
				} else {
					sentences.add("<BODY>");
					ListIterator _it2 = _infStep.getAntecedents().listIterator();
					while (_it2.hasNext()) {
						try {
							// find the specification for each antecedent node set
							String _tempURI = (String)_it2.next();
							IWNodeSet _wffTemp = PMLObjectManager.getNodeSet(_tempURI, 2);
							StyleUtils _isu = new StyleUtils(_wffTemp.getIdentifier().getURIString(), 9);
							_isu.getNodeSet();
							_isu.getAnswer();
							_isu.getQuery();
							IWInferenceStep _iinfStep = _isu.getInferenceStep();
							String _ttempURI;
							ListIterator _it3 = _iinfStep.getAntecedents().listIterator();
							while (_it3.hasNext()) {
								try {
									// find the specification for each antecedent node set
									_ttempURI = (String)_it3.next();
									IWNodeSet _wfftTemp = PMLObjectManager.getNodeSet(_ttempURI, 2);
									// Each deeper level repeats the same pattern: look up the step
									// through StyleUtils, walk its antecedent URIs, and print the
									// children before the parent.
									StyleUtils _iisu =
										new StyleUtils(_wfftTemp.getIdentifier().getURIString(), 9);
									_iisu.getNodeSet();
									_iisu.getAnswer();
									_iisu.getQuery();
									IWInferenceStep _iiinfStep = _iisu.getInferenceStep();
									String _tttempURI;
									ListIterator _it4 = _iiinfStep.getAntecedents().listIterator();
									while (_it4.hasNext()) {
										try {
											// find the specification for each antecedent node set
											_tttempURI = (String)_it4.next();
											IWNodeSet _wffttTemp =
												PMLObjectManager.getNodeSet(_tttempURI, 2);
											if (_wffttTemp != null) {
												if (!_wffttTemp.isAxiom()) {
													printStep(_wffttTemp, _format);
												}
											} else {
												sentences.add("<P>Error reading node set from URI " + _tttempURI + "</P>");
												return genProof();
											}
										} catch (Exception _iie) {
											_iie.printStackTrace();
										}
									}
									if (_wfftTemp != null) {
										if (!_wfftTemp.isAxiom()) {
											printStep(_wfftTemp, _format);
										}
									} else {
										sentences.add("<P>Error reading node set from URI " + _ttempURI + "</P>");
										return genProof();
									}
								} catch (Exception _ie) {
									_ie.printStackTrace();
								}
							}
							if (_wffTemp != null) {
								if (!_wffTemp.isAxiom()) {
									printStep(_wffTemp, _format);
								}
							} else {
								sentences.add("<P>Error reading node set from URI " + _tempURI + "</P>");
								return genProof();
							}
						} catch (Exception _e) {
							_e.printStackTrace();
						}
					}
					printStep(_wff, _format);
				}
				break;
			// Magnitude 5 works four levels deep, with one more nesting of the same pattern.
			case 5 :
				nodeSet = inNodeSet;
				_su = new StyleUtils(nodeSet.getIdentifier().getURIString(), 9);
				_wff = _su.getNodeSet();
				_su.getAnswer();
				_su.getQuery();
				_infStep = _su.getInferenceStep();
				if (nodeSet == null) {
					sentences.add("<P>Could not generate narrative description for a null node set.</P>");
					return genProof();
				} else {
					sentences.add("<BODY>");
					ListIterator _it2 = _infStep.getAntecedents().listIterator();
					while (_it2.hasNext()) {
						try {
							// find the specification for each antecedent node set
							String _tempURI = (String)_it2.next();
							IWNodeSet _wffTemp = PMLObjectManager.getNodeSet(_tempURI, 2);
							StyleUtils _isu = new StyleUtils(_wffTemp.getIdentifier().getURIString(), 9);
							_isu.getNodeSet();
							_isu.getAnswer();
							_isu.getQuery();
							IWInferenceStep _iinfStep = _isu.getInferenceStep();
							String _ttempURI;
							ListIterator _it3 = _iinfStep.getAntecedents().listIterator();
							while (_it3.hasNext()) {
								try {
									// find the specification for each antecedent node set
									_ttempURI = (String)_it3.next();
									IWNodeSet _wfftTemp = PMLObjectManager.getNodeSet(_ttempURI, 2);
									StyleUtils _iisu =
										new StyleUtils(_wfftTemp.getIdentifier().getURIString(), 9);
									_iisu.getNodeSet();
									_iisu.getAnswer();
									_iisu.getQuery();
									IWInferenceStep _iiinfStep = _iisu.getInferenceStep();
									String _tttempURI;
									ListIterator _it4 = _iiinfStep.getAntecedents().listIterator();
									while (_it4.hasNext()) {
										try {
											// find the specification for each antecedent node set
											_tttempURI = (String)_it4.next();
											IWNodeSet _wffttTemp =
												PMLObjectManager.getNodeSet(_tttempURI, 2);
											StyleUtils _iiisu =
												new StyleUtils(_wffttTemp.getIdentifier().getURIString(), 9);
											_iiisu.getNodeSet();
											_iiisu.getAnswer();
											_iiisu.getQuery();
											IWInferenceStep _iiiinfStep = _iiisu.getInferenceStep();
											String _ttttempURI;
											ListIterator _it5 = _iiiinfStep.getAntecedents().listIterator();
											while (_it5.hasNext()) {
												try {
													// find the specification for each antecedent node set
													_ttttempURI = (String)_it5.next();
													IWNodeSet _wfftttTemp =
														PMLObjectManager.getNodeSet(
															_ttttempURI,
															2);
													if (_wfftttTemp != null) {
														if (!_wfftttTemp.isAxiom()) {
															printStep(_wfftttTemp, _format);
														}
													} else {
														sentences.add("<P>Error reading node set from URI "
															+ _ttttempURI + "</P>");
														return genProof();
													}
												} catch (Exception _iiie) {
													_iiie.printStackTrace();
												}
											}
											if (_wffttTemp != null) {
												if (!_wffttTemp.isAxiom()) {
													printStep(_wffttTemp, _format);
												}
											} else {
												sentences.add("<P>Error reading node set from URI " + _tttempURI + "</P>");
												return genProof();
											}
										} catch (Exception _iie) {
											_iie.printStackTrace();
										}
									}
									if (_wfftTemp != null) {
										if (!_wfftTemp.isAxiom()) {
											printStep(_wfftTemp, _format);
										}
									} else {
										sentences.add("<P>Error reading node set from URI " + _ttempURI + "</P>");
										return genProof();
									}
								} catch (Exception _ie) {
									_ie.printStackTrace();
								}
							}
							if (_wffTemp != null) {
								if (!_wffTemp.isAxiom()) {
									printStep(_wffTemp, _format);
								}
							} else {
								sentences.add("<P>Error reading node set from URI " + _tempURI + "</P>");
								return genProof();
							}
						} catch (Exception _e) {
							_e.printStackTrace();
						}
					}
					printStep(_wff, _format);
				}
				break;
		}
		// Every case ends here unless an unreadable node set has already returned early.
		return genProof();
	}

	/**
	 * Numbers repeated sentences across the narrative. A content sentence whose tag-stripped text
	 * reappears later is marked " (n) ", and each later copy is marked "(From n)". Example:
	 * printStep adds the conclusion "q<BR><BR>\n" and a later Because list adds "<LI>q</LI>\n".
	 * Both strip to "q\n", so the first becomes "q\n (1) <BR><BR>" and the second "<LI>q</LI>\n
	 * (From 1)".
	 */
	private static String genProof() {

		int i, j, stepCounter = 1;
		String proof, strippedISentence, strippedJSentence;
		boolean found = false;

		// Edits go to a clone so that comparisons always use the unmarked originals in sentences.
		Vector numberedNarrativeSentences = (Vector)sentences.clone();

		for (i = 0; i < sentences.size(); i++) {
			// Removes tags, turns &lt; back into '<' and drops &nbsp;, so the same formula matches
			// whatever markup surrounds it.
			strippedISentence = sentences.get(i).toString().replaceAll("<[^>]*>", "").replaceAll("&lt;", "<").replaceAll("&nbsp;", "");
			// Connective sentences and blank ones are never numbered or matched.
			if (strippedISentence.startsWith("Therefore")
				|| strippedISentence.startsWith("Because")
				|| strippedISentence.startsWith("Using")
				|| strippedISentence.equals("")
				|| strippedISentence.equals("\n")) {
			} else {
				for (j = i + 1; j < sentences.size(); j++) {
					strippedJSentence = sentences.get(j).toString().replaceAll("<[^>]*>", "").replaceAll("&lt;", "<").replaceAll("&nbsp;", "");
					if (strippedISentence.equals(strippedJSentence)) {
						found = true;
						// Each remove is followed by an add at the same index, so the clone keeps
						// the same indices as sentences. If i matches several later sentences, i
						// is rebuilt from its original each time with the same number.
						numberedNarrativeSentences.remove(i);
						numberedNarrativeSentences.add(
							i,
							sentences.get(i).toString().replaceAll("<BR>", "") + " (" + stepCounter + ") " + "<BR><BR>");
						numberedNarrativeSentences.remove(j);
						numberedNarrativeSentences.add(j, sentences.get(j).toString() + "   (From " + stepCounter + ")");
					}
				}
				// The counter advances only for a sentence that had at least one repeat, so the
				// numbers stay consecutive.
				if (found) { // if found one, then increase it for the next
					stepCounter++;
					found = false;
				}
			}
		}

		proof = "";

		// Joins the elements in order with no separator. The sentences carry their own breaks and
		// list tags.
		for (i = 0; i < numberedNarrativeSentences.size(); i++) {
			proof += numberedNarrativeSentences.get(i);
		}

		return proof;
	}

	/** Returns an HTML String for the given NodeSet for a summary only dag view. */
	public static String getNodeSetHTMLStringforToolkit(
		IWNodeSetOccur inNodeSet,
		int _magnitude,
		int _width,
		String _format) {
		// Builds a complete HTML page for the toolkit with the selected step's premise tree above
		// the conclusion and the answer below it. Images are loaded from the local IW home path,
		// and links use toolkitNodeSetBrowser to select a node set by id.
		IWNodeSetOccur nodeSet = inNodeSet;
		String iwhomeStr = ConfigParamsLoader.getLocalIWHomePath();
		String fileProtocolStr = "";
		// The file URL prefix depends on the platform, so that the local IW home path after it
		// resolves on both Windows and Unix.
		if (ConfigParamsLoader.isOSWindows()) {
			fileProtocolStr = "file:/"; //file:c:/config/ makes it windows
		} else {
			fileProtocolStr = "file://"; //file://config makes it unix
		}
		String _theProof = "", _topURL = "";

		StyleUtils _su = new StyleUtils(nodeSet.getIdentifier().getURIString(), 9);
		_su.getNodeSet();
		IWNodeSet _answer = _su.getAnswer();
		_su.getQuery();
		_su.getInferenceStep();

		if (nodeSet == null) {
			_theProof += "<P>Could not generate web page for a null node set.</P>";
			return _theProof;
		} else {
			//add the HTML header
			_theProof = BrowserTemplate.HEADER_SIMPLIFIED + _theProof;

			//add the HTML body tag
			_theProof += "<BODY>";

			//create the outer table 1 X 1
			_theProof += "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0><TR><TD>";
			//two level table to get box end right
			_theProof += "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>";
			_theProof += "<TR><TD><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>";

			//top portion of table
			if (!nodeSet.isAxiom()) {
				IWInferenceStepOccur currentIS = null;
				IWNodeSetOccur currentAnt = null;
				// A negative selected index means no inference step is selected, so no premise
				// rows are drawn.
				int idx = nodeSet.getSelectedInferenceStepIndex();
				List infStepOccurs = nodeSet.getInferenceStepOccurrences();
				if (idx >= 0) {
					currentIS = (IWInferenceStepOccur)infStepOccurs.get(idx);
					// _magnitude is the depth budget for the recursive premise tree.
					_theProof += getIndividualNodeSetHTMLString(currentIS, _width, _magnitude, _format);

				}
			}
			_theProof += "<TR><TD ALIGN=CENTER CLASS=\"sentence\">";
			// Clicking the conclusion selects this node set in the toolkit by its numeric id.
			_theProof += "<A HREF='toolkitNodeSetBrowser?action=select&nodeID=" + nodeSet.getNodeSetID() + "'>"
				+ RenderNodeSet.renderConclusion(nodeSet, _format) + "</A>" + "\n";

			// The two inner tables are closed before the answer rows, which go into the outer
			// table.
			_theProof += "</TD></TR></TABLE>\n</TD></TR></TABLE>\n";
			//bottom portion of table
			if (_answer != null) {
				// The image path is put together with the platform's file separator under the IW
				// home images directory.
				_theProof += "<TR><TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "ArrowCdash.gif\" border=\"0\"></TD></TR>\n";
				_theProof += "<TR><TD ALIGN=CENTER CLASS=\"sentence\">";
				try {
					_theProof += "<A HREF='toolkitNodeSetBrowser?action=select&nodeID=" + nodeSet.getNodeSetID() + "'>"
						+ RenderNodeSet.renderConclusion(_answer, _format) + "</A>" + "</TD></TR>\n";
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
			_theProof += "</TD></TR></TABLE>\n";
			// close the html tags
			_theProof += "</BODY></HTML>";
		}
		return _theProof;
	}

	/** Recursively generate the proof found in the involved NodeSets */
	private static String getIndividualNodeSetHTMLString(
		IWInferenceStepOccur _currentIS,
		int _totalWidth,
		int _currentLevel,
		String _format) {
		// Recursive toolkit version of printAntecedents. It has no Hide, Show or Path links and no
		// colspans, and its links select a node set by id.
		String _theAntecedents = "";

		// URI of the browser
		String _thisURL = IWBrowserContext.BROWSER;

		// The column count comes from getAntecedents, while the cells come from
		// getAntecedentNodeSetOccurrences. With no antecedents it returns an empty string, which
		// keeps the division below from failing.
		int i = _currentIS.getAntecedents().size();
		if (i > 0) {
			// The width is divided among the columns and passed down; 600 over 4 gives 150.
			int _currentWidth = (_totalWidth / i);
			_theAntecedents +=
				"<TR><TD><TABLE BORDER=0 ALIGN=CENTER CELLSPACING=0 CELLPADDING=0><TR VALIGN=BOTTOM>\n";
			for (ListIterator _it = _currentIS.getAntecedentNodeSetOccurrences().listIterator(); _it.hasNext();) {
				try {
					// An element that is not an IWNodeSetOccur throws here, before anything is
					// appended. The catch below prints the exception and skips that column.
					IWNodeSetOccur _nsTemp = (IWNodeSetOccur)_it.next();

					_theAntecedents +=
						"  <TD><TABLE BORDER=0 ALIGN=CENTER CELLSPACING=1 CELLPADDING=0>\n";
					// stop drawing the antecedent tree once the level budget is used up
					if (_currentLevel > 1 && !_nsTemp.isAxiom()) {
						// only the first inference step of the antecedent is drawn
						ListIterator _steps = _nsTemp.getInferenceStepOccurrences().listIterator();
						if (_steps.hasNext()) {
							_theAntecedents +=
								getIndividualNodeSetHTMLString((IWInferenceStepOccur)_steps.next(), _currentWidth,
									_currentLevel -1, _format);
						}
					}
					_theAntecedents +=
						"    <TR VALIGN=BOTTOM><TD ALIGN=CENTER CLASS=\"sentence\">";
					_theAntecedents +=
						"<A HREF='toolkitNodeSetBrowser?action=select&nodeID="
							+ _nsTemp.getNodeSetID()
							+ "'>"
							+ RenderNodeSet.renderConclusion(_nsTemp, _format)
							+ "</A>";
					_theAntecedents += "      </TD></TR>\n  </TABLE></TD>\n";
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
			_theAntecedents += "</TR>";
			// The arrow row is sized from the antecedent count taken above.
			_theAntecedents += getArrowsForToolkit(i);
			_theAntecedents += "</TABLE></TD></TR>\n";
			return _theAntecedents;
		} else {
			return _theAntecedents;
		}
	}

	/**
	 * Same column arrangement as printArrows, using local file image paths. Example n=5: the
	 * centre is 3.0 and the centre element is 3, so columns 1..5 get L2, L1, C, R1, R2.
	 */
	private static String getArrowsForToolkit(int totalPremises) {
		String _theArrows = "<TR>";
		double _center = ((totalPremises / 2.0) + 0.5);
		int _centerElement = 0;
		String iwhomeStr = ConfigParamsLoader.getLocalIWHomePath();
		String fileProtocolStr = "";
		if (ConfigParamsLoader.isOSWindows()) {
			fileProtocolStr = "file:/"; //file:c:/config/ makes it windows
		} else {
			fileProtocolStr = "file://"; //file://config makes it unix
		}
		if ((totalPremises % 2) != 0) {
			_centerElement = ((totalPremises / 2) + 1);
		}
		for (int j = 1; j <= totalPremises; j++) {
			if (j == _centerElement) {
				_theArrows += "<TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "arrowC.gif\" border=\"0\"></TD>\n";
			} else if (j < (_center - 1.0)) {
				_theArrows += "<TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "arrowL2.gif\" border=\"0\"></TD>\n";
			} else if (j < _center) {
				_theArrows += "<TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "arrowL1.gif\" border=\"0\"></TD>\n";
			} else if (j > (_center + 1.0)) {
				_theArrows += "<TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "arrowR2.gif\" border=\"0\"></TD>\n";
			} else if (j > _center) {
				_theArrows += "<TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "arrowR1.gif\" border=\"0\"></TD>\n";
			} else {
				_theArrows += "<TD ALIGN=CENTER><IMG SRC=\"" + fileProtocolStr + iwhomeStr + System.getProperty("file.separator") + "images" + System.getProperty("file.separator") + "arrowC.gif\" border=\"0\"></TD>\n";
			}
		}
		_theArrows += "</TR>";
		return _theArrows;
	}

	/**
	 * Builds a toolkit page that shows the query rendered as KIF and lists each of its answers,
	 * each with a link to browse its proof.
	 */
	public static String getQueryHTMLStringforToolkit(IWQuery inQuery) {
		IWQuery _query = inQuery;

		IWNodeSet _nodeSetTemp = null;
		String _theProof = "", _topURL = "";

		_theProof = BrowserTemplate.HEADER_SIMPLIFIED + _theProof;

		// print out the query

		_theProof += "<h3>Query</h3><P>";

		_theProof += KIFRenderer.renderQueryToHTMLSegment(_query,"KIF")+"</P>";
		// print out the answer

		_theProof += "<h3>Answer(s):</h3><UL>";

		// The size check separates "no answers" from a list in which some entries may fail to
		// load.
		if (_query.getHasAnswer().size() > 0) {
			for (ListIterator _it = _query.getHasAnswer().listIterator(); _it.hasNext();) {
				_nodeSetTemp = (IWNodeSet)_it.next();
				// A null entry still gets a list item, with an error text in place of the answer.
				if (_nodeSetTemp == null) {
					_theProof += "<LI>Error reading an associated answer";
				} else {
					try {
						_theProof += "<LI>" + RenderNodeSet.renderConclusion(_nodeSetTemp,"KIF");
						// The Browse Proof link appends the identifier object itself to the query
						// string, not its URI string.
						_theProof += "<BR><font size=1><A HREF='BrowseProof?"
							+ _nodeSetTemp.getIdentifier()
							+ "'>[Browse Proof]</A></font><BR><BR>";
					} catch (Exception _e) {
						_e.printStackTrace();
					}
				}
			}
		} else {
			_theProof += "<LI>No answer is associated with this query";
		}

		_theProof += "</UL>";
		// return the html markup

		_theProof += "</BODY></HTML>";
		return _theProof;
	}

	// generates the English narrative for one step of the proof
	private static String printStep(IWNodeSet _ns, String _format) {
		// Writes the English narrative for one node set using only its first inference step, and
		// appends the same text to sentences. An axiom with no step, or one whose step has no
		// rule, is "told information". An axiom whose step has a rule is described as an instance
		// of that rule, with a link. Otherwise the rule and premises are written, then "Therefore"
		// and the conclusion.
		String _theStep = "";
		IWInferenceStep _infStep = null;
		ListIterator _it = _ns.getInferenceSteps().listIterator();
		if (_it.hasNext()) {
			_infStep = (IWInferenceStep)_it.next();
		}
		RenderNodeSet _consequent = new RenderNodeSet(_ns, _format, "English");

		if (_ns.isAxiom()) {
			if (_ns.getInferenceSteps().size() == 0) {
				// NodeSet has no inference step

				String sentence =
					"The sentence <UL><LI>"
						+ _consequent.preSentenceAdornment()
						+ _consequent.getRenderedConclusion()
						+ _consequent.postSentenceAdornment()
						+ "</UL></LI> is a told information in this proof.";
				_theStep += sentence;
				sentences.add(sentence);
			} else {
				if (_infStep.getHasInferenceRule() != null) {
					IWInferenceRule _IR = _infStep.getHasInferenceRule();
					try {
						String sentence =
							"The sentence <UL><LI>"
								+ _consequent.getRenderedConclusion()
								+ "</UL></LI> is a "
								+ "<A HREF=\"javascript: void openURL('"
								+ URLEncoder.encode(_IR.getIdentifier().getURIString(), "UTF-8")
								+ "');\">"
								+ _IR.getHasName()
								+ "</A> in this proof.";
						_theStep += sentence;
						sentences.add(sentence);
					} catch (Exception _e) {
						_e.printStackTrace();
						// On an encoding failure nothing is added to sentences, and the step
						// returns an empty string.
						return "";
					}
				} else {
					String sentence =
						"The sentence <UL><LI>"
							+ _consequent.getRenderedConclusion()
							+ "</UL></LI> is a told information in this proof.";
					_theStep += sentence;
					sentences.add(sentence);
				}
			}
		} else {
			if (_infStep.getHasInferenceRule() != null) {
				// The antecedent narrative is added only when the step names a rule. Without a
				// rule only the "Therefore" line is written.
				_theStep += printStepAntecedentsNarrative(_infStep, _format, _ns.getIdentifier().getURIString());
			}

			String sentence = "Therefore, " + _consequent.getRenderedConclusion() + "<BR><BR>\n";
			_theStep += sentence;
			// "Therefore, " and the conclusion are added as separate elements. genProof skips the
			// connective and can match the conclusion alone against a later "<LI>" entry.
			sentences.add("Therefore, ");
			sentences.add(_consequent.getRenderedConclusion() + "<BR><BR>\n");
		}
		return _theStep;
	}

	/** Generates the English narrative for the antecedents of an inference step */
	private static String printStepAntecedentsNarrative(
		IWInferenceStep _currentIS,
		String _format,
		String _URL) {

		// Writes "Using" the rule, then a Because list with one item per antecedent, and adds each
		// piece to sentences as it goes. Antecedents are loaded by URI.
		String irRuleName = _currentIS.getHasInferenceRule().getHasName();

		String _theAntecedents = "";

		// the rule is described in full only the first time it is used
		if (!usedRules.contains(irRuleName)) {
			_theAntecedents =
				"Using the rule <b>"
					+ irRuleName
					+ "</b> which states that <i>"
					+ _currentIS.getHasInferenceRule().getEnglishDescription()
					+ "</i>:<br>";

			// The rule sentence goes into sentences before "Because", so the narrative keeps that
			// order.
			sentences.add(_theAntecedents);

		} else {
			_theAntecedents = "Using <b>" + irRuleName + "</b> again:<br>";
			sentences.add(_theAntecedents);
		}

		_currentIS.getAntecedents().size();

		_theAntecedents += "Because <UL>\n";
		sentences.add("Because <UL>\n");

		ListIterator _it = _currentIS.getAntecedents().listIterator();
		String _tempURI;
		while (_it.hasNext()) {
			try {
				// find the specification for each antecedent node set
				_tempURI = (String)_it.next();
				IWNodeSet _wffTemp =
					PMLObjectManager.getNodeSet(
						_tempURI,
						2);
				if (_wffTemp != null) {
					String renderedConclusion = RenderNodeSet.renderConclusion(_wffTemp, _format);
					// Axiom antecedents are prefixed with "It is known that". Their stripped text
					// then differs from a bare conclusion, so genProof does not link them to
					// earlier steps.
					if (_wffTemp.isAxiom()) {
						// Antecedent has no inference step

						_theAntecedents += "<LI>It is known that " + renderedConclusion + "</LI>\n";
						sentences.add("<LI>It is known that " + renderedConclusion + "</LI>\n");
					} else {

						_theAntecedents += "<LI>" + renderedConclusion + "</LI>\n";
						sentences.add("<LI>" + renderedConclusion + "</LI>\n");
					}
				} else {
					// A missing antecedent stops the list here. The rule is not added to
					// usedRules, and no closing list tag is added to sentences.
					return "<P>Error reading node set from URI " + _URL + "</P>";
				}
			} catch (Exception _e) {
				_e.printStackTrace();
			}
		}

		_theAntecedents += "</UL>\n";
		sentences.add("</UL>\n");

		// The rule is recorded only after its list is complete, so later steps with the same rule
		// write "again". The Vector gains a duplicate entry on each use, which does not change the
		// contains check.
		usedRules.add(irRuleName);

		return _theAntecedents;

	}

	/**
	 * Sets the id of the top node set in the recorded proof.
	 *
	 * @param _wff
	 *            : the top node set
	 */
	public static void setNodeSetId(IWNodeSetOccur _wff) {
		// The root always receives id 1, passed as a one-element array together with the flag
		// true.
		long[] rootId = new long[1];
		rootId[0] = 1;
		_wff.setNodeSetID(rootId, true);
	}
}
