/*
 * Builds the fixed HTML fragments that the browser and editor pages are assembled from: document
 * heads with a shared stylesheet and popup script, page headers with a URI entry form and toolbar,
 * and closing footers. Everything is a static string field or a static method returning a fresh
 * string, so a caller joins a header, its own body markup and a footer in that order to get a
 * whole page. The static string fields are assembled once, in declaration order, when the class
 * initializes, so each one reads only fields declared above it. Values taken from the
 * configuration context, such as the browser base URI, are fixed into those strings at that
 * moment.
 */
package org.solnerix.iw.app.browser.util;

import java.util.Calendar;

import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.app.util.config.IWContext;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class BrowserTemplate {

	// Popup helpers; URIs passed in get "#", "+", "&" and "?" escaped before being used as a query value
	public static String BROWSER_SCRIPT =
		"<SCRIPT language=\"JavaScript\" type=\"text/javascript\">\n" +
		"var detailpage = null; " +
		"function openURL(v){ \n" +
		"   detailpage = window.open( '" + IWContext.Config.BROWSER_URI + "Lookup?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		" , \"ProofDetail\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=500,left=100,width=600,height=350\");\n" +
		 "   detailpage.focus();\n" +
		"return; }\n" +
		"function openProvenance(v){ \n" +
		"   provenancedetailpage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewProvenance?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"ProvenanceDetail\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=500,left=100,width=600,height=350\");\n" +
		"   provenancedetailpage.focus();\n" +
		"return; }\n" +
		"function openJustification(v){ \n" +
		"   justificationdetailpage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewJustification?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"JustificationDetail\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=430,left=130,width=600,height=350\");\n" +
		"   justificationdetailpage.focus();\n" +
		"return; }\n" +
		"function openPMLCode(v){ \n" +
		"   pmlcodepage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewPMLObjectCode?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"PMLCode\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=450,left=120,width=600,height=350\");\n" +
		"   pmlcodepage.focus();\n" +
		"return; }\n" +
		"function openContext(v){ \n" +
		"   nscontextpage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewContext?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"NodeSetContext\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=480,left=110,width=600,height=350\");\n" +
		"   nscontextpage.focus();\n" +
		"return; }\n" +
		"function closeDetailPage() { detailpage.close(); detailpage = null; return; } \n" +
		"function openURLSource(url){ \n" +
		"   sourcepage = window.open( url.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\") , \"SourceCode\" , \"location=0,status=0,resizable=yes,scrollbars=yes,top=250,left=100,width=800,height=500\");\n" +
		"   sourcepage.focus();\n" +
		"return; }\n" +
		"function openURLSourceUsage(url){ \n" +
		"   sourceUsgWin = window.open(url.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\") , \"SourceDocWin\" , \"location=0,status=0,resizable=yes,scrollbars=yes,top=220,left=150\");\n" +
		"   sourceUsgWin.focus();\n" +
		"return; }\n" +
		"function openURLSimpleHTML(url){ \n" +
		"   simHTMLWin = window.open( url.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\") , \"SimpleHTMLWin\" , \"location=0,status=0,resizable=yes,scrollbars=yes,top=220,left=150\");\n" +
		"   simHTMLWin.focus();\n" +
		"return; }\n" +
		"function GotoSelected(menu) { \n" +
		"   var newurl = menu.options[menu.selectedIndex].value;\n" +
		"   var newurl2 = newurl.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\");\n" +
		"   parent.location.href = newurl2;\n" +
		"}\n" +
		"function openViewNodeSet(url){ \n" +
		"   nsview = window.open(url.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\")" + " , \"NodeSetView\" , \"location=0,status=0,resizable=yes,scrollbars=yes,top=250,left=100,width=800,height=500\");\n" +
		"   nsview.focus();\n" +
		"return; }\n" +
		"function toggle(showHideDiv, switchTextDiv, showSymbol, hideSymbol) {\n" +
		"var element = document.getElementById(showHideDiv);\n" +
		"var text = document.getElementById(switchTextDiv);\n" +
		"if(element.style.display == \"block\") {\n" +
		  "element.style.display = \"none\";\n" +
		  "text.innerHTML = \"<label class=\\\"adornment\\\"> \"+showSymbol+\" </label>\";\n" +
		"} else {\n" +
		  "element.style.display = \"block\";\n" +
		  "text.innerHTML = \"<label class=\\\"adornment\\\"> \"+ hideSymbol +\" </label>\";\n" +
		"}\n" +
		"} \n" +
		"</SCRIPT>\n";

	/**
	 * Complete page opening with the large centered logo. It ends inside BODY after a rule, so the
	 * caller must append the body and then a footer that closes BODY and HTML. BROWSER_SCRIPT is
	 * inlined when this field initializes, so reassigning BROWSER_SCRIPT later leaves HEADER
	 * unchanged. If this declaration were moved above BROWSER_SCRIPT, the qualified reference
	 * would read null and embed the text null instead of the script.
	 */
	public static String HEADER = "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n" +
		"<HEAD>\n" +
	 	"<TITLE>Inference Web Browser</TITLE>\n" + BasicTemplate.STYLE + "\n" + BrowserTemplate.BROWSER_SCRIPT +
		"</HEAD>\n" +
		"\n" +
		"<BODY>\n" +
	 	"<TABLE ALIGN=\"CENTER\">\n" +
	 	"<TR>" +
	 	"<TD><img src=\"/iwbrowser/images/IWBrowser.gif\" width=460 height=80 alt=\"IW Browser Logo\"></TD>\n" +
	 	"</TABLE>\n" +
	 	"<HR>\n";

	 /**
	  * Same markup as HEADER, but built on each call with the given text appended to the default
	  * title after a double dash. For example, "Proof" gives "Inference Web Browser -- Proof", and
	  * a null title appears as the word null through string concatenation.
	  */
	 public static String getHeaderWithTitle(String title)
	 {
	 	return "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n" +
		"<HEAD>\n" +
	 	"<TITLE>Inference Web Browser -- " + title + "</TITLE>\n" + BasicTemplate.STYLE + "\n" + BrowserTemplate.BROWSER_SCRIPT +
		"</HEAD>\n" +
		"\n" +
		"<BODY>\n" +
	 	"<TABLE ALIGN=\"CENTER\">\n" +
	 	"<TR>" +
	 	"<TD><img src=\"/iwbrowser/images/IWBrowser.gif\" width=460 height=80 alt=\"IW Browser Logo\"></TD>\n" +
	 	"</TABLE>\n" +
	 	"<HR>\n";
	 }

	/**
	 * Head-only variant that closes HEAD and stops, leaving the BODY tag and any logo to the
	 * caller. FOOTNOTE_SIMPLIFIED closes BODY and HTML without adding further page chrome.
	 */
	public static String HEADER_SIMPLIFIED = "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n" +
		"<HEAD>\n" +
	 	"<TITLE>Inference Web Browser</TITLE>\n" + BasicTemplate.STYLE + "\n" + BrowserTemplate.BROWSER_SCRIPT +
		"</HEAD>\n" +
		"\n";

	 /**
	  * Head-only page start whose title replaces the default outright instead of being appended to
	  * it as in getHeaderWithTitle.
	  */
	 public static String getSimplifiedHeaderWithTitle(String title)
	 {
	 	String result = "";

	 	// Null and empty titles both take the default branch. That branch also leaves out
	 	// BROWSER_SCRIPT, so pages built without a title have none of the popup or toggle
	 	// functions.
	 	if (title != null && !title.equals(""))
	 	{
	 		result =  "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
				"<HTML>\n" +
				"<HEAD>\n" +
				"<TITLE>" + title + "</TITLE>\n" + BasicTemplate.STYLE + "\n" + BrowserTemplate.BROWSER_SCRIPT +
				"</HEAD>\n" +
				"\n";

	 	}
	 	else
	 	{
	 		result =  "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
				"<HTML>\n" +
				"<HEAD>\n" +
				"<TITLE>Inference Web Browser</TITLE>\n" + BasicTemplate.STYLE + "\n" +
				"</HEAD>\n" +
				"\n";
	 	}

		return result;
	 }


	 // script variant whose Lookup popup is opened relative to the given context path
	 public static String getBrowserScript(String _contextPath)
	 {
	 	// Apart from the Lookup target, this script differs from BROWSER_SCRIPT in several ways.
	 	// It has no openURLSimpleHTML or openViewNodeSet, and openURLSourceUsage and GotoSelected
	 	// escape only "#". Its toggle takes two arguments and writes the plain words show and hide
	 	// instead of caller-given symbols. All other popups still use the configured browser base
	 	// URI. For example, a context path of "/app" makes openURL open "/app/Lookup?uri=..."
	 	// because a slash is inserted between the two.
	 	return "<SCRIPT language=\"JavaScript\" type=\"text/javascript\">\n" +
		"var detailpage = null; \n" +
		" function openURL(v){ \n" +
		"  detailpage = window.open( '" + _contextPath + "/" + "Lookup?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		" , \"ProofDetail\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=500,left=100,width=600,height=350\");\n" +
		"   detailpage.focus();\n" +
		"return; }\n" +
		"function openProvenance(v){ \n" +
		"   provenancedetailpage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewProvenance?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		" , \"ProvenanceDetail\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=500,left=100,width=600,height=350\");\n" +
		"   provenancedetailpage.focus();\n" +
		"return; }\n" +
		"function openJustification(v){ \n" +
		"   justificationdetailpage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewJustification?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"JustificationDetail\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=430,left=130,width=600,height=350\");\n" +
		"   justificationdetailpage.focus();\n" +
		"return; }\n" +
		"function openPMLCode(v){ \n" +
		"   pmlcodepage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewPMLObjectCode?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"PMLCode\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=450,left=120,width=600,height=350\");\n" +
		"   pmlcodepage.focus();\n" +
		"return; }\n" +
		"function openContext(v){ \n" +
		"   nscontextpage = window.open( '" + IWContext.Config.BROWSER_URI + "ViewContext?uri='"+
		"+v.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\").replace(/&/g,\"%26\").replace(/\\?/g,\"%3F\")" +
		", \"NodeSetContext\" , \"toolbar=0,location=0,status=0,menubar=0,resizable=yes,scrollbars=yes,top=480,left=110,width=600,height=350\");\n" +
		"   nscontextpage.focus();\n" +
		"return; }\n" +
		"function closeDetailPage() {  detailpage.close(); detailpage = null; return;} \n" +
		"function openURLSource(url){ \n" +
		"   sourcepage = window.open( url.replace(/#/g,\"%23\").replace(/\\+/g,\"%2B\") , \"SourceCode\" , \"location=0,status=0,resizable=yes,scrollbars=yes,top=250,left=100,width=800,height=500\");\n" +
		"   sourcepage.focus();\n" +
		"return; }\n" +
		"function openURLSourceUsage(url){ \n" +
		"   sourceUsgWin = window.open( url.replace(/#/g,\"%23\") , \"SourceDocWin\" , \"location=0,status=0,resizable=yes,scrollbars=yes,top=220,left=150\");\n" +
		"   sourceUsgWin.focus();\n" +
		"return; }\n" +
		"function GotoSelected(menu) { \n" +
		"   var newurl = menu.options[menu.selectedIndex].value;\n" +
		"   var newurl2 = newurl.replace(/#/g,\"%23\");\n" +
		"   parent.location.href = newurl2;\n" +
		"}\n" +
		"function toggle(showHideDiv, switchTextDiv) {\n" +
		"var element = document.getElementById(showHideDiv);\n" +
		"var text = document.getElementById(switchTextDiv);\n" +
		"if(element.style.display == \"block\") {\n" +
		  "element.style.display = \"none\";\n" +
		  "text.innerHTML = \"show\";\n" +
		"} else {\n" +
		  "element.style.display = \"block\";\n" +
		  "text.innerHTML = \"hide\";\n" +
		"}\n" +
		"} \n" +
		"</SCRIPT>\n";
	 }

	 /**
	  * Shorthand for the seven-argument form with an empty question query, so nothing is inserted
	  * between the toolbar and the rule.
	  */
	 public static String browserHeader(int _width, int _mag, String _format, String language, String _style, String _url)
	 {
	 	return browserHeader(_width, _mag, _format, language, _style, _url,"");
	 }

	 /**
	  * Browser page header: a head advertising the URL as an RDF/XML alternate link, then a GET
	  * form that submits a new URI as the url parameter to NodeSetBrowser, then the toolbar, the
	  * caller's question-query markup and the current URI. The URL is HTML-escaped wherever it
	  * lands in the page itself. The language, style and raw URL go to the toolbar as given, and
	  * the question query is inserted verbatim.
	  */
	 public static String browserHeader(int _width, int _mag, String _format, String language,  String _style, String _url, String _question_query)
	 {
	 return  "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
        "<HTML>\n" +
        "<HEAD>\n" +
        "<TITLE>Inference Web Registrar</TITLE>\n" +
        "<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\"" + escapeHtml(_url) + "\">" +
	    BasicTemplate.STYLE +
        BROWSER_SCRIPT +
        "</HEAD>\n" +
        "\n" +
        "<BODY>\n" +
        "<FORM ACTION=\"NodeSetBrowser\" METHOD=\"GET\">\n" +
        "<TABLE><TR><TD>\n" +
        "<img src=\"/iwbrowser/images/IWBrowserTiny.gif\" width=380 height=56 alt=\"IWBrowser Logo\">\n" +
        "</TD><TD><H3>NEW URI</H3>\n" +
        "</TD><TD><INPUT TYPE=\"TEXT\" NAME=\"url\" SIZE=\"40\">\n" +
        "</TD><TD><INPUT TYPE=\"SUBMIT\" VALUE=\"Submit\">\n" +
        "</TD></TR></TABLE>\n" +
        "</FORM>\n" +
        BrowserToolBar.toolbar(_width, _mag, _format, language, _style, _url) +
		_question_query +
        "<HR>\n" +
        "<FONT CLASS=\"tinybolder\">Current URI: " + escapeHtml(_url) + "</FONT>\n";
	 }

	 // the toolbar language is taken from the NodeSet when the URI points to one
	 public static String getBrowserHeaderForContext(int _width, int _mag, String _format,  String _style, String _url, String _question_query, String title, String _contextPath)
	 {
       String result = "";

       String languageName = "";

       // Only URIs whose document type is NodeSet, compared without regard to case, are loaded;
       // any other type leaves the language as the empty string. A NodeSet with no language yields
       // "Raw"; otherwise the language object's name is handed to the toolbar.
       if(IWDocHelper.getIWType(_url).equalsIgnoreCase("NodeSet"))
	   {
	    	IWNodeSet ns = PMLObjectManager.getNodeSet(_url);

			IWLanguage language =  ns.getLanguage();

			if (language == null)
			{
				languageName = "Raw";
			}
			else
			{
				languageName = language.getObjectName();
			}
	   }

       // Built step by step because the TITLE element depends on the title argument.
       result =  result + "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
        "<HTML>\n" +
        "<HEAD>\n";

        // A null or empty title falls back to the default browser title. Unlike
        // getSimplifiedHeaderWithTitle, the script is included either way.
        if (title != null && !title.equals(""))
	 	{
        		result =  result + "<TITLE>" + title + "</TITLE>\n";
	 	}
	 	else
	 	{
        		result =  result + "<TITLE>Inference Web Browser</TITLE>\n";
        }

        // Uses getBrowserScript instead of BROWSER_SCRIPT so the Lookup popup resolves against the
        // supplied context path. The form, toolbar call and URI line otherwise match
        // browserHeader, except that the language comes from the lookup above.
        result =   result + "<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\"" + escapeHtml(_url) + "\">" +
	    BasicTemplate.STYLE +
        getBrowserScript(_contextPath) +
        "</HEAD>\n" +
        "\n" +
        "<BODY>\n" +
        "<FORM ACTION=\"NodeSetBrowser\" METHOD=\"GET\">\n" +
        "<TABLE><TR><TD>\n" +
        "<img src=\"/iwbrowser/images/IWBrowserTiny.gif\" width=380 height=56 alt=\"IWBrowser Logo\">\n" +
        "</TD><TD><H3>NEW URI</H3>\n" +
        "</TD><TD><INPUT TYPE=\"TEXT\" NAME=\"url\" SIZE=\"40\">\n" +
        "</TD><TD><INPUT TYPE=\"SUBMIT\" VALUE=\"Submit\">\n" +
        "</TD></TR></TABLE>\n" +
        "</FORM>\n" +
        BrowserToolBar.toolbar(_width, _mag, _format, languageName, _style, _url) +
		_question_query +
        "<HR>\n" +
        "<FONT CLASS=\"tinybolder\">Current URI: " + escapeHtml(_url) + "</FONT>\n";
       return result;
	 }

	/**
	 * Editor counterpart of browserHeader. The URI form submits to NodeSetEditor instead, the
	 * toolbar comes from EditorToolBar without a language argument, there is no question-query
	 * slot, and the current URI line uses the bolder style class.
	 */
	public static String editorHeader(int _width, int _mag, String _format, String _style, String _url)
	{
		return  "<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
        "<HTML>\n" +
        "<HEAD>\n" +
        "<TITLE>Inference Web Registrar</TITLE>\n" +
        "<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\"" + escapeHtml(_url) + "\">" +
	    BasicTemplate.STYLE +
        BROWSER_SCRIPT +
        "</HEAD>\n" +
        "\n" +
        "<BODY>\n" +
        "<FORM ACTION=\"NodeSetEditor\" METHOD=\"GET\">\n" +
        "<TABLE><TR><TD>\n" +
        "<img src=\"/iwbrowser/images/IWBrowserTiny.gif\" width=380 height=56 alt=\"IWBrowser Logo\">\n" +
        "</TD><TD><H3>NEW URI</H3>\n" +
        "</TD><TD><INPUT TYPE=\"TEXT\" NAME=\"url\" SIZE=\"40\">\n" +
        "</TD><TD><INPUT TYPE=\"SUBMIT\" VALUE=\"Submit\">\n" +
        "</TD></TR></TABLE>\n" +
        "</FORM>\n" +
        EditorToolBar.toolbar(_width, _mag, _format, _style, _url) +
        "<HR>\n" +
        "<FONT CLASS=\"bolder\">Current URI: " + escapeHtml(_url) + "</FONT>\n";
	}

	public static String FOOTNOTE =
	"<p>\n" +
	"<HR>\n" +
	"Inference Web: [\n" +
	"<a href=\"" + IWContext.IW_HOME_URL + "\">Home</a> |\n" +
	"<a href=\"" + IWContext.IW_SPEC_URL + "\">Spec</a> |\n" +
	"<a href=\"" + IWContext.Config.BROWSER_URI + "\">Browser</a> |\n" +
	"<a href=\"" + IWContext.IWBASE_HOME_URL + "\">IWBase</a> |\n" +
	"<a href=\"" + IWContext.Config.REGISTRAR_URI + "\">Registrar</a> |\n" +
	"<a href=\"" + IWContext.Config.REGISTRY_URI + "\">Registry</a>\n" +
  	"]\n" +
	"<p>\n" +
	"Copyright " + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)) + " Inference Web group.<br>\n" +
	"All Rights Reserved.<br>\n" +
	"<img src=\"/iwbrowser/images/iwemail.gif\" alt=\"IW Webmaster\"><br>\n" +
   	"</p>\n" +
	"</BODY></HTML>";

	public static String FOOTNOTE_SIMPLIFIED =
	"<p>\n" +
	"Copyright " + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)) + " Inference Web group.<br>\n" +
   	"</p>\n" +
	"</BODY></HTML>";

	/**
	 * Pass-through accessors for the two registry URIs held in the configuration context. Each
	 * call reads the current field value rather than a copy kept here.
	 */
	public static String getOrigRegUri() {
		return IWContext.Config.origRegistryUri;
	}
	public static String getAltRegUri() {
		return IWContext.Config.altRegistryUri;
	}

	/**
	 * Replaces the five HTML-special characters with entities so a URL can sit inside a quoted
	 * attribute or in page text; for example, a&b"c becomes a&amp;b&quot;c. All characters are
	 * handled in one pass over the input, so the entities produced here are never escaped a second
	 * time.
	 */
	private static String escapeHtml(String s) {
		// Null comes back as null, which string concatenation in the callers then renders as the
		// word null.
		if (s == null) {
			return null;
		}
		// The input length is only a starting capacity; the builder grows as entities lengthen the
		// output.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Produces the same markup as HEADER apart from an extra newline after the script, and like
	 * HEADER it is fixed at class initialization.
	 */
	public static String HEADERandSCRIPTS =
		"<!doctype html public \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n" +
		"<HEAD>\n" +
	 	"<TITLE>Inference Web Browser</TITLE>\n" + BasicTemplate.STYLE + "\n" + BrowserTemplate.BROWSER_SCRIPT + "\n" +
		"</HEAD>\n" +
		"\n" +
		"<BODY>\n" +
	 	"<TABLE ALIGN=\"CENTER\">\n" +
	 	"<TR>" +
	 	"<TD><img src=\"/iwbrowser/images/IWBrowser.gif\" width=460 height=80 alt=\"IW Browser Logo\"></TD>\n" +
	 	"</TABLE>\n" +
	 	"<HR>\n";
}
