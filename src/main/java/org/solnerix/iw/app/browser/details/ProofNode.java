/*
 * Builds the NodeSet details page. getNodeSetDetailsHTMLPage loads the NodeSet by URI,
 * getNodeSetDetailsHTML renders its conclusion block and numbered justifications through
 * ProofDetails, and getDetailsHTMLPage wraps any body in the shared head. JustificationDetails
 * also uses the package-visible escapeHtml.
 */
package org.solnerix.iw.app.browser.details;

import java.util.List;

import org.solnerix.iw.app.browser.util.BasicTemplate;
import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * The details page of a NodeSet: its conclusion with metadata, then each of its inference steps
 * (justifications) with the step's properties and the context (ancestor axioms) under it.
 */
public class ProofNode {

	public static String getNodeSetDetailsHTMLPage(String nodeSetUri) {
		String details = null;
		String title = "NodeSet details";

		// A null URI, or one that does not load, still yields a full page, with a message in place
		// of the body.
		if (nodeSetUri == null) {
			details = "URI was not specified. No details available";
		} else {
			IWNodeSet ns = PMLObjectManager.getNodeSet(nodeSetUri);
			if (ns == null) {
				details = "<h4>Unable to load " + escapeHtml(nodeSetUri) + "</h4>";
			} else {
				details = getNodeSetDetailsHTML(ns);
			}
		}

		return getDetailsHTMLPage(title, nodeSetUri, details);
	}

	/** A details page: the title, the style and script, a discovery link to the document, the body. */
	static String getDetailsHTMLPage(String title, String uri, String details) {
		String result = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n";
		// The title is inserted as given, so callers escape it first. The URI in the alternate
		// link is escaped here.
		result += "<HTML>\n<HEAD><TITLE>" + title + "</TITLE>";
		result += BasicTemplate.STYLE;
		result += BrowserTemplate.BROWSER_SCRIPT;
		result += "<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\"" + escapeHtml(uri) + "\">";
		result += "</HEAD>\n";
		result += "<body>\n";
		result += details;
		result += "</BODY></HTML>";
		return result;
	}

	private static String getNodeSetDetailsHTML(IWNodeSet ns) {
		String uriStr = ns.getIdentifier().getURIString();
		// The link target is the full URI; the visible text is the shortened form from
		// ProofDetails.
		String uriLink = "<b>URI</b>: <a href='" + escapeHtml(uriStr) + "'>"
				+ escapeHtml(ProofDetails.getShorttenedURI(uriStr)) + "</a>";

		String result = "<h3>Conclusion</h3>\n";
		result += ProofDetails.getConclusionMetadata(ns, "conclusion:", false, false, uriLink);

		result += "<h3>Justifications</h3>\n";
		List steps = ns.getInferenceSteps();
		// A missing or empty step list shows "Nothing found" rather than an empty list.
		if (steps == null || steps.size() == 0) {
			result += "<h5>Nothing found</h5>";
		} else {
			result += "<ol>";
			for (int i = 0; i < steps.size(); i++) {
				IWInferenceStep step = (IWInferenceStep) steps.get(i);
				result += "<li>";
				String stepDetails = ProofDetails.getJustificationElementDetailsHTMLInList(step);
				if (stepDetails != null)
					result += stepDetails;
				// Each step's context follows the step's properties inside the same list item and
				// is left out when null.
				String context = ProofDetails.getContextHTMLList(step);
				if (context != null)
					result += "<b>context:</b>" + context;
				result += "</li>\n";
			}
			result += "</ol>";
		}
		return result;
	}

	static String escapeHtml(String s) {
		if (s == null)
			return null;
		// Replacing '&' first keeps the later entities from being escaped twice: "a<b&c" becomes
		// "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
