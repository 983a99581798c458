/*
 * Builds the HTML for the "Proof" view of a PML node set. toString gets the node set, query and
 * inference step from StyleUtils, writes a header chosen by mode and then one table: antecedents
 * on top, then a rule line, then the conclusion. printStepAntecedents recurses into each
 * antecedent's first inference step while the level counter seeded from _magnitude stays above 1,
 * so _magnitude sets how many tiers of antecedents are shown. Every link carries the same width,
 * magnitude, style and format parameters, so following one keeps the view settings.
 */
package org.solnerix.iw.app.browser;

import java.net.URLEncoder;
import java.util.Iterator;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.rendering.RenderingUtils;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class ProofStyle 
{
  
  /**
   * Replaces the five HTML-special characters with entities so a URI placed in an error message
   * shows as text; null is returned unchanged.
   */
  private static String escapeHtml(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      switch (c)
      {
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
   * Returns table rows: one row with a cell per antecedent, each holding that antecedent's own
   * antecedents (depth permitting) above its linked conclusion, then a rule row when the step has
   * antecedents. Width is split evenly at each tier, e.g. 600 across 3 antecedents gives 200 per
   * cell, and a nested step with 2 antecedents splits that 200 into 100 each.
   */
  private static String printStepAntecedents(IWInferenceStep _currentIS, int _totalWidth, int _currentLevel, String _format, String _URL, String _params)
  {
    String _theAntecedents = "";
    String _antecedentURL 
    = IWBrowserContext.BROWSER 
    + _params 
    + _URL;

    RenderNodeSet _antecedent;

    int i = _currentIS.getAntecedents().size();

    // avoid division by 0 when the step has no antecedents
    int _currentWidth = (i > 0) ? (_totalWidth/i) : _totalWidth;
    
    String _tempURI;
    
    _theAntecedents += "<TR><TD><TABLE BORDER=0 ALIGN=CENTER CELLSPACING=0 CELLPADDING=0><TR VALIGN=BOTTOM>\n";
    
    // for each antecedent, print the antecedent and its consequent as a subgraph of the whole
    for (Iterator _it = _currentIS.getAntecedents().iterator(); _it.hasNext();)
    {
      try
      {
        // Antecedents are held as URI strings and resolved to node sets one at a time.
        _tempURI = (String)_it.next();

        IWNodeSet _wffTemp 
        = PMLObjectManager.getNodeSet(_tempURI, 2);

        if (_wffTemp != null)
        {
          _antecedent = new RenderNodeSet(_wffTemp, _format, "Proof");

          _theAntecedents += "  <TD>"
          + "<TABLE BORDER=0 ALIGN=CENTER WIDTH=" 
          + _currentWidth 
          + " CELLSPACING=1 CELLPADDING=0>\n";

          // Axioms have no step to expand, and only the first inference step of a node set is
          // followed; with _magnitude 3 the recursion runs at levels 3, 2 and 1, giving three
          // tiers.
          if (_currentLevel>1 && !_wffTemp.isAxiom())
          {
            Iterator _steps = _wffTemp.getInferenceSteps().iterator();
            if (_steps.hasNext())
            {
              _theAntecedents 
              += printStepAntecedents((IWInferenceStep)_steps.next(),
                                      _currentWidth,
                                      _currentLevel-1,
                                      _format,
                                      _URL,
                                      _params);
            }
          }

          _theAntecedents += "    <TR VALIGN=BOTTOM><TD ALIGN=CENTER CLASS=\"sentence\">";
          
          _theAntecedents += _antecedent.preSentenceAdornment() 
            + "<A HREF=\"" 
          + IWBrowserContext.BROWSER 
          + _params
          + URLEncoder.encode(_wffTemp.getIdentifier().getURIString(),"UTF-8")
          + "\">"
          + _antecedent.getRenderedConclusion()
          + "</A>"
          + _antecedent.postSentenceAdornment()
          + "\n"; 
          
          _theAntecedents += "      </TD></TR>\n"
                           + "  </TABLE></TD>\n";
          
        }
        else
        {
          // An unreadable antecedent discards the rows built so far and returns only this
          // paragraph.
          return "<P>Error reading node set from URI " + escapeHtml(_tempURI) + "</P>";
        }
        
      }
      catch (Exception _e)
      {
        // Any other failure, including URI encoding, is printed and the loop moves on to the next
        // antecedent.
        _e.printStackTrace();
      }
    }
    
    _theAntecedents += "</TR></TABLE></TD></TR>\n";
    // The rule line is drawn only under a non-empty set of antecedents.
    if (i>0)
    { 
      String _IR;
      if (_currentIS.getHasInferenceRule() != null)
      {
        _IR = RenderIR.toString(_currentIS.getHasInferenceRule(), _totalWidth, "Proof");
      }
      else
      {
        _IR = RenderIR.toString(null, _totalWidth, "Proof");
      }
      
      _theAntecedents += "<TR><TD>" + _IR + "</TD></TR>\n";
    }
     
    return _theAntecedents;
  }
  
  /**
   * _mode "full" adds the browser header and a printer link, and "printer" adds the simplified
   * header and a link back; any other mode gets neither.
   */
  public static String toString(String _mode, 
                                String _URL, 
                                int _magnitude, 
                                int _width, 
                                String _format,
                                String _contextPath)
  {
    String _theProof = "";
    String _params = "";
    String _topURL = "";

    try
    {
      // Separators are written as &amp; because the string goes into HTML attributes; url comes
      // last and is left open so callers append an encoded URI.
      _params = "?w=" + _width + "&amp;mg=" + _magnitude + "&amp;st=" + "Proof" +"&amp;fm=" + URLEncoder.encode(_format, "UTF-8") + "&amp;url=";
      _topURL = IWBrowserContext.BROWSER + _params + URLEncoder.encode(_URL, "UTF-8");
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
      // Rendering continues after this error, with whatever _params and _topURL held when encoding
      // failed.
      _theProof += "<P>Error encoding the current URI</P>";
    }
    
    StyleUtils _su = new StyleUtils(_URL, _magnitude);
    

    IWNodeSet ns = _su.getNodeSet();
    _su.getAnswer();
    IWQuery _query = _su.getQuery();
    IWInferenceStep _infStep = _su.getInferenceStep();
    RenderNodeSet _consequent = new RenderNodeSet(ns, _format, "Proof");
    
    

    if (_mode.equals("full"))
    {
      if (_query != null)
      {
        _theProof += BrowserTemplate.getBrowserHeaderForContext(_width, 
		      		    _magnitude, 
		      		    _format, 
		      		    "Proof", 
		      		    _URL,
		      		    StyleUtils.printQuery(_query, _format, _params),
                            RenderingUtils.removeFontTags((RenderNodeSet.renderConclusion(ns,"English"))) + " - Proof - IW",
		      		    _contextPath);
      }
      else
      {
    
	_theProof += 
	    BrowserTemplate.getBrowserHeaderForContext(_width, 
		      		    _magnitude, 
		      		    _format, 
		      		    "Proof", 
		      		    _URL,
		      		    "",
                            RenderingUtils.removeFontTags((RenderNodeSet.renderConclusion(ns,"English"))) + " - Proof - IW",
		      		    _contextPath);
      }
    }
    else if (_mode.equals("printer"))
    {
      // The simplified header is put in front so it precedes any encoding error already recorded.
      _theProof = BrowserTemplate.HEADER_SIMPLIFIED + _theProof;
    }
    
    // A StyleUtils error is shown above the proof, but the proof is still rendered.
    if (!_su.getErrorMessage().equals(""))
    {
      _theProof += _su.getErrorMessage();
    }
    
    // for proofs we'll attempt to build the wff and all the antecedents into 
    // one single table.
    _theProof += "<TABLE BORDER=1 BGCOLOR=#FFFFCC CELLPADDING=0 CELLSPACING=0>";
    
     // print the caption for the proof
    _theProof += StyleUtils.printLensCaption(_mode, ns);
    
    _theProof += "<TR><TD><TABLE BORDER=0 WIDTH=" + _width + " CELLPADDING=0 CELLSPACING=0>";
    // the antecedent part isn't printed for axioms
    if (!ns.isAxiom())
    {
      
      // The top inference step starts at level _magnitude, which sets the recursion depth below
      // it.
      _theProof += printStepAntecedents(_infStep, _width, _magnitude, _format, _URL, _params);
          //all the antecedents are drawn inside a table with proper centering
    }
    
    
         _theProof += "<TR><TD ALIGN=CENTER CLASS=\"sentence\">";
    
    _theProof += _consequent.preSentenceAdornment();
    
    _theProof += _consequent.getRenderedConclusion();
    
    _theProof += _consequent.postSentenceAdornment();
    
    _theProof += "</TD></TR>\n"
+ "</TABLE></TD></TR></TABLE><BR>";
    
    if (_mode.equals("full"))
    {
      // The printer version reuses the top URL with mode=printer added, and the printer page links
      // back to the plain top URL.
      _theProof += "<A HREF=\"" 
      + _topURL
      + "&mode=printer" 
      + "\">"
      + "Printer version"
      + "</A>";
    }
    else if (_mode.equals("printer"))
    {
      _theProof += "<A HREF=\"" 
      + _topURL
      + "\">"
      + "Back to browser" 
      + "</A>";
    }
    
    return _theProof;

  }
  
}
