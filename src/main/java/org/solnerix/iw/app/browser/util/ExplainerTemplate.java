/*
 * Holds the HTML fragments that wrap an Explainer page: two headers and a closing footer, which
 * pages concatenate around their own content. HEADER opens the body with a GET form that sends a
 * newurl field to Explainer. HEADER_SIMPLIFIED ends after the logo and rule without opening a BODY
 * tag.
 */
package org.solnerix.iw.app.browser.util;

import java.util.Calendar;

import org.solnerix.iw.app.util.config.IWContext;

public class ExplainerTemplate {

	public static String HEADER_SIMPLIFIED = 
		"<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n<HEAD>\n" +
		"<TITLE>Inference Web Explainer</TITLE>\n" +
		"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
		BasicTemplate.STYLE + "\n" +
		"</HEAD>\n" +
		"<img src=\"/iwbrowser/images/IWExplainer.gif\" alt=\"IWExplainer Logo\">\n" +
		"<HR>\n";
	
	public static String HEADER = 
		"<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n<HEAD>\n" +
		"<TITLE>Inference Web Explainer</TITLE>\n" +
		"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
		BasicTemplate.STYLE +
		"</HEAD>\n" +
			
		"\n" +
	
		"<BODY>\n" + 
		
		"<FORM ACTION=\"Explainer\" METHOD=\"GET\">\n" + 
		"<TABLE><TR><TD>\n" +
		"<img src=\"/iwbrowser/images/IWExplainer.gif\" alt=\"IWExplainer Logo\">\n" +
		"</TD><TD><H3>NEW URI</H3>\n" +
		"</TD><TD><INPUT TYPE=\"TEXT\" NAME=\"newurl\" SIZE=\"40\">\n" +
		"</TD><TD><INPUT TYPE=\"SUBMIT\" VALUE=\"Submit\">\n" +
		"</TD></TR></TABLE>\n" +
		"</FORM>\n" +
		
		"<HR>\n";

	public static String FOOTNOTE = "<p>\n" +
	"<HR>\nInference Web: [\n" +
			"<a href=\"" + IWContext.IW_HOME_URL + "\">Home</a> |\n" +
			"<a href=\"" + IWContext.IW_SPEC_URL + "\">Spec</a> |\n" +
			"<a href=\"" + IWContext.Config.BROWSER_URI + "\">Browser</a> |\n" +
			"<a href=\"" + IWContext.IWBASE_HOME_URL + "\">IWBase</a> |\n" +
			"<a href=\"" + IWContext.Config.REGISTRAR_URI + "\">Registrar</a> |\n" +
			"<a href=\"" + IWContext.Config.REGISTRY_URI + "\">Registry</a>\n" +
		"]\n" +
		"<p>\n"+
		"Copyright "+Integer.toString(Calendar.getInstance().get(Calendar.YEAR))+" Inference Web group.<br>\nAll Rights Reserved.<br>\n"+
		"<address><img src=\"/iwbrowser/images/IWBrowser.gif\" width=460 height=80 alt=\"IW Browser Logo\"></address><br>\n"+
		"</p>\n"+
		"</BODY></HTML>";

}
