/*
 * Renders a proof view for the node set occurrence named by the url request parameter, keeping
 * loaded proofs in the HTTP session so repeat requests reuse them. doGet normalizes the mode,
 * magnitude, width and format parameters, then loads or reuses the occurrence under the session
 * attribute ViewProofs. It reapplies the hidden node ids carried in the query string and applies
 * one hide, visible or path action to a target node. The updated hidden list is appended to the
 * base query so links in the page carry visibility forward, and ViewDagStyle produces the HTML,
 * followed by a mode-specific footnote.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.util.IWPMLObjectManager;

public class ViewProof extends HttpServlet {
	
	/**
	 * Accepted values of the mode parameter; anything else, including a missing value, falls back
	 * to full.
	 */
	public static final String MODE_FULL = "full";
	public static final String MODE_PRINTER = "printer";
	public static final String MODE_LENS = "lens";
	public static final String STYLE_ENGLISH = "English";
	public static final String STYLE_PROOF = "Proof";
	public static final String STYLE_DAG = "Dag";

	public void doGet (HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException {
		
		int _magnitude = 1;
		String _modeStr = null;
		String _mode = MODE_FULL;
		int _width = 900;
		String _style = STYLE_ENGLISH;
		String _widthStr = null;
		String _formatStr = null;
		String _format = STYLE_ENGLISH;
		String paramUri = null;
		String paramTarget = null;
		String action = null;
		String paramHidden = null;
		
		String _magStr = null;
		String _styleStr = null;
		
		request.getContextPath();
		
		// The request URL and query string are the base for links in the rendered page; the query
		// is edited below to drop hidden, target and action before new state is appended.
		StringBuffer reqUrl = request.getRequestURL();
		String baseQueryStr = request.getQueryString();
		
		paramUri = request.getParameter("url");
		
		HttpSession session = request.getSession();
		// Maps each proof url to a HashMap holding its magnitude under mag and its loaded
		// occurrence under wff; null until the first proof is viewed in this session.
		HashMap viewProofs = (HashMap)session.getAttribute("ViewProofs");
		
		HashMap currentProof = null;
		IWNodeSetOccur wff = null;
		
		PrintWriter out = response.getWriter();
		
		response.setContentType("text/html");
		
		//Determine _mode
		_mode = MODE_FULL;
		_modeStr = request.getParameter("mode");
		if (_modeStr == null ||
				(!_modeStr.equals(MODE_LENS) && !_modeStr.equals(MODE_FULL) && !_modeStr.equals(MODE_PRINTER))) {
			_mode = MODE_FULL;
		} else {
			_mode = _modeStr;
		}
		
		//Determine _magnitude
		_magnitude = 1;
		_magStr = request.getParameter("mg");
		if (!(_magStr == null || _magStr.equals(""))) {
			
			try {
				// A non-numeric value leaves _magnitude at 1, because the catch does not reset it;
				// a parsed value below 1 is raised to 1, so mg=0 and mg=-3 both give 1.
				_magnitude = Integer.parseInt(_magStr, 10); 
			}
			catch (Exception _e) {
				_e.printStackTrace();
				
			}		

			if (_magnitude < 1) {
				_magnitude = 1;
			} 

		}
		
		//Determine _width, rounded down to steps of 100 between 500 and 1600
		_width = 900;
		_widthStr = request.getParameter("w");
		if (!(_widthStr == null || _widthStr.equals(""))) {
			
			try {
				// Examples: w=1234 gives 1200, w=450 gives 500, w=2000 gives 1600, and exactly
				// 1600 passes unchanged. A non-numeric value falls back to 900.
				_width = Integer.parseInt(_widthStr, 10);
				if (_width < 500) {
					_width = 500;
				} 
				if (_width >= 500 && _width < 600) {
					_width = 500;
				}
				if (_width >= 600 && _width < 700) {
				  	_width = 600;
				}
				if (_width >= 700 && _width < 800) {
					_width = 700;
				}
				if (_width >= 800 && _width < 900) {
					_width = 800;
				}
				if (_width >= 900 && _width < 1000) {
					_width = 900;
				}
				if (_width >= 1000 && _width < 1100) {
					_width = 1000;
				}
				if (_width >= 1100 && _width < 1200) {
					_width = 1100;
				}
				if (_width >= 1200 && _width < 1300) {
					_width = 1200;
				}
				if (_width >= 1300 && _width < 1400) {
					_width = 1300;
				}
				if (_width >= 1400 && _width < 1500) {
					_width = 1400;
				}
				if (_width >= 1500 && _width < 1600) {
					_width = 1500;
				}
				if (_width > 1600) {
					_width = 1600;
				}
			} catch (Exception _e) {
				_e.printStackTrace();
				_width = 900;
			}
			
		}
		
		//Determine _style
		_style = STYLE_ENGLISH;
		_styleStr = request.getParameter("st");
		if (_styleStr == null ||
				!(_styleStr.equalsIgnoreCase(STYLE_ENGLISH) ||
						_styleStr.equalsIgnoreCase(STYLE_PROOF) ||
						_styleStr.equalsIgnoreCase(STYLE_DAG))) {
			_style = STYLE_ENGLISH;
		} else {
			_style = _styleStr;
		}
		
		//Determine _format
		_format = "Raw";
		// Unlike mode and style, any fm value is used as given; without it the format is Raw.
		_formatStr = request.getParameter("fm");
		if (_formatStr != null) {
			_format = _formatStr;
		}
		
		paramTarget = request.getParameter("target");
		action = request.getParameter("action");
		paramHidden = request.getParameter("hidden");
		String hidden = paramHidden;
		
		// strip the hidden parameter from the base query; it is appended again below
		if (paramHidden != null && baseQueryStr != null) {
			// The removed span is the 8 characters of &hidden= plus the value, so
			// a=1&hidden=4|7&b=2 becomes a=1&b=2.
			int idx1 = baseQueryStr.indexOf("&hidden=");
			if (idx1 > 0) {
				if (baseQueryStr.length() == idx1+8+hidden.length())
					baseQueryStr = baseQueryStr.substring(0, idx1);
				else
					baseQueryStr = baseQueryStr.substring(0, idx1) +
							baseQueryStr.substring(idx1 + 8 + hidden.length());
			}
		}
		
		long target = 0;
		if (paramTarget != null) {
			target = Long.parseLong(paramTarget);
			baseQueryStr = baseQueryStr.replaceAll("&target="+paramTarget, "");
		}
		
		if (action != null) {
			baseQueryStr = baseQueryStr.replaceAll("&action="+action, "");
		}
		
		String result = "";
		
		try {
			if (viewProofs == null) {
				// No proof is stored in this session
				viewProofs = new HashMap();
				currentProof = new HashMap();
				
				// The occurrence is loaded to depth _magnitude+1, so magnitude 1 loads two levels;
				// each of the three load sites passes the fresh occurrence to setNodeSetId before
				// caching it.
				wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude+1);
				ViewDagStyle.setNodeSetId(wff);
				currentProof.put("mag", new Integer(_magnitude));
				currentProof.put("wff", wff);
				viewProofs.put(paramUri, currentProof);
				// Only this branch stores the map in the session; the other branches change the
				// map already held there.
				session.setAttribute("ViewProofs", viewProofs);
			} 
			else {
				// Some proofs are stored in this session, check current one exists
				if (viewProofs.containsKey(paramUri)) {
					// Current one exists here, reload it if missing or loaded with another magnitude
					currentProof = (HashMap)viewProofs.get(paramUri);
					
					wff = (IWNodeSetOccur)currentProof.get("wff");
					int mag = ((Integer)currentProof.get("mag")).intValue();
					
					// A cached occurrence is reused only when it exists and was loaded with the
					// same magnitude; changing mg forces a reload at the new depth.
					if (wff == null || mag != _magnitude) {
						wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude+1);
						ViewDagStyle.setNodeSetId(wff);
						currentProof.put("mag", new Integer(_magnitude));
						currentProof.put("wff", wff);
						viewProofs.put(paramUri, currentProof);
					}
				} 
				else {
					// No data for the current one yet, load it
					wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude+1);
					ViewDagStyle.setNodeSetId(wff);
					currentProof = new HashMap();
					currentProof.put("mag", new Integer(_magnitude));
					currentProof.put("wff", wff);
					viewProofs.put(paramUri, currentProof);
				}
			}
			if (hidden != null && hidden.length() > 0) {
				// The pattern matches a single '|', so 4|7 yields ids 4 and 7. Reapplying them
				// keeps the view consistent with the link that was followed, whether the
				// occurrence was cached or just loaded.
				String[] ids = hidden.split("\\|{1}?");
				
				int n = ids.length;
				long currentId;
				for (int i = 0; i < n; i++) {
					currentId = Long.parseLong(ids[i]);
					wff.markNodeVisible(currentId, false);
				}
			}
			StringBuffer baseUrl = new StringBuffer(reqUrl.toString());
			String baseQuery = baseQueryStr;
			
			if (action != null) {
				if (action.equals("hide")) {
					// Hiding appends the target to the '|'-separated list; hidden 4|7 with target
					// 9 gives 4|7|9.
					wff.markNodeVisible(target, false);
					if (hidden != null && hidden.length() > 0) {
						hidden = hidden + "|" + Long.toString(target);
					}
					else 
						hidden = Long.toString(target);
					baseQuery = baseQuery + "&hidden=" + hidden;
				}
				else if (action.equals("visible")) {
					wff.markNodeVisible(target, true);
					int idx1;
					String targetStr = Long.toString(target);
					int targetStrLen = targetStr.length();
					
					// remove the target id from the '|'-separated hidden list
					if (hidden != null && hidden.length() > 0) {
						// Wrapping both sides in '|' makes only whole ids match, so target 2 is
						// not found inside 22. For hidden 1|22|3 and target 22, idx1 is 2 and the
						// result is 1|3; idx1 of 0 means the target is first, so 22|3 becomes 3
						// and 22 alone becomes empty.
						idx1 = ("|" + hidden + "|").indexOf("|" + targetStr + "|");
						
						if (idx1 > 0) {
							if (hidden.length() == (idx1+targetStrLen-1))
								hidden = hidden.substring(0, idx1-1);
							else
								hidden = hidden.substring(0, idx1-1) + hidden.substring(idx1+targetStrLen);
						}
						else if (idx1 == 0) {
							if (hidden.trim().length() == targetStrLen) {
								hidden = "";
							}
							else {
								hidden = hidden.substring(targetStrLen+1);
							}
						}
					}
						
					if (hidden != null && hidden.length() > 0){
						baseQuery = baseQuery + "&hidden=" + hidden;
					}
				} else if (action.equals("path")) {
					// For the path action the occurrence decides which nodes are hidden, and its
					// hidden id list replaces the one from the request.
					wff.makeNodeSetPath(target);
					hidden = wff.getHiddenNodeSetIds();
					baseQuery = baseQuery + "&hidden=" + hidden;
				}
			}
			
			result = 
				ViewDagStyle.toStringWithNodeSetNode(_mode, wff, _magnitude, 
						_width, _format, 
						baseUrl, baseQuery, request.getContextPath());
			
		}
		catch (Exception e) {
			// On any failure an error page with the HTML-escaped stack trace is written; result is
			// still empty, so the finally block adds only the footnote.
			out.println("<html>");
			out.println("<head>");
			out.println("<title>Servlet</title>");
			out.println("<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\""+escapeHtml(paramUri)+"\">");	   	      	    
			out.println("</head>");
			out.println("<body>");
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			out.print(escapeHtml(trace.toString()));
			out.println("</body>");
			out.println("</html>");
			e.printStackTrace();
		}
		finally {
			// Runs on success and failure alike and closes the writer, so nothing more can be
			// written for this response.
			out.println(result);
			out.println(printFootnote(_mode));
			out.close();
		}
	}	
	

	public void doPost (HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	    doGet(request, response);		
	}	

	/**
	 * @param _mode Browsing mode
	 * @return String corresponding footer html string.
	 */
	protected static String printFootnote(String _mode) {
		
		// Lens mode, and any other value, gets an empty footnote; doGet never passes null because
		// it defaults the mode to full.
		if (_mode.equals(MODE_FULL)) {
			return BrowserTemplate.FOOTNOTE;
		} 
		else if (_mode.equals(MODE_PRINTER)) {
			return BrowserTemplate.FOOTNOTE_SIMPLIFIED;
		}
		
		return "";
	}

	/**
	 * Escapes HTML special characters so request values can be echoed safely.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
