/*
 * Builds HTML fragments for one wrapped node set: its rendered conclusion, adornment links placed
 * before and after that sentence, and a complete info page for the toolkit browser. The style
 * string ("Dag", "Proof" or "GroundAxioms") decides which adornments appear. Most output reads the
 * node set's selected inference step, and missing parts yield empty strings rather than errors.
 * Values placed in link query strings go through encodeParam, while names and URIs shown as page
 * text go through escapeHtml. The node set is shared state, set in the constructor or by
 * setNodeSet, and must be present before any instance method except postSentenceAdornment and
 * getInferenceEngineURIs is called.
 */
package org.solnerix.iw.app.browser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jtp.fol.kif.KIF2CNF;
import jtp.fol.parser.FirstOrderLogicParser;
import jtp.fol.parser.ParserBasedTranslator;
import jtp.ui.rs.KIFSentenceFormat;
import jtp.ui.rs.KIFSentenceFormatPlain;

import org.solnerix.iw.app.util.rendering.RenderingUtils;
import org.solnerix.iw.app.util.rendering.SentenceRenderer;
import org.solnerix.iw.app.util.rendering.trans.CompleteEnglishSentenceFormat;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlp.IWInferenceEngine;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.IWSourceUsage;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * A class for rendering a NodeSet as HTML.
 *
 */
public class RenderNodeSet {
	/**
	 * Shared by all instances; the constructor picks this KIF format instead of English when the
	 * node set's language is KIF.
	 */
	public static Format _KIFFormat = new KIFSentenceFormat();

	public static Format _PlainKIFFormat = new KIFSentenceFormatPlain();

	public static Format _EnglishFormat = new CompleteEnglishSentenceFormat();

	protected FirstOrderLogicParser _KIFparser = new KIF2CNF();

	protected ParserBasedTranslator _translator = new ParserBasedTranslator();

	private IWNodeSet _nodeset;

	/**
	 * English by default; the constructor replaces it with the KIF format for KIF node sets, and
	 * setFormat can override either choice.
	 */
	private Format renderedFormat = _EnglishFormat;

	/**
	 * Compared with equals in preSentenceAdornment and postSentenceAdornment, so it must be
	 * non-null when those run on a non-null node set.
	 */
	private String _style; // Proof, Dag or GroundAxioms

	/**
	 * Handed to SentenceRenderer by getRenderedConclusion to choose the output form of the
	 * conclusion.
	 */
	private String _sentenceFormat;

	/** Creates a new instance of RenderNodeSet */
	public RenderNodeSet(IWNodeSet _ns, String _format, String _s) {
		_nodeset = _ns;
		_style = _s;
		// Must run after _nodeset is assigned, because the language check reads the node set.
		if (RenderingUtils.isLanguageKIF(_nodeset)) {
			renderedFormat = _KIFFormat;
		}
		_sentenceFormat = _format;
	}

	/**
	 * URL-encodes a value for use as a query parameter, so "a b&c" becomes "a+b%26c". A null input
	 * returns null, which string concatenation then writes as "null".
	 */
	private static String encodeParam(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this unchecked wrapper only satisfies the
			// compiler's checked-exception rule.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Escapes the five HTML-significant characters so names and URIs can go into element text or
	 * into attributes quoted with either ' or ". For example, a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. A null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string for non-axioms so that callers can concatenate the result
	 * unconditionally.
	 */
	private String addGroundAxiomSign() {
		String _gaSign = "";
		if (_nodeset.isAxiom()) {
			_gaSign = "<img SRC=\"/iwbrowser/images/groundAxiom.gif\" border=\"0\">";
		}
		return _gaSign;
	}

	/**
	 * Builds a "Src Info" link and, if the source kind allows it, a "See Src" link, all from the
	 * selected inference step. It returns an empty string when there is no step, no source usage
	 * or no source info string.
	 */
	private String addSourceUsage() {
		String _suLink = "";

		IWInferenceStep infStep = _nodeset.getSelectedInferenceStep();
		if (infStep != null) {
			String srcUsgStr = null;

			IWSourceUsage su = infStep.getHasSourceUsage();

			if (su != null) {
				srcUsgStr = su.getSourceInfoStringFormat();
			}

			// srcUsgStr can only be non-null when su was non-null, so su is safe to dereference
			// inside this block.
			if (srcUsgStr != null) {
				_suLink = "<A CLASS=\"adornment\" HREF=\"javascript: void openURLSource('RenderSourceUsageInfo?srcUsgStr="
						+ encodeParam(srcUsgStr) + "');\">" + "Src Info</A>";

				// A document fragment source is checked first; the V1 link is used only when the
				// source is not a fragment.
				if (su.isSourceDocumentFragment()) {
					// Get Source Usage String

					String suStr = su
							.getSourceUsageStringForDocumentFragmentSource();

					if (suStr != null) {
						_suLink += "<A CLASS=\"adornment\" HREF=\"javascript: void openURLSourceUsage('RenderSourceUsage?srcUsgStr="
								+ encodeParam(suStr) + "');\">" + "See Src</A>";
					}
				} else if (su.isV1SourceUsage()) {
					String suStr = su.getV1SourceUsageString();

					if (suStr != null) {
						_suLink += "<A CLASS=\"adornment\" HREF=\"javascript: void openURLSourceUsage('RenderV1SourceUsage?srcUsgStr="
								+ encodeParam(suStr) + "');\">" + "See Src</A>";
					}
				}
			}
		}
		return _suLink;
	}

	/**
	 * Unlike the other adornments, this method reads the first step in the node set's step list,
	 * not the selected step. It links only when that step has at least one variable mapping.
	 */
	private String addVariableMapping() {
		String _vmLink = "";
		IWInferenceStep _infStep = null;
		if (_nodeset.getInferenceSteps() != null) {
			Iterator _it = _nodeset.getInferenceSteps().iterator();
			if (_it.hasNext()) {
				_infStep = (IWInferenceStep) _it.next();
				if (_infStep.getHasVariableMapping() != null
						&& _infStep.getHasVariableMapping().size() > 0) {
					try {
						_vmLink = "<A CLASS=\"adornment\" HREF=\"javascript: void openURLSource('RenderVariableMapping?url="
								+ URLEncoder.encode(_nodeset.getIdentifier()
										.getURIString(), "UTF-8")
								+ "');\">var" + "</A>";
					} catch (Exception e) {
						// Any failure while building the link is printed and leaves the link
						// empty.
						e.printStackTrace();
					}
				}
			}
		}
		return _vmLink;
	}

	/**
	 * Renders the selected step's rule with RenderIR in Dag style. A missing step or rule is
	 * logged to standard output and yields an empty string.
	 */
	private String addInferenceRule() {
		String _ruleStr = "";
		IWInferenceStep infStep = _nodeset.getSelectedInferenceStep();

		if (infStep != null) {
			if (infStep.getHasInferenceRule() != null) {
				int _currentWidth = 0;
				_ruleStr = RenderIR.toString(infStep.getHasInferenceRule(),
						_currentWidth, "Dag");
			} else {
				System.out
						.println("RenderNodeSet.addInferenceRule: "
								+ _nodeset.getIdentifier().getURIString()
								+ " inference rule null");
			}
		} else {
			System.out
					.println("RenderNodeSet.addInferenceRule: "
							+ _nodeset.getIdentifier().getURIString()
							+ " inference step null");
		}

		return _ruleStr;
	}

	/**
	 * Mirrors addInferenceRule for the engine through RenderIE, but stays silent when the step or
	 * engine is missing.
	 */
	private String addInferenceEngine() {
		String _engStr = "";
		IWInferenceStep infStep = _nodeset.getSelectedInferenceStep();

		if (infStep != null) {
			if (infStep.getHasInferenceEngine() != null) {
				int _currentWidth = 0;
				_engStr = RenderIE.toString(infStep.getHasInferenceEngine(),
						_currentWidth, "Dag");
			}
		}
		return _engStr;
	}

	private String addDetail() {
		// Always passes "Dag" and width 0, whatever the instance's own style is.
		return RenderJustificationDetails.toString(_nodeset, 0, "Dag");
	}

	private String addContext() {
		// Because "Dag" is always passed, RenderNodeSetContext returns a Context link for every
		// node set unless URL encoding fails.
		return RenderNodeSetContext.toString(_nodeset, 0, "Dag");
	}

	/**
	 * Only the Dag style gets pre-sentence content: the rule, then the engine, each followed by
	 * <BR> only when non-empty.
	 */
	public String preSentenceAdornment() {
		String _adorn = "";
		if (_nodeset != null && _style.equals("Dag")) {
			String air = addInferenceRule();
			String aie = addInferenceEngine();
			if (air != null && !air.equals("")) {
				_adorn += air + "<BR>";
			}
			if (aie != null && !aie.equals("")) {
				_adorn += aie + "<BR>";
			}
		}
		return _adorn;
	}

	public String postSentenceAdornment() {
		String _adorn = "";
		// Proof and Dag output starts on a new line; any other style appends directly after the
		// sentence.
		if (_style != null && (_style.equals("Proof") || _style.equals("Dag"))) {
			_adorn = "<BR>";
		}
		if (_nodeset != null) {
			_adorn += addDetail();
			_adorn += addContext();
			// GroundAxioms adds nothing beyond detail and context. Dag and every other style
			// append the same variable, source and axiom adornments.
			if (_style.equals("GroundAxioms")) {
				_adorn += "";
			} else if (_style.equals("Dag")) {
				_adorn += addVariableMapping() + addSourceUsage()
						+ addGroundAxiomSign();
			} else {
				_adorn += addVariableMapping() + addSourceUsage()
						+ addGroundAxiomSign();
			}
		}
		return _adorn;
	}

	public String getRenderedConclusion() {
		return renderConclusion(_nodeset, _sentenceFormat);
	}

	/**
	 * Returns the text "NodeSet null" instead of failing when nodeset is null; otherwise
	 * SentenceRenderer does the work.
	 */
	public static String renderConclusion(IWNodeSet nodeset, String toFormat) {
		String result = "";
		if (nodeset == null) {
			result = "NodeSet null";
		} else {
			SentenceRenderer sr = new SentenceRenderer(nodeset, toFormat);
			result = sr.render();
		}
		return result;
	}

	/**
	 * inIS must be non-null. The segment always ends with "<br>\n", so it is never empty, and the
	 * info page always lists a Source Usage item.
	 */
	public String getSourceUsageHTMLSegmentForToolkitBrowserNodeSetInfo(
			IWInferenceStep inIS) {
		String result = "";

		String srcUsgInfoStr = null;

		IWSourceUsage su = inIS.getHasSourceUsage();

		if (su != null) {
			srcUsgInfoStr = su.getSourceInfoStringFormat();
		}

		if (srcUsgInfoStr != null) {
			result += "<br>&nbsp;&nbsp;&nbsp;<a href='provenanceInfo?"
					+ "type=SourceUsageInfo&" + "srcUsgStr=" + encodeParam(srcUsgInfoStr)
					+ "'>" + "Source Usage Info</a>\n";

			if (su.isSourceDocumentFragment()) {
				result += "<br>&nbsp;&nbsp;&nbsp;<a href='RenderSourceUsage?"
						+ "srcUsgStr="
						+ encodeParam(su.getSourceUsageStringForDocumentFragmentSource())
						+ "'>" + "See Source Usage</a>\n";
			} else if (su.isV1SourceUsage()) {
				result += "<br>&nbsp;&nbsp;&nbsp;<a href='RenderV1SourceUsage?"
						+ "srcUsgStr=" + encodeParam(su.getV1SourceUsageString()) + "'>"
						+ "See Source Usage</a>\n";
			}
		}
		result += "<br>\n";

		return result;
	}

	/**
	 * Copies the selected step's variable mappings into a new list. The list is empty when no step
	 * is selected or the step has no mappings.
	 */
	public List getVariableMappings() {
		ArrayList vms = new ArrayList();

		int idx = _nodeset.getSelectedInferenceStepIndex();
		if (idx >= 0) {
			IWInferenceStep _currentIS = (IWInferenceStep) _nodeset
					.getInferenceSteps().get(idx);
			if (_currentIS.getHasVariableMapping() != null) {
				Iterator vmit = _currentIS.getHasVariableMapping().iterator();
				while (vmit.hasNext()) {
					vms.add(vmit.next());
				}
				return vms;
			}
		}
		return vms;
	}

	public String getVariableMappingHTMLSegmentForToolkitBrowserNodeSetInfo(
			IWInferenceStep inIS) {
		String result = "";

		IWInferenceStep infStep = inIS;

		if (infStep != null && infStep.getHasVariableMapping() != null
				&& infStep.getHasVariableMapping().size() > 0) {
			result = "<li><a href='provenanceInfo?" + "type=VariableMapping&"
					+ "uri=" + encodeParam(_nodeset.getIdentifier().getURIString()) + "'>"
					+ "Variable Mappings</a></li>";
		}
		return result;
	}

	/**
	 * inIS must be non-null. Returns the raw query content, or an empty string when the step came
	 * from no query.
	 */
	public String getQueryForToolkitBrowserNodeSetInfo(IWInferenceStep inIS) {
		String result = "";

		IWInferenceStep infStep = inIS;

		IWQuery query = infStep.getFromQuery();
		if (query != null) {
			result = query.getContentRawString();
		}
		return result;
	}

	/**
	 * Holds at most one URI, taken from the selected step. Unlike getInferenceEngineURIs, this
	 * method does not tolerate a null node set.
	 */
	public List getInferenceRuleURIs() {
		ArrayList rules = new ArrayList();

		int idx = _nodeset.getSelectedInferenceStepIndex();
		if (idx >= 0) {
			IWInferenceStep _currentIS = (IWInferenceStep) _nodeset
					.getInferenceSteps().get(idx);
			if (_currentIS.getHasInferenceRule() != null) {
				rules.add(_currentIS.getHasInferenceRule().getIdentifier()
						.getURIString());
			}
		}

		return rules;
	}

	public List getInferenceEngineURIs() {
		ArrayList ies = new ArrayList();
		if (_nodeset != null) {
			int idx = _nodeset.getSelectedInferenceStepIndex();
			if (idx >= 0) {
				IWInferenceStep _currentIS = (IWInferenceStep) _nodeset
						.getInferenceSteps().get(idx);
				if (_currentIS.getHasInferenceEngine() != null) {
					ies.add(_currentIS.getHasInferenceEngine().getIdentifier()
							.getURIString());
				}
			}
		}
		return ies;
	}

	/**
	 * Returns an empty string when the step or its engine is missing, which makes the info page
	 * skip the Inference Engine item.
	 */
	public String getInferenceEngineHTMLSegmentForToolkitBrowserNodeSetInfo(
			IWInferenceStep inIS) {
		String result = "";

		IWInferenceEngine ie = null;
		String ieUri = null;

		if (inIS != null) {
			if (inIS.getHasInferenceEngine() != null) {
				ie = inIS.getHasInferenceEngine();
				ieUri = ie.getIdentifier().getURIString();

				result += "<br>&nbsp;&nbsp;&nbsp;<a href='provenanceInfo?"
						+ "type=InferenceEngine&" + "uri=" + encodeParam(ieUri) + "'>"
						+ escapeHtml(ie.getHasName()) + "</a><br>\n";
			}
		}
		return result;
	}

	public String getInferenceRuleHTMLSegmentForToolkitBrowserNodeSetInfo(
			IWInferenceStep inIS) {
		String result = "";

		IWInferenceRule rule = null;
		String ruleUri = null;

		if (inIS != null) {
			if (inIS.getHasInferenceRule() != null) {
				rule = inIS.getHasInferenceRule();
				ruleUri = rule.getIdentifier().getURIString();

				result += "<br>&nbsp;&nbsp;&nbsp;<a href='provenanceInfo?"
						+ "type=InferenceRule&" + "uri=" + encodeParam(ruleUri) + "'>"
						+ escapeHtml(rule.getHasName()) + "</a><br>\n";
			}
		}
		return result;
	}

	/**
	 * The language name is looked up through PMLObjectManager by URI. Because the whole link
	 * expression is evaluated before +=, any failure adds nothing and is logged, but the trailing
	 * "<br>\n" is still appended.
	 */
	public String getLanguageHTMLSegmentForToolkitBrowserNodeSetInfo() {
		String result = "";
		String langUri = null;

		try {
			langUri = _nodeset.getLanguage().getIdentifier().getURIString();
			result += "<br>&nbsp;&nbsp;&nbsp;<a href='provenanceInfo?"
					+ "type=Language&" + "uri=" + encodeParam(langUri) + "'>"
					+ escapeHtml(((IWLanguage) PMLObjectManager.getPMLObject(langUri))
							.getHasName()) + "</a>\n";
		} catch (Exception e) {
			System.out
					.println("org.solnerix.iw.app.browser.NodeSetRenderer."
							+ "getLanguageHTMLSegmentForToolkitBrowserNodeSetInfo(): unable to load "
							+ langUri);
			e.printStackTrace();
		}
		result += "<br>\n";
		return result;
	}

	/**
	 * Assembles the page in this order: language, the selected step's rule, engine, source usage
	 * and variable-mapping items, then the node set URI.
	 */
	public String getNodeSetInfoHTMLForToolkitBrowser() {
		String result = "<html><body>";
		result += "<b>Language:</b> "
				+ this.getLanguageHTMLSegmentForToolkitBrowserNodeSetInfo();

		List infSteps = _nodeset.getInferenceSteps();

		// The heading counts every step and becomes plural for two or more steps, yet only the
		// selected step is listed below it.
		if (infSteps.size() > 1) {
			result += "<p><b>Inference Steps</b>";
		} else {
			result += "<p><b>Inference Step</b>";
		}
		result += "<ol>";

		String provInfo = null;

		// Only the selected inference step is listed
		int idx = _nodeset.getSelectedInferenceStepIndex();
		// A negative index means no step is selected, and then the <ol> is left empty.
		if (idx >= 0) {
			IWInferenceStep currentIS = (IWInferenceStep) infSteps.get(idx);
			result += "<li><ul>";

			provInfo = this
					.getInferenceRuleHTMLSegmentForToolkitBrowserNodeSetInfo(currentIS);
			if (!provInfo.equals("")) {
				result += "<li><b>Inference Rule</b>" + provInfo + "</li>";
			}

			provInfo = this
					.getInferenceEngineHTMLSegmentForToolkitBrowserNodeSetInfo(currentIS);
			if (!provInfo.equals("")) {
				result += "<li><b>Inference Engine</b>" + provInfo + "</li>";
			}

			provInfo = this
					.getSourceUsageHTMLSegmentForToolkitBrowserNodeSetInfo(currentIS);
			if (!provInfo.equals("")) {
				result += "<li><b>Source Usage</b>" + provInfo + "</li>";
			}

			provInfo = this
					.getVariableMappingHTMLSegmentForToolkitBrowserNodeSetInfo(currentIS);
			if (!provInfo.equals("")) {
				result += provInfo;
			}

			result += "</ul>";
		}

		result += "</ol>";

		// The URI is escaped because it is written as element text rather than into a link.
		result += "<b>URI:</b> " + escapeHtml(_nodeset.getIdentifier().getURIString());

		result += "</body></html>";
		return result;
	}

	public IWNodeSet getNodeSet() {
		return _nodeset;
	}

	public void setNodeSet(IWNodeSet w) {
		_nodeset = w;
	}

	/**
	 * Returns the unrendered conclusion string, unlike getRenderedConclusion.
	 */
	public String getConclusion() {
		return _nodeset.getConclusionRawString();
	}

	public Format getFormat() {
		return renderedFormat;
	}

	public void setFormat(Format f) {
		renderedFormat = f;
	}
}
