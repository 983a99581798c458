package org.solnerix.iw.app.browser;

import java.net.URLEncoder;

import org.solnerix.iw.app.util.rendering.SentenceRenderer;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Loads the NodeSet a proof page shows, with its answer, query and selected inference step, and
 * prints the page parts the proof styles share.
 */
public class StyleUtils {

	private IWNodeSet _nodeSet = null;
	private IWNodeSet _answer = null;
	private IWQuery _query = null;
	private IWInferenceStep _infStep = null;
	private String _errorMessage = "";

	/** Loads the NodeSet at the URI with its antecedents to the given depth. */
	public StyleUtils(String nodeSetUri, int depth) {
		_nodeSet = PMLObjectManager.getNodeSet(nodeSetUri, depth);
		if (_nodeSet == null) {
			_errorMessage = "<P>Error reading node set from URI " + escapeHtml(nodeSetUri) + "</P>";
		} else {
			_answer = _nodeSet.getAnswer();
			_query = _nodeSet.getQuery();
			_infStep = _nodeSet.getSelectedInferenceStep();
		}
	}

	public IWNodeSet getNodeSet() {
		return _nodeSet;
	}

	public IWNodeSet getAnswer() {
		return _answer;
	}

	public IWQuery getQuery() {
		return _query;
	}

	public IWInferenceStep getInferenceStep() {
		return _infStep;
	}

	/** "" when the NodeSet was read, else an HTML message. */
	public String getErrorMessage() {
		return _errorMessage;
	}

	/**
	 * The query line under the toolbar: the query sentence, linked to the browser page of the
	 * query. params is the browser's "?w=...&amp;url=" prefix.
	 */
	public static String printQuery(IWQuery _query, String _format, String _params) {
		String _link = "";
		try {
			_link = IWBrowserContext.BROWSER + _params
				+ URLEncoder.encode(_query.getIdentifier().getURIString(), "UTF-8");
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return "<TABLE BORDER=0><TR><TD CLASS=\"tinybolder\">Query:</TD>"
			+ "<TD CLASS=\"sentence\"><A HREF=\"" + _link + "\">"
			+ new SentenceRenderer(_query, _format).render() + "</A></TD></TR></TABLE>\n";
	}

	/** The caption of the proof lens table; none in lens mode. */
	public static String printLensCaption(String _mode, IWNodeSet ns) {
		if (!_mode.equals("lens"))
			return "<CAPTION><H3>Proof Lens</H3></CAPTION>\n";
		return "";
	}

	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
