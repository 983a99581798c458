/*
 * Builds the HTML for the editor's toolbar as one string. It contains a script that preloads
 * rollover images, a refresh link and a SAVE link that both go to RefreshNodeSetBuffer, a
 * source-view link that calls openURLSource, and a lens-magnitude menu whose options point to
 * Preferences. The incoming url is encoded for '#' and '+' once, and every link then reuses that
 * value. The escapeHtml and escapeJs helpers keep url text from ending an attribute or script
 * string.
 */
package org.solnerix.iw.app.browser.util;

public class EditorToolBar {
	public static String toolbar(
		int width,
		int mag,
		String format,
		String style,
		String url) {
		
		String bar = "";
		// Encoding '#' and '+' first keeps a fragment and a literal plus inside the url parameter;
		// otherwise the browser would read '#' as the link's own fragment and '+' as a space.
		url = url.replaceAll("#","%23");
		url = url.replace("+","%2B");
		// HTML-escaped after percent-encoding, with '&' as %26 in these query values, e.g. "a#b&c"
		// becomes "a%23b%26c".
		String htmlUrl = escapeHtml(url.replace("&","%26"));
		bar += "<script language=\"JavaScript\" type=\"text/javascript\">\n" +
				   "recycle      = new Image();\n" +
				   "recycle.src  = \"/iwbrowser/images/recycle.jpg\";\n" +
				   "recycleO     = new Image();\n" +
				   "recycleO.src = \"/iwbrowser/images/recycleO.jpg\";\n" +
				   "source       = new Image();\n" + 
				   "source.src   = \"/iwbrowser/images/source.jpg\";\n" + 
				   "sourceO      = new Image();\n" +
				   "sourceO.src  = \"/iwbrowser/images/sourceO.jpg\";\n" + 
				   "</script>\n";
		
		
		bar += "<TABLE BORDER=0 WIDTH=100% BGCOLOR=BurlyWood><TR>\n";
		bar += "<TD><TABLE BORDER=0 WIDTH=500 BGCOLOR=BurlyWood><TR>\n";
				   
		bar += "<TD WIDTH=20 HEIGHT=25></TD>\n<TD WIDTH=35 HEIGHT=25>" + 
			   "<A HREF=\"RefreshNodeSetBuffer?" + 
					"url=" + htmlUrl +
			   "&amp;tool=Editor\">" + 
			   "<IMG SRC=\"/iwbrowser/images/recycle.jpg\" " + 
			   "border=\"0\" onmouseover=\"this.src = recycleO.src\" onmouseout=\"this.src = recycle.src\" " + 
			   "></a></TD>\n";
	
		bar += "<TD WIDTH=20 HEIGHT=25></TD>\n<TD WIDTH=35 HEIGHT=25>" + 
			   "<A HREF=\"RefreshNodeSetBuffer?" + 
					"url=" + htmlUrl +
			   "&amp;tool=Editor\">" + 
			   "SAVE</a></TD>\n";
			   
		
		String urlNoDash = url;
		if( url.indexOf("%23")>-1 )
			urlNoDash = url.substring(0,url.indexOf("%23"));
		bar += "<TD WIDTH=35 HEIGHT=25><A HREF=\"javascript: void openURLSource('" + escapeHtml(escapeJs(urlNoDash)) + "');\">" + 
					"<IMG SRC=\"/iwbrowser/images/source.jpg\"" + 
					" border=\"0\" onmouseover=\"this.src = sourceO.src\" onmouseout=\"this.src = source.src\"" + 
					" ></a></TD>\n";

		bar +=  "<TD WIDTH=100 HEIGHT=25 CLASS=\"tinybolder\">Lens Magnitude</TD>\n" +
				"<td WIDTH=100>\n" +
				"<form name=\"magForm\" action=\"Preferences\" method=\"GET\">\n" +
				"<select NAME=\"mag\" onchange=\"GotoSelected(document.magForm.mag)\">\n" +
				"<option value=\"Preferences?tool=Editor&amp;action=Confirm&amp;mag=1&amp;url=" + htmlUrl + "\"";
		if( mag==1 ) bar += " selected";
		bar += ">1</option>\n";
		// The style sets how many options appear: "English" offers only 1, "Dag" offers 1 to 5,
		// and any other style offers 1 to 3. A mag outside the offered range marks no option
		// selected, as with style "English" and mag 3.
		if( !style.equals("English")) {
			bar += "<option value=\"Preferences?tool=Editor&amp;action=Confirm&amp;mag=2&amp;url=" + htmlUrl + "\"";
			if( mag==2 ) bar += " selected";
			bar += ">2</option>\n";
			bar += "<option value=\"Preferences?tool=Editor&amp;action=Confirm&amp;mag=3&amp;url=" + htmlUrl + "\"";
			if( mag==3 ) bar += " selected";
			bar += ">3</option>\n";
			if( style.equals("Dag") ) {
				bar += "<option value=\"Preferences?tool=Editor&amp;action=Confirm&amp;mag=4&amp;url=" + htmlUrl + "\"";
				if( mag==4 ) bar += " selected";
				bar += ">4</option>\n";
				bar += "<option value=\"Preferences?tool=Editor&amp;action=Confirm&amp;mag=5&amp;url=" + htmlUrl + "\"";
				if( mag==5 ) bar += " selected";
				bar += ">5</option>\n";
			}
		}
		bar += "</select></form></td>\n";
		bar += "</TR></TABLE></TD><TD>&#x0020;</TD>\n</TR></TABLE>\n";
			   
		return bar;
	}

	private static String escapeHtml(String s) {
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

	private static String escapeJs(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
					|| c == '>' || c == '&' || c == '%' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
