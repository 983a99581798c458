package org.solnerix.iw.app.browser;

import java.net.URLEncoder;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.rendering.RenderingUtils;
import org.solnerix.iw.pml.util.IWPMLObjectManager;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;

/**
 * <h1>Format the proof for view by English style</h1> The proof told as a narrative ("Using the
 * rule ... Because ... Therefore ..."), as the toolkit tells it (ViewDagStyle), to magnitude 2.
 */
public class PlainEnglishStyle {

	/**
	 * The English page: in full mode with the browser header and toolbar, in printer mode with
	 * the simplified header, in lens mode the narrative alone. The caller adds the footnote.
	 */
	public static String toString(String _mode, String _URL, int _magnitude, int _width, String _format,
			String _contextPath) {
		if (!_mode.equals("full"))
			return getSimplifiedHTMLString(_mode, _URL, _magnitude, _width, _format);
		StyleUtils _su = new StyleUtils(_URL, 1);
		String _params = getParams(_width, _magnitude, _format);
		IWQuery _query = _su.getQuery();
		return BrowserTemplate.getBrowserHeaderForContext(_width, _magnitude, _format, "English", _URL,
					(_query == null) ? "" : StyleUtils.printQuery(_query, _format, _params),
					getTitle(_su.getNodeSet()), _contextPath)
				+ getBody(_su, _URL, _magnitude, _width, _format)
				+ "<A HREF=\"" + getTopURL(_params, _URL) + "&amp;mode=printer\">Printer version</A>";
	}

	/**
	 * The English page without the browser toolbar: in full and printer mode with the simplified
	 * header, in lens mode the narrative alone.
	 */
	public static String getSimplifiedHTMLString(String _mode, String _URL, int _magnitude, int _width,
			String _format) {
		StyleUtils _su = new StyleUtils(_URL, 1);
		if (_mode.equals("lens"))
			return getBody(_su, _URL, _magnitude, _width, _format);
		return BrowserTemplate.getSimplifiedHeaderWithTitle(getTitle(_su.getNodeSet()))
				+ getBody(_su, _URL, _magnitude, _width, _format)
				+ "<A HREF=\"" + getTopURL(getParams(_width, _magnitude, _format), _URL) + "\">Back to browser</A>";
	}

	private static String getBody(StyleUtils _su, String _URL, int _magnitude, int _width, String _format) {
		if (_su.getNodeSet() == null)
			return _su.getErrorMessage();
		return getNarrative(_URL, _magnitude, _width, _format);
	}

	/** The narrative of ViewDagStyle, whose sentences are shared state, so one at a time. */
	private static synchronized String getNarrative(String _URL, int _magnitude, int _width, String _format) {
		if (_magnitude > 2)
			_magnitude = 2;
		ViewDagStyle.clearState();
		return ViewDagStyle.getNarrativeStringForToolkit(IWPMLObjectManager.loadNodeSetOccurrence(_URL, 0),
				_magnitude, _width, _format);
	}

	private static String getTitle(IWNodeSet ns) {
		return RenderingUtils.removeFontTags(RenderNodeSet.renderConclusion(ns, "English")) + " - Proof - IW";
	}

	private static String getParams(int _width, int _magnitude, String _format) {
		try {
			return "?w=" + _width + "&amp;mg=" + _magnitude + "&amp;st=English&amp;fm="
					+ URLEncoder.encode(_format, "UTF-8") + "&amp;url=";
		} catch (Exception _e) {
			return "";
		}
	}

	private static String getTopURL(String _params, String _URL) {
		try {
			return IWBrowserContext.BROWSER + _params + URLEncoder.encode(_URL, "UTF-8");
		} catch (Exception _e) {
			return IWBrowserContext.BROWSER;
		}
	}
}
