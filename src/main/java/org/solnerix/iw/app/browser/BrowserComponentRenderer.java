/*
 * Lazily created singleton that renders an HTML fragment listing the variable bindings of a node
 * set's first inference step. getVariableMappingHTMLString validates the URL-encoded argument
 * through checkURI, decodes it again, loads the node set through PMLObjectManager and walks that
 * step's mappings, passing every inserted text through escapeHtml.
 */
package org.solnerix.iw.app.browser;

import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;

import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWMapping;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class BrowserComponentRenderer
{
    private static BrowserComponentRenderer instance = null;

    private BrowserComponentRenderer()
    {
        ;
    }

    public static BrowserComponentRenderer getInstance()
    {
        if (instance == null)
        {
            instance = new BrowserComponentRenderer();
        }
        return instance;
    }

    /**
     * Returns true only if the argument URL-decodes as UTF-8 and the result parses as a
     * java.net.URL; any failure, including a null argument, is logged with its stack trace and
     * yields false.
     */
    private boolean checkURI(String inUriStr)
    {
        boolean result = false;
        String uriStr = null;
        URL testURL = null;

        try
        {
            uriStr = URLDecoder.decode(inUriStr, "UTF-8");
            testURL = new URL(uriStr);
            result = true;
        }
        catch (Exception e)
        {
            System.out.println("BrowserComponentRenderer: invalid uri = " +
                               inUriStr);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces the five HTML-significant characters with entities, so a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;; null passes through as null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getVariableMappingHTMLString(String inUriStr)
    {
        String result = null;
        if (!checkURI(inUriStr))
        {
            // The raw, still-encoded argument is escaped before it goes into the message.
            result = "Render Variable Mapping: invalid uri = " + escapeHtml(inUriStr);
            return result;
        }
        else
        {

            IWNodeSet ns = null;
            String uriStr = null;
            try
            {
                uriStr = URLDecoder.decode(inUriStr, "UTF-8");
                // The heading shows the encoded form the caller passed, not the decoded URI used
                // for loading.
                result = "<H3>Bindings for: " + escapeHtml(inUriStr) + "</H3>\n";
                ns = PMLObjectManager.getNodeSet(uriStr, 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            IWInferenceStep infStep = null;
            // If loading failed, ns stays null and an empty iterator is used instead, so the
            // output ends with the No bindings line.
            Iterator _it = (ns == null) ? new java.util.ArrayList().iterator() : ns.getInferenceSteps().iterator();
            // Only the first inference step is examined; any further steps are ignored.
            if (_it.hasNext())
            {
                infStep = (IWInferenceStep) _it.next();
            }
            if (infStep != null && infStep.getHasVariableMapping().size() != 0)
            {
                Iterator mappingIt =
                        infStep.getHasVariableMapping().iterator();
                while (mappingIt.hasNext())
                {
                    IWMapping _vm = (IWMapping) mappingIt.next();
                    result += "<BR><bold>" + escapeHtml(_vm.getMapFrom()) +
                            "</bold> = <bold>" +
                            escapeHtml(_vm.getMapTo()) + "</bold>\n";
                }
            }
            else
            {
                // Reached both when there is no inference step and when the first step has an
                // empty mapping list.
                result += "<BR><BR><STRONG>No bindings</STRONG>\n";
            }
        }
        return result;
    }

}
