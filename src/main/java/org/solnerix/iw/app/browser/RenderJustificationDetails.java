/*
 * Produces a "Detail" link for the "Dag" style that calls openJustification with the element's
 * URL-encoded URI; any other style, and any exception, gives an empty string.
 */
package org.solnerix.iw.app.browser;

import java.net.URLEncoder;

import org.solnerix.pml.v2.pmlj.IWJustificationElement;

public class RenderJustificationDetails
{
  public static String toString(IWJustificationElement je, int _currentWidth, String _style)
  {
    try
    {
      String result;
      
      if (_style.equals("Dag"))
      {
        result = "<A CLASS=\"adornment\" HREF=\"javascript: void openJustification('" + 
        URLEncoder.encode(je.getIdentifier().getURIString(),"UTF-8") +
        "');\">" + "Detail" + "</A>\n";
      }
      else
      {
        result = "";
      }
      return result;
      
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
    }
    return "";
  }
}
