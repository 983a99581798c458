/*
 * Rewrites proof conclusions into a flat textual form. flatSentence substitutes the variable
 * bindings of a node set's selected inference step into its conclusion. wrapSpecialChars, via
 * addSeparators, spaces out parentheses and encloses in vertical bars any token containing a dot.
 * hasSpecialChars is the shared test, and a dot is the only character it looks for.
 */
package org.solnerix.iw.app.util;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.solnerix.pml.v2.pmlj.IWMapping;
import org.solnerix.pml.v2.pmlj.IWNodeSet;

public class ProofUtils
{
    public static boolean hasSpecialChars(String ts)
    {
        return ts.indexOf('.') > -1;
    }

    /**
     * Mappings are applied to the raw conclusion in list order. A mapping with a null end, or one
     * that maps a name to itself, is ignored, and a null conclusion is returned as null.
     */
    public static String flatSentence(IWNodeSet ns)
    {
        Map substs = new HashMap();
        String output = ns.getConclusionRawString();
        List mappings = ns.getSelectedInferenceStep().getHasVariableMapping();
        ListIterator ls = null;
        if (mappings != null && mappings.size() > 0)
        {
            ls = mappings.listIterator();
            while (ls.hasNext())
            {
                IWMapping m = (IWMapping) ls.next();
                if (m.getMapFrom() != null && m.getMapTo() != null
                        && !m.getMapFrom().equals(m.getMapTo()))
                {
                    String subfrom = m.getMapFrom();
                    String subto = m.getMapTo();

                    if ((subto.charAt(0) != '|') && (hasSpecialChars(subto)))
                        subto = "|" + subto + "|";

                    if (output != null)
                    {
                        String actualto = subto;
                        boolean cntn = true;
                        // Follows earlier substitutions: after ?x to a has been applied, a later
                        // ?y to ?x inserts a, since ?x no longer occurs in the text.
                        while (cntn)
                        {
                            if (substs.containsKey(actualto))
                            {
                                actualto = (String) substs.get(actualto);
                                cntn = true;
                            } else
                                cntn = false;
                        }

                        int k = 0;
                        while (k > -1)
                        {
                            k = output.indexOf(subfrom, k);
                            // A longer name that starts with subfrom, such as ?x1 for ?x, is
                            // passed over.
                            if (k > -1 && k + subfrom.length() < output.length()
                                    && " \t\r\n)".indexOf(output.charAt(k + subfrom.length())) < 0)
                                k = k + subfrom.length();
                            else if (k > -1)
                            {
                                // A match counts only when it is followed by whitespace, a closing
                                // parenthesis or the end of the text; the character before it is
                                // not checked. k then skips past the inserted text so that text is
                                // not searched again.
                                output = output.substring(0, k)
                                        + actualto
                                        + output.substring(k + subfrom.length(),
                                                output.length());
                                // Records the unresolved target, and only for mappings that
                                // replaced at least once.
                                substs.put(subfrom, subto);
                                k = k + actualto.length();
                            }
                        }
                    }
                }
            }

        }
        return output;
    }

    /**
     * Pads every parenthesis with a space on each side, e.g. (p a.b) becomes " ( p a.b ) "; null
     * gives an empty string.
     */
    public static String addSeparators(String input)
    {
        String output = "";
        if (input != null)
        {
            char c = ' ';
            for (int i = 0; i < input.length(); i++)
            {
                c = input.charAt(i);
                if (c == '(' || c == ')')
                    output += " " + c + " ";
                else
                    output += c;
            }
        }
        return output;
    }

    public static String wrapSpecialChars(String input)
    {
        String input1 = addSeparators(input);
        String output = "";
        StringTokenizer st = new StringTokenizer(input1, " ");
        String tmp = null;
        while (st.hasMoreTokens())
        {
            tmp = st.nextToken();
            // Tokens are split on spaces only, so tabs and newlines stay inside tokens; (p a.b)
            // comes out as ( p |a.b| ), joined by single spaces.
            if ((tmp.charAt(0) != '|') && (hasSpecialChars(tmp)))
                output += "|" + tmp + "|";
            else
                output += tmp;
            if (st.hasMoreTokens())
                output += " ";
        }
        return output;
    }

}
