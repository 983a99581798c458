/*
 * Stand-in for jtp.ui.rs.KIFSentenceFormat of the JTP reasoner library, which no package registry
 * serves: prints a jtp.fol.CNFSentence back as indented KIF. Each sentence under a connective or
 * quantifier goes on a line of its own, two spaces further in (a quantifier keeps its variables on
 * its own line); relations and terms stay on one line.
 */
package jtp.ui.rs;

import java.text.FieldPosition;
import java.util.Arrays;
import java.util.List;

import jtp.fol.CNFSentence;

public class KIFSentenceFormat extends KIFSentenceFormatPlain
{
    private static final List LOGICAL = Arrays.asList(new String[] { "and", "or", "not", "=>", "<=", "<=>",
            "forall", "exists" });

    public StringBuffer format(Object sentence, StringBuffer toAppendTo, FieldPosition pos)
    {
        return pretty(((CNFSentence) sentence).getSentence(), 0, toAppendTo);
    }

    private static StringBuffer pretty(Object form, int indent, StringBuffer sb)
    {
        if (!(form instanceof List) || ((List) form).isEmpty() || !LOGICAL.contains(((List) form).get(0)))
            return print(form, sb);
        List list = (List) form;
        boolean quantifier = list.get(0).equals("forall") || list.get(0).equals("exists");
        sb.append('(').append(list.get(0));
        for (int i = 1; i < list.size(); i++)
        {
            if (quantifier && i == 1)
            {
                print(list.get(1), sb.append(' '));
                continue;
            }
            sb.append('\n');
            for (int j = 0; j < indent + 2; j++)
                sb.append(' ');
            pretty(list.get(i), indent + 2, sb);
        }
        return sb.append(')');
    }
}
