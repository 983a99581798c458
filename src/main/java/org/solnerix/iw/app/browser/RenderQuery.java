package org.solnerix.iw.app.browser;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.rendering.SentenceRenderer;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * The browser page of a Query document: the query and its answers, each linked to its proof.
 */
public class RenderQuery {

	/**
	 * In full mode with the browser header and toolbar, in printer mode with the simplified
	 * header, in lens mode the query and answers alone. The caller adds the footnote.
	 */
	public static String getHTMLSegmentForWebBrowser(String _mode, String _URL, int _magnitude, int _width,
			String _format, String _style, String _contextPath) {
		String _page = "";
		IWQuery _query = PMLObjectManager.getQuery(_URL);
		if (_mode.equals("full")) {
			_page += BrowserTemplate.getBrowserHeaderForContext(_width, _magnitude, _format, _style, _URL, "",
					"Query - IW", _contextPath);
		} else if (_mode.equals("printer")) {
			_page += BrowserTemplate.getSimplifiedHeaderWithTitle("Query - IW") + "<BODY>\n";
		}
		String _params = "?w=" + _width + "&amp;mg=" + _magnitude + "&amp;st=" + _style + "&amp;fm=";
		try {
			_params += URLEncoder.encode(_format, "UTF-8") + "&amp;url=";
		} catch (Exception _e) {
			_e.printStackTrace();
		}

		_page += "<h3>Query</h3><P CLASS=\"sentence\">" + new SentenceRenderer(_query, _format).render() + "</P>\n";
		_page += "<h3>Answer(s):</h3><UL>\n";
		List _answers = _query.getHasAnswer();
		if (_answers.size() > 0) {
			for (Iterator _it = _answers.iterator(); _it.hasNext();) {
				IWNodeSet _answer = (IWNodeSet) _it.next();
				try {
					_page += "<LI CLASS=\"sentence\">" + RenderNodeSet.renderConclusion(_answer, _format)
							+ "<BR><A CLASS=\"adornment\" HREF=\"" + IWBrowserContext.BROWSER + _params
							+ URLEncoder.encode(_answer.getIdentifier().getURIString(), "UTF-8")
							+ "\">[Browse Proof]</A><BR><BR>\n";
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
		} else {
			_page += "<LI>No answer is associated with this query\n";
		}
		_page += "</UL>\n";
		return _page;
	}
}
