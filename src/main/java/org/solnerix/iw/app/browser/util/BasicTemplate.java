/*
 * Holds the CSS block that browser pages put into their HEAD. Its class names are the ones the
 * rendering code writes, such as sentence, adornment and tinybolder.
 */
package org.solnerix.iw.app.browser.util;

/**
 * The style block that every page of the browser puts in its HEAD.
 */
public class BasicTemplate {

	/**
	 * This is a public, non-final static shared by every page, so assigning it changes the style
	 * of all pages built afterwards.
	 */
	public static String STYLE =
		"<STYLE TYPE=\"text/css\">\n" +
		"BODY { font-family: Arial, Helvetica, sans-serif; font-size: 10pt; }\n" +
		"TD { font-family: Arial, Helvetica, sans-serif; font-size: 10pt; }\n" +
		".sentence { font-family: Arial, Helvetica, sans-serif; font-size: 10pt; color: #000000; }\n" +
		".adornment { font-size: 8pt; color: #336699; text-decoration: none; }\n" +
		".unadornment { font-size: 8pt; color: #999999; }\n" +
		".rule { font-size: 9pt; font-style: italic; color: #006600; }\n" +
		".tinybolder { font-size: 8pt; font-weight: bold; }\n" +
		".bolder { font-weight: bold; }\n" +
		".pink { background-color: #FFE4E1; padding: 2px; }\n" +
		".hidden_axiom { color: #999999; }\n" +
		".hidden { color: #999999; }\n" +
		".showhide { font-size: 8pt; color: #336699; cursor: pointer; }\n" +
		"</STYLE>";
}
