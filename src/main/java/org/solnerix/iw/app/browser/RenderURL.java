/*
 * Builds the browser page for a URL that is neither a NodeSet nor a Query, choosing it by the
 * loaded object's class. A provenance element gets its details page, a Question its content, and
 * anything else its raw text, with that content, text or read error HTML-escaped.
 */
package org.solnerix.iw.app.browser;

import org.solnerix.iw.app.browser.details.ProvenanceDetails;
import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.browser.util.GetURLContents;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.pmlj.IWQuestion;
import org.solnerix.pml.v2.pmlp.IWIdentifiedThing;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * The browser page of a document that is neither a NodeSet nor a Query, as a whole page: a
 * provenance element with its details, a Question with its content, any other document with its
 * text.
 */
public class RenderURL {

	public static String toString(String _mode, String _URL, int _magnitude, int _width, String _format,
			String _style, String _contextPath) {
		PMLObject _obj = PMLObjectManager.getPMLObject(_URL);
		// A provenance element returns its details page at once, with the browser header only in
		// full mode, and without this class's header or footnote.
		if (_obj instanceof IWIdentifiedThing)
			return ProvenanceDetails.getProvenanceDetailsHTMLPage(_URL, _mode.equals("full"), false, false);

		String _page = "";
		// Lens mode gets no header at all, only the body and the footnote.
		if (_mode.equals("full")) {
			_page += BrowserTemplate.getBrowserHeaderForContext(_width, _magnitude, _format, _style, _URL, "", "",
					_contextPath);
		} else if (_mode.equals("printer")) {
			_page += BrowserTemplate.getSimplifiedHeaderWithTitle("") + "<BODY>\n";
		}
		if (_obj instanceof IWQuestion) {
			_page += "<h3>Question</h3><P CLASS=\"sentence\">" + escapeHtml(((IWQuestion) _obj).getContentString())
					+ "</P>\n";
		} else {
			_page += "<P>This document is not a PML proof, query or provenance element. Its text:</P>\n";
			try {
				// The raw text goes inside PRE so its line breaks survive. It is escaped so any
				// markup in the document shows as text.
				_page += "<PRE>" + escapeHtml(GetURLContents.exec(_URL)) + "</PRE>\n";
			} catch (Exception _e) {
				// A read failure becomes part of the page instead of an exception for the caller.
				_page += "<P>The document could not be read: " + escapeHtml(_e.toString()) + "</P>\n";
			}
		}
		return _page + NodeSetBrowser.printFootnote(_mode);
	}

	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		// '&' goes first so the entities from the later replacements stay intact; null passes
		// through as null.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
