/*
 * Serves an editable PML proof view that is backed by the HTTP session. The session attribute
 * "EditProofs" maps each proof url to a small map that holds the cached node set occurrence under
 * "wff" and the magnitude it was loaded with under "mag". Each request loads or reuses that
 * occurrence, replays the removed and deleted ids listed in the query string, applies at most one
 * new action, and writes the HTML that EditDagStyleSave.toStringWithNodeSetNode returns. The edit
 * parameters are cut out of the incoming query string, and only the removed and deleted lists are
 * appended again, so the query passed to the renderer carries the accumulated edits. doPost
 * delegates to doGet.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.app.util.StringReplacer;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.util.IWPMLObjectManager;

/**
 * Servlet implementation; displays an editable PML proof kept in the session
 * magnitude - 1 by default
 * Approx 900 pixels wide mxGraph by default
 */
public class EditProofSave extends HttpServlet {
	/**
	 * Accepted values of the mode request parameter; any other or missing value becomes MODE_FULL.
	 */
	public static final String MODE_FULL = "full";
    public static final String MODE_PRINTER = "printer";
    public static final String MODE_LENS = "lens";
    
    /**
     * Accepted values of the st request parameter, matched case-sensitively with equals.
     */
    public static final String STYLE_ENGLISH = "English";
    public static final String STYLE_PROOF = "Proof";
    public static final String STYLE_DAG = "Dag";
    
    /**
     * Format values for the fm parameter; "Raw" is also accepted but has no constant.
     */
    public static final String FORMAT_ENGLISH = "English";
    public static final String FORMAT_KIF = "KIF";

    /**
     * Runs in one pass: parse the display parameters, strip the edit parameters from the query,
     * fetch or reload the cached proof, replay and apply edits, then render, with all page output
     * going through the finally block at the end.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException {
    	
    	String _mode; //full, lens, or printer friendly
        int _magnitude = 1; //abstraction
        int _width = 900; //how wide (approx pixels) the mxGraph is
        String _style = "Dag"; //English, Proof or Dag
        String _format = "Raw"; //English, Raw, or KIF
        
        request.getContextPath();

        StringBuffer reqUrl = request.getRequestURL();					// the base path of this servlet
        // This raw string is edited below by text matching, which removes each edit parameter so
        // it is not repeated when the query is passed on.
        String baseQueryStr = request.getQueryString();				// the original query string of this servlet
        if(baseQueryStr == null) baseQueryStr = "";					// a form POST has none

        String modFrom = request.getParameter("modFrom");
        String modTo = request.getParameter("modTo");

        // The "&"-prefixed form is tried first so that a parameter in the middle leaves no stray
        // separator. The bare form covers a parameter at the start, and the "&" that followed it
        // is dropped later by the leading-"&" trim.
        if(baseQueryStr.indexOf("&modFrom=") >= 0) {
        	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "&modFrom=" + modFrom, "");       
        }
        else if(baseQueryStr.indexOf("modFrom=") >= 0) {
        	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "modFrom=" + modFrom, "");       
        }

        if(baseQueryStr.indexOf("&modTo=") >= 0) {
        	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "&modTo=" + modTo, "");
        }
        else if(baseQueryStr.indexOf("modTo=") >= 0) {
        	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "modTo=" + modTo, "");       
        }
        
        String drName = request.getParameter("DRshort");
        
        String paramUri = request.getParameter("url");
		if(paramUri == null) {
			System.out.println("EditProof: node set url(request param url) is null");
		}		
		// Because this is set on every request, an active editor's session lasts an hour after
		// their latest call.
		HttpSession session = request.getSession();
		session.setMaxInactiveInterval(3600); // sec, 1hr
		// Raw map from proof url to the per-proof map; it is null on the first visit in this
		// session.
		HashMap editProofs = (HashMap) session.getAttribute("EditProofs");
		HashMap currentProof = null;               // HashMap holding a nodeSet per url, with the corresponding magnitude  
        IWNodeSetOccur wff = null;              // the nodeset if found any
        
		PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        
        _mode = MODE_FULL;  // default is FULL
        String _modeStr = request.getParameter("mode");
        if(_modeStr != null && (_modeStr.equals(MODE_LENS)
                   || _modeStr.equals(MODE_FULL)
                   || _modeStr.equals(MODE_PRINTER))){
            _mode = _modeStr;
        }else{
            _mode = MODE_FULL;
        }
        
        // A non-numeric mg is logged and leaves the magnitude at 1.
        _magnitude = 1;
        String _magStr = request.getParameter("mg");
        if(_magStr != null && !_magStr.equals("")){
            try{
                _magnitude = Integer.parseInt(_magStr);
            }catch(Exception _e){
                _e.printStackTrace();
            }
        }
        
        _width = 900;
        String _widthStr = request.getParameter("w");
        if(_widthStr != null && !_widthStr.equals("")){
            try{
                // Snaps the width down to a multiple of 100 within 500..1600: 950 becomes 900, 450
                // becomes 500 and 1650 becomes 1600. Exactly 1600 is kept because no range catches
                // it, and a non-numeric w gives 900.
                _width = Integer.parseInt(_widthStr, 10);
                // Different width values could result into various layouts. We need to standardize the values.
                // make sure the width fixed at a multiple of 100 pixels
                if(_width < 500)
                    _width = 500;
                if(_width >= 500 && _width < 600)
                    _width = 500;
                if(_width >= 600 && _width < 700)
                    _width = 600;
                if(_width >= 700 && _width < 800)
                    _width = 700;
                if(_width >= 800 && _width < 900)
                    _width = 800;
                if(_width >= 900 && _width < 1000)
                    _width = 900;
                if(_width >= 1000 && _width < 1100)
                    _width = 1000;
                if(_width >= 1100 && _width < 1200)
                    _width = 1100;
                if(_width >= 1200 && _width < 1300)
                    _width = 1200;
                if(_width >= 1300 && _width < 1400)
                    _width = 1300;
                if(_width >= 1400 && _width < 1500)
                    _width = 1400;
                if(_width >= 1500 && _width < 1600)
                    _width = 1500;
                if(_width > 1600)
                    _width = 1600;
            }catch(Exception _e){
                _e.printStackTrace();
                _width = 900;
            }
        }
        
        _style = EditProofSave.STYLE_DAG;  // falls back to English when no valid style is given
        String _styleStr = request.getParameter("st");
        if(_styleStr != null && (_styleStr.equals(EditProofSave.STYLE_ENGLISH)
                   || _styleStr.equals(EditProofSave.STYLE_PROOF)
                   || _styleStr.equals(EditProofSave.STYLE_DAG))){
            _style = _styleStr;
        }else{
            _style = EditProofSave.STYLE_ENGLISH;
        }

        _format = "Raw";  // falls back to English when no valid format is given
        String _formatStr = request.getParameter("fm");
        if(_formatStr != null && (_formatStr.equals(EditProofSave.FORMAT_ENGLISH)
                   || _formatStr.equals("Raw")
                   || _formatStr.equals(EditProofSave.FORMAT_KIF))){
            _format = _formatStr;
        }else{
            _format = EditProofSave.FORMAT_ENGLISH;
        }
        
        String paramTarget = request.getParameter("target");
        String action = request.getParameter("action");
        
        // removed, deleted and noRule are cut out of the query with substring arithmetic, where 9
        // and 8 are the lengths of "&removed=" and "removed=". For "url=x&removed=5|7" the match
        // is at 5, and 5+9+3 equals the length 17, so the query is truncated to "url=x".
        String paramRemoved = request.getParameter("removed");
        String removed = paramRemoved;
        if(paramRemoved != null) {
            
        	// The test is idx1 > 0 rather than >= 0, so a match at position 0 goes to the
        	// bare-name search below. That search cuts from after the "&" and leaves the "&" for
        	// the leading-"&" trim.
        	int idx1 = baseQueryStr.indexOf("&removed=");
            if(idx1 > 0) {
            	if(baseQueryStr.length() == idx1 + 9 + removed.length()) {
            		baseQueryStr = baseQueryStr.substring(0, idx1);
            	}
            	else {
            		baseQueryStr = baseQueryStr.substring(0, idx1) + baseQueryStr.substring(idx1+9+removed.length());            	
            	}
            }
            else {
                idx1 = baseQueryStr.indexOf("removed=");
                if(idx1 >= 0) {
                	if(baseQueryStr.length() == idx1 + 8 + removed.length()) {
                		baseQueryStr = baseQueryStr.substring(0, idx1);
                	}
                	else {
                		baseQueryStr = baseQueryStr.substring(0, idx1) + baseQueryStr.substring(idx1+8+removed.length());            	
                	}
                }
            }            
        }
                

        String paramDeleted = request.getParameter("deleted");
        String deleted = paramDeleted;
        if(paramDeleted != null) {
        	
        	// Same cut as for removed, with 9 and 8 being the lengths of "&deleted=" and
        	// "deleted=".
        	int idx1 = baseQueryStr.indexOf("&deleted=");
            if(idx1 > 0) {
            	if(baseQueryStr.length() == idx1 + 9 + deleted.length()) {
            		baseQueryStr = baseQueryStr.substring(0, idx1);
            	}
            	else {
            		baseQueryStr = baseQueryStr.substring(0, idx1) + baseQueryStr.substring(idx1+9+deleted.length());            	
            	}
            }
            else {
                idx1 = baseQueryStr.indexOf("deleted=");
                if(idx1 >= 0) {
                	if(baseQueryStr.length() == idx1 + 8 + deleted.length()) {
                		baseQueryStr = baseQueryStr.substring(0, idx1);
                	}
                	else {
                		baseQueryStr = baseQueryStr.substring(0, idx1) + baseQueryStr.substring(idx1+8+deleted.length());            	
                	}
                }
            }
            
        }
                
        String paramNoRule = request.getParameter("noRule");
        if(paramNoRule != null) {
        	
        	// Here 8 and 7 are the lengths of "&noRule=" and "noRule=". The noRule value is only
        	// stripped and never replayed, so a rule removal lasts only in the cached occurrence.
        	int idx1 = baseQueryStr.indexOf("&noRule=");
            if(idx1 > 0) {
            	if(baseQueryStr.length() == idx1 + 8 + paramNoRule.length()) {
            		baseQueryStr = baseQueryStr.substring(0, idx1);
            	}
            	else {
            		baseQueryStr = baseQueryStr.substring(0, idx1) + baseQueryStr.substring(idx1+8+paramNoRule.length());            	
            	}
            }
            else {
                idx1 = baseQueryStr.indexOf("noRule=");
                if(idx1 >= 0) {
                	if(baseQueryStr.length() == idx1 + 7 + paramNoRule.length()) {
                		baseQueryStr = baseQueryStr.substring(0, idx1);
                	}
                	else {
                		baseQueryStr = baseQueryStr.substring(0, idx1) + baseQueryStr.substring(idx1+7+paramNoRule.length());            	
                	}
                }
            }
            
        }
                

        long target = 0;
        if(paramTarget != null) {
            target = Long.parseLong(paramTarget);
            if(baseQueryStr.indexOf("&target=") >= 0) {
            	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "&target=" + paramTarget, "");       
            }
            else if(baseQueryStr.indexOf("target=") >= 0) {
            	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "target=" + paramTarget, "");       
            }
        }
       
        // Removing action from the query stops a one-off action from being applied again through
        // the passed-on query. Its effect carries over only through the removed or deleted lists
        // appended later.
        if(action != null) {
            if(baseQueryStr.indexOf("&action=") >= 0) {
            	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "&action=" + action, "");       
            }
            else if(baseQueryStr.indexOf("action=") >= 0) {
            	baseQueryStr = StringReplacer.replaceAll(baseQueryStr, "action=" + action, "");       
            }
        }
        String result = "";
    	try {        

    		// There are three cases. With no session map yet, one is created and stored in the
    		// session. A cached entry for this url is reused unless it is missing or was loaded at
    		// another magnitude. A new url is loaded and added. Every load uses depth _magnitude +
    		// 1, and each fresh occurrence goes through EditDagStyle.setNodeSetNodeId before use.
    		if(editProofs == null) {
    			editProofs = new HashMap();
                currentProof = new HashMap();
    			wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude + 1);
    			EditDagStyle.setNodeSetNodeId(wff);
                currentProof.put("mag", new Integer(_magnitude));
                currentProof.put("wff", wff);
    			editProofs.put(paramUri, currentProof);
    			session.setAttribute("EditProofs", editProofs);
    		}
    		else if(editProofs.containsKey(paramUri)) {
    			currentProof = (HashMap) editProofs.get(paramUri);
    			wff = (IWNodeSetOccur) currentProof.get("wff");
    			int mag = ((Integer) currentProof.get("mag")).intValue();
    		
    			// A changed mg, for example cached 1 and requested 2, reloads the proof at depth 3
    			// and drops the edits held in the old occurrence.
    			if(wff == null || mag != _magnitude) {
                    if(wff == null) {
                        System.out.println("EditProof: wff is null but mag=" + mag + ", and _magnitude=" + _magnitude);
                    }
                    else {
                        System.out.println("EditProof: top- wff is NOT null and mag=" + mag + ", and _magnitude=" + _magnitude);
                    }
        			wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude + 1);
        			EditDagStyle.setNodeSetNodeId(wff);
                    currentProof.remove("mag");
                    currentProof.put("mag", new Integer(_magnitude));    
                    currentProof.remove("wff");
                    currentProof.put("wff", wff);    
                    editProofs.remove(paramUri);
                    editProofs.put(paramUri, currentProof);
    			}
    		}
    		else {
    			wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude + 1);
    			EditDagStyle.setNodeSetNodeId(wff);
    			currentProof = new HashMap();
                currentProof.put("mag", new Integer(_magnitude));
                currentProof.put("wff", wff);    
    			editProofs.put(paramUri, currentProof);
    		}
    		
    		// Replays every id listed in removed on the proof. Ids are split on single pipes, so
    		// "12|34" gives 12 and 34, and a non-numeric id throws into the error page below.
    		if(paramRemoved != null && paramRemoved.length() > 0) {
        		String[] ids = paramRemoved.split("\\|{1}?");
        		int n = ids.length;
        		for(int i = 0; i < n; i++) {
        			long currentId = Long.parseLong(ids[i]);
            		wff.removeAntecedent(currentId);        			
        		}
    		}
    		// Same replay for the deleted ids, done after all removals and using deleteAntecedent.
    		if(paramDeleted != null && paramDeleted.length() > 0) {
        		String[] ids = paramDeleted.split("\\|{1}?");
        		int n = ids.length;
        		for(int i = 0; i < n; i++) {
        			long currentId = Long.parseLong(ids[i]);
            		wff.deleteAntecedent(currentId);        			
        		}
    		}

    		StringBuffer baseUrl = new StringBuffer(reqUrl.toString());
    		
    		// Drops the separator left when the first parameter of the query was cut out, for
    		// example "&url=x" becomes "url=x".
    		if(baseQueryStr.startsWith("&")) {
    			baseQueryStr = baseQueryStr.substring(1);
    		}
    		String baseQuery = baseQueryStr;
            // Only delete and remove add the target to their pipe-separated list and append that
            // list to the query; for example, deleted "5" with target 7 appends "&deleted=5|7".
            // noRule and modConc change only the cached occurrence.
            if(action != null) {
        		if(action.equals("delete")) {
                	wff.deleteAntecedent(target);
                	if(deleted != null && deleted.length() > 0) {
                		deleted += "|" + Long.toString(target);
                	}
                	else {
                		deleted = Long.toString(target);
                	}
                	baseQuery = baseQuery + "&deleted=" + deleted;
                }
                else if(action.equals("remove")) {
                	wff.removeAntecedent(target);
                	if(removed != null && removed.length() > 0) {
                		removed += "|" + Long.toString(target);
                	}
                	else {
                		removed = Long.toString(target);
                	}
                	baseQuery = baseQuery + "&removed=" + removed;
                }
                else if(action.equals("noRule")) {
                    wff.removeInferenceRule(target);
                }
                else if(action.equals("modConc")) {
                    // modFrom and modTo come straight from the request and were stripped from the
                    // query above, so this replacement is not carried in the passed-on query.
                    wff.replaceStringInConclusion(modFrom, modTo);
                }
                else if(action.equals("restore")) {
        			// Reloads a fresh occurrence and replaces the cached entry. Because removed
        			// and deleted were already stripped and nothing is appended here, the
        			// passed-on query carries no edits.
        			wff = IWPMLObjectManager.loadNodeSetOccurrence(paramUri, _magnitude + 1);
        			EditDagStyle.setNodeSetNodeId(wff);
        			currentProof = new HashMap();
                    currentProof.put("mag", new Integer(_magnitude));
                    currentProof.put("wff", wff);    
        			editProofs.put(paramUri, currentProof);
                }

            }    		
    		
    		// Renders at depth _magnitude + 2, one more than the depth used for loading.
    		result = EditDagStyleSave.toStringWithNodeSetNode(_mode, wff, _magnitude + 2, _width, _format, baseUrl, baseQuery, drName);
		} catch(Exception e) {
            // Report the exception...
			out.println("<html>");
            out.println("<head>");
            out.println("<title>Servlet</title>");
            out.println("</head>");
            out.println("<body>");
            e.printStackTrace(out);
            out.println("</body>");
            out.println("</html>");
	  	    // The return still runs the finally block, which prints the empty result after this
	  	    // error page and closes the writer.
	  	    e.printStackTrace();			
			return;
	  	} finally{
	  		// Runs on both paths: on success it writes the rendered page, and on failure result is
	  		// still the empty string.
	  		out.println(result);
	  	    out.close();
	    }
    }
    
    /**
     * POST shares the GET handling. Parameters come from getParameter either way, while the
     * query-string edits above see only what is in the request URL.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		// forward request and response objects to doGet
		doGet(request, response);
	}
    

}
