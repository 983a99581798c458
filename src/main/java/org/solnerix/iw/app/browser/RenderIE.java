/*
 * Renders an inference engine for the "Dag" style as a link that calls the page's openProvenance
 * with the engine's URL-encoded URI and shows its escaped name. Every other style, and any
 * exception, gives an empty string.
 */
package org.solnerix.iw.app.browser;

import java.net.URLEncoder;

import org.solnerix.pml.v2.pmlp.IWInferenceEngine;

//display proper information for an inference engine
public class RenderIE
{
  /**
   * Entity-escapes the five HTML-special characters so the engine name shows as text inside the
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

  public static String toString(IWInferenceEngine _ie, int _currentWidth, String _style)
  {
    // The "hasName" property is tried first, with "name" as the fallback.
    String engName = (String)_ie.getPropertyByLocalName("hasName");
    if (engName == null) {
      engName = (String)_ie.getPropertyByLocalName("name");
    }
    try
    {
      String _theEngine;
      if (_style.equals("Dag"))
      {
        _theEngine = "<A CLASS=\"adornment\" HREF=\"javascript: void openProvenance('" + 
        URLEncoder.encode(_ie.getIdentifier().getURIString(),"UTF-8") +
        "');\">" +
        escapeHtml(engName) +
        "</A>\n";
      }
      else
      {
        _theEngine = "";
      }
      return _theEngine;
      
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
    }
    return "";
  }
}
