package org.solnerix.iw.app.browser;

import java.net.URLEncoder;

import org.solnerix.pml.v2.pmlj.IWNodeSet;

/**
 * A class for rendering a node set's context link in HTML format.
 * 
 */
public class RenderNodeSetContext {

	/**
	 * Only Dag style yields a link. The URI is URL-encoded before going into the JavaScript string
	 * argument, and an encoding failure is printed and yields an empty string.
	 */
	public static String toString(IWNodeSet ns, int _currentWidth, String _style) {
		String result;

		try {
			if (_style.equals("Dag")) {
				result = "<A CLASS=\"adornment\" HREF=\"javascript: void openContext('"
						+ URLEncoder.encode(ns.getIdentifier().getURIString(),
								"UTF-8") + "');\">Context</A>\n";
			} else
				result = "";
		} catch (Exception _e) {
			_e.printStackTrace();
			result = "";
		}
		return result;
	}
}
