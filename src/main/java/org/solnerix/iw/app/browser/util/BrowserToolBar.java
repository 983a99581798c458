/*
 * Builds the HTML tool bar as a single string for a page that shows a node set at some address:
 * first a script that preloads the normal and hover images for each button, then a row of image
 * links and four drop-down lists. Every link and every option carries the URL-encoded address and
 * the current width, magnitude, style and format, so choosing an option reloads NodeSetBrowser
 * with one setting changed and the rest kept. `escapeHtml` cleans the style, format and language
 * values before `toolbar` writes them into attributes and option text.
 */
package org.solnerix.iw.app.browser.util;

import java.net.URLEncoder;

/**
 * This class creates the tool bar for the dag, proof, ...etc. pages
 *
 */

public class BrowserToolBar {

	/** Creates a HTML tool bar */	
	static public String toolbar (int width, int mag, String fm, String lang, String st, String url) {
	
		// The markup is gathered by plain string concatenation in page order and returned whole at
		// the end.
		String html = "";
		
		try {
			url = URLEncoder.encode(url, "UTF-8");	
		} catch (Exception ex) {
			//if there are any illegal characters at least replace the most likely ones
			url = url.replaceAll("#", "%23");
			// Only reached if the encoding call throws; the address then keeps its other
			// characters unencoded.
			url = url.replaceAll("+", "%2B");
			url = url.replaceAll("&", "%26");
			url = url.replaceAll("?", "%3F");
		}
		
		// These values are escaped before use, so the later equals checks compare the escaped
		// text. A plain word such as English is unchanged by escaping, so those checks still
		// match.
		st = escapeHtml(st);
		fm = escapeHtml(fm);
		lang = escapeHtml(lang);
		
		//insert javascript for the roll overs
		html+="<script language=\"JavaScript\" type=\"text/javascript\">\n" +
		"recycle      = new Image();\n"+
		"recycle.src  = \"/iwbrowser/images/recycle.jpg\";\n"+
		"recycleO     = new Image();\n"+
		"recycleO.src = \"/iwbrowser/images/recycleO.jpg\";\n"+
		"source       = new Image();\n"+
		"source.src   = \"/iwbrowser/images/source.jpg\";\n"+
		"sourceO      = new Image();\n"+
		"sourceO.src  = \"/iwbrowser/images/sourceO.jpg\";\n"+
		"explain      = new Image();\n"+
		"explain.src  = \"/iwbrowser/images/explain.jpg\";\n"+
		"explainO     = new Image();\n"+
		"explainO.src = \"/iwbrowser/images/explainO.jpg\";\n"+
		"axioms       = new Image();\n"+
		"axioms.src   = \"/iwbrowser/images/axioms.gif\";\n"+
		"axiomsO      = new Image();\n"+
		"axiomsO.src  = \"/iwbrowser/images/axiomsO.gif\";\n"+
		"sigma       = new Image();\n"+
		"sigma.src   = \"/iwbrowser/images/sigma.gif\";\n"+
		"sigmaO      = new Image();\n"+
		"sigmaO.src  = \"/iwbrowser/images/sigmaO.gif\";\n"+
		"help        = new Image();\n"+
		"help.src    = \"/iwbrowser/images/help.gif\";\n"+
		"helpO       = new Image();\n"+
		"helpO.src   = \"/iwbrowser/images/helpO.gif\";\n"+
		"</script>\n";

		// An outer table fills the page width and holds an inner table fixed at 700 wide, which
		// holds every button and list.
		html+="<TABLE BORDER=0 WIDTH=100% BGCOLOR=BurlyWood><TR>\n";
		html+="<TD><TABLE BORDER=0 WIDTH=700 BGCOLOR=BurlyWood><TR>\n";

		html+="<TD WIDTH=20 HEIGHT=25></TD>\n"+
		"<TD WIDTH=35 HEIGHT=25><A HREF=\"RefreshNodeSetBuffer?url="+url+"\">"+
		"<IMG SRC=\"/iwbrowser/images/recycle.jpg\" " + 
		"border=\"0\" onmouseover=\"this.src = recycleO.src\" onmouseout=\"this.src = recycle.src\" ></a></TD>\n";

		// The source button drops the encoded fragment. Since '#' is encoded as %23,
		// http%3A%2F%2Fx%2Fa.owl%23n1 becomes http%3A%2F%2Fx%2Fa.owl, while the other buttons keep
		// the full address.
		String urlNoDash = url;
		if(url.indexOf("%23")>-1){
			urlNoDash = url.substring(0,url.indexOf("%23"));
		}
		
		html+="<TD WIDTH=35 HEIGHT=25><A HREF=\"javascript: void openURLSource('"+urlNoDash+"');\">"+
		"<IMG SRC=\"/iwbrowser/images/source.jpg\" " + 
		"border=\"0\" onmouseover=\"this.src = sourceO.src\" onmouseout=\"this.src = source.src\" ></a></TD>\n";    		

		// The explain, axioms and statistics buttons each pass the full encoded address to a
		// different page through openURLSource.
		html+="<TD WIDTH=35 HEIGHT=25><A HREF=\"javascript: void openURLSource('ExplParameters?url="+url+"');\">"+
		"<IMG SRC=\"/iwbrowser/images/explain.jpg\" " + 
		"border=\"0\" onmouseover=\"this.src = explainO.src\" onmouseout=\"this.src = explain.src\" ></a></TD>\n";         		

		html+="<TD WIDTH=35 HEIGHT=25><A HREF=\"javascript: void openURLSource('RenderAxioms?url="+url+"');\">"+
		"<IMG SRC=\"/iwbrowser/images/axioms.gif\" " + 
		"border=\"0\" onmouseover=\"this.src = axiomsO.src\" onmouseout=\"this.src = axioms.src\" ></a></TD>\n";    

		html+="<TD WIDTH=35 HEIGHT=25><A HREF=\"javascript: void openURLSource('Statistics?url="+url+"');\">"+
		"<IMG SRC=\"/iwbrowser/images/sigma.gif\" " + 
		"border=\"0\" onmouseover=\"this.src = sigmaO.src\" onmouseout=\"this.src = sigma.src\" ></a></TD>\n";       

		html+="<TD WIDTH=110 HEIGHT=25 CLASS=\"tinybolder\">Proof Style</TD>\n"+
		"<td WIDTH=100>\n"+
		"<form name=\"styleForm\" action=\"NodeSetBrowser\" method=\"GET\">\n"+
		"<select NAME=\"style\" onchange=\"GotoSelected(document.styleForm.style)\">\n"+
		"<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + mag + "&amp;st=" + "English" + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		// Only an exact, case-sensitive match marks an option selected; any other style leaves
		// none of the three marked.
		if (st.equals("English")) html+= " selected";
		html+=">English</option>\n"+
		"<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + mag + "&amp;st=" + "Proof" + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (st.equals("Proof")) html+= " selected";        		     
		html+=">Proof</option>\n"+
		"<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + mag + "&amp;st=" + "Dag" + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (st.equals("Dag")) html+= " selected"; 
		html+=">Dag</option>\n"+
		"</select></form></td>\n";  
		html+="<TD WIDTH=20 HEIGHT=25></TD>\n";      		

		html+="<TD WIDTH=110 HEIGHT=25 CLASS=\"tinybolder\">Sentence Format</TD>\n"+
		"<td WIDTH=100>\n"+
		"<form name=\"formatForm\" action=\"NodeSetBrowser\" method=\"GET\">\n"+
		"<select NAME=\"format\" onchange=\"GotoSelected(document.formatForm.format)\">\n";
		
		
		//add default language option if it is not Raw or English
		if (lang!=null  && !lang.trim().equals("") && !lang.equalsIgnoreCase("English") && !lang.equalsIgnoreCase("Raw")){
			// The language gets its own first option only when it is non-blank and is neither
			// English nor Raw, ignoring case. For example, lang French gives the options French,
			// English and Raw, and French is selected when fm is exactly French.
			html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + lang + "&amp;url=" + url + "\"";
			if (fm.equals(lang)) html+= " selected";
			html+=">"+lang+"</option>\n";
		}
		
		//add English and Raw option
		html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + "English" + "&amp;url=" + url + "\"";
		if (fm.equals("English")) html+= " selected";        		     
		html+=">English</option>\n"+
		"<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + "Raw" + "&amp;url=" + url + "\"";
		if (fm.equals("Raw")) html+= " selected"; 
		html+=">Raw</option>\n"+
		"</select></form></td>\n";
		html+="<TD WIDTH=20 HEIGHT=25></TD>\n";      		    		

		//cap the magnitude at the highest one the chosen style offers
		if (mag > 2 && st.equals("English")) mag=2;
		// For example, English with mag 5 drops to 2, Proof with mag 10 drops to 3, and Dag keeps
		// 10. The style and format links above were written before this cap and still carry the
		// incoming mag. The magnitude and width links below use the capped value.
		if (mag > 3 && !st.equals("Dag")) mag=3;

		html+="<TD WIDTH=100 HEIGHT=25 CLASS=\"tinybolder\">Lens Magnitude</TD>\n"+
		"<td WIDTH=100>\n"+
		"<form name=\"magForm\" action=\"NodeSetBrowser\" method=\"GET\">\n"+
		"<select NAME=\"mag\" onchange=\"GotoSelected(document.magForm.mag)\">\n"+
		"<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=1" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (mag==1) html+= " selected";
		html+=">1</option>\n";
		html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=2" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (mag==2) html+= " selected"; 
		html+=">2</option>\n";        		
		if (!st.equals("English")){   //the English style offers no magnitude above 2
			html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=3" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
			if (mag==3) html+= " selected";
			html+=">3</option>\n";
			// Only Dag adds 4, 5, 10, 25 and max on top of 1 to 3.
			if (st.equals("Dag")){
				html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=4" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
				if (mag==4) html+= " selected";
				html+=">4</option>\n";
				html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=5" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
				if (mag==5) html+= " selected";
				html+=">5</option>\n";
				html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=10" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
				if (mag==10) html+= " selected";
				html+=">10</option>\n";
				html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=25" + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
				if (mag==25) html+= " selected";
				html+=">25</option>\n";
				// The max option sends mg=999.
				html+="<option value=\"NodeSetBrowser?w=" + width + "&amp;mg=" + 999 + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
				// Any magnitude above 25, such as 30 or 999, marks max as selected.
				if (mag>25) html+= " selected";
				html+=">max</option>\n";
			}
		}
		html+="</select></form></td>\n";

		html+="<TD WIDTH=80 HEIGHT=25 CLASS=\"tinybolder\">Lens Width</TD>\n"+
		"<td WIDTH=100>\n"+
		"<form name=\"widthForm\" action=\"NodeSetBrowser\" method=\"GET\">\n"+
		"<select NAME=\"width\" onchange=\"GotoSelected(document.widthForm.width)\">\n";
		
		// Widths run from 500 to 1600 in steps of 100. A width outside that list, such as 650,
		// leaves no option marked selected.
		html+="<option value=\"NodeSetBrowser?w=500&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==500) html+= " selected";
		html+=">500</option>\n";
		html+="<option value=\"NodeSetBrowser?w=600&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==600) html+= " selected";
		html+=">600</option>\n";
		html+="<option value=\"NodeSetBrowser?w=700&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==700) html+= " selected";
		html+=">700</option>\n";        		
		html+="<option value=\"NodeSetBrowser?w=800&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==800) html+= " selected";
		html+=">800</option>\n";        		
		html+="<option value=\"NodeSetBrowser?w=900&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==900) html+= " selected";
		html+=">900</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1000&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1000) html+= " selected";
		html+=">1000</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1100&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1100) html+= " selected";
		html+=">1100</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1200&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1200) html+= " selected";
		html+=">1200</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1300&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1300) html+= " selected";
		html+=">1300</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1400&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1400) html+= " selected";
		html+=">1400</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1500&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1500) html+= " selected";
		html+=">1500</option>\n";
		html+="<option value=\"NodeSetBrowser?w=1600&amp;mg=" + mag + "&amp;st=" + st + "&amp;fm=" + fm + "&amp;url=" + url + "\"";
		if (width==1600) html+= " selected";
		html+=">1600</option>\n";
		html+="</select></form></td>\n";

		// The cell holds a space character reference, which spaces the help button away from the
		// lists.
		html+="<TD WIDTH=100>&#x0020;</TD>\n";  

		// The help button opens Help.jsp and passes no address.
		html+="<TD WIDTH=35 HEIGHT=25><A HREF=\"javascript: void openURLSource('Help.jsp');\">"+
		"<IMG SRC=\"/iwbrowser/images/help.gif\" border=\"0\" onmouseover=\"this.src = helpO.src\" onmouseout=\"this.src = help.src\" ></a></TD>\n"; 

		// Closes the inner row and table, then adds an empty cell to the outer row so the outer
		// table can stretch past the fixed inner one.
		html+="</TR></TABLE></TD><TD>&#x0020;</TD>\n</TR></TABLE>\n";

		return(html);
	} 
	
	/** Replaces the HTML special characters of a value with their entities */
	private static String escapeHtml(String s) {
		// A null value comes back as null instead of throwing.
		if (s == null) return null;
		// The input length is a lower bound on the output size, since each special character grows
		// into a longer entity.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// Both quote characters are escaped, so a value is safe inside an attribute quoted
				// either way. For example, a<b"c becomes a&lt;b&quot;c.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		// Characters other than the five handled above are copied unchanged.
		return sb.toString();
	}
	
}
