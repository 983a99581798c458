/*
 * Loads a PML query from a URL when constructed and exposes its URI and raw content; if loading
 * fails the error is printed, _query stays null, and both getters return null.
 */
package org.solnerix.iw.app.browser;

import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class QueryFile
{
  IWQuery _query;
  public QueryFile (String _url) {
    try
    {
      _query = PMLObjectManager.getQuery(_url);
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
    }
    
  }
  String getQueryURI () {
    String result = null;
    if (_query != null && _query.getIdentifier() != null)
    {
      result = _query.getIdentifier().getURIString();
    }
    return result;
  }
  String getQueryContent () {
    String result = null;
    if (_query != null) {
      result = _query.getContentRawString();
    }
    return result;
  }
}
