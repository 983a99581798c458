/*
 * Renders an inference rule as a link that calls openProvenance with the rule's URL-encoded URI.
 * "Proof" style wraps the link in a small table beside a horizontal line that separates
 * antecedents from the conclusion, "Dag" style gives only the link, and any other style or
 * exception gives an empty string.
 */
package org.solnerix.iw.app.browser;

import java.net.URLEncoder;

import org.solnerix.pml.v2.pmlp.IWInferenceRule;

//display proper information for an inference rule
public class RenderIR
{
  /**
   * Entity-escapes the five HTML-special characters so the rule name shows as text inside the
   * link.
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

  public static String toString(IWInferenceRule _ir, int _currentWidth, String _style)
  {
    try
    {
      // A null rule keeps the "no rule" label and an empty URI, so the proof separator is still
      // drawn.
      String _name = "no rule";
      
      if (_ir != null)
      {
        _name = (String)_ir.getPropertyByLocalName("hasName");
      }
      
      if (_name == null) {
        _name = (String)_ir.getPropertyByLocalName("name");
      }
      
      String _theRule;
      // The URI is URL-encoded so it can sit inside the quoted JavaScript argument.
      String _irURI = (_ir == null) ? "" : URLEncoder.encode(_ir.getIdentifier().getURIString(),"UTF-8");
      
      if(_style.equals("Proof"))
      {
        // The table is 40 wider than the antecedent width to fit the fixed 40-wide name cell
        // beside the line, e.g. 600 becomes 640.
        _theRule = "<TABLE BORDER=0 WIDTH=" + (_currentWidth+40) + " HEIGHT=10 CELLPADDING=0 CELLSPACING=0>\n"
        + "<TR><TD><HR />"
        + "<TD CLASS=\"rule\" ALIGN=CENTER WIDTH=40>"
        + "<A HREF=\"javascript: void openProvenance('" + _irURI + "');\">"
        + escapeHtml(_name)
        + "</A>\n"
        + "</TABLE>";
      }
      else if (_style.equals("Dag"))
      {
        _theRule = "<A CLASS=\"adornment\" HREF=\"javascript: void openProvenance('" + 
        _irURI +
        "');\">" +
        escapeHtml(_name) +
        "</A>\n";
      }
      else
      {
        _theRule = "";
      }
      return _theRule;
      
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
    }
    return "";
  }
}
