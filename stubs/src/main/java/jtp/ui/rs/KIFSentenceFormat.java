/*
 * Stand-in for jtp.ui.rs.KIFSentenceFormat of the JTP reasoner library, which no package registry
 * serves: prints a jtp.fol.CNFSentence back as indented KIF. A form that fits in LINE characters
 * stays on one line; a longer one puts each argument on a line of its own, two spaces further in.
 */
package jtp.ui.rs;

import java.text.FieldPosition;
import java.util.List;

import jtp.fol.CNFSentence;

public class KIFSentenceFormat extends KIFSentenceFormatPlain
{
    static final int LINE = 60;

    public StringBuffer format(Object sentence, StringBuffer toAppendTo, FieldPosition pos)
    {
        return pretty(((CNFSentence) sentence).getSentence(), 0, toAppendTo);
    }

    private static StringBuffer pretty(Object form, int indent, StringBuffer sb)
    {
        String flat = print(form, new StringBuffer()).toString();
        if (!(form instanceof List) || ((List) form).isEmpty() || indent + flat.length() <= LINE)
            return sb.append(flat);
        List list = (List) form;
        sb.append('(');
        print(list.get(0), sb);
        for (int i = 1; i < list.size(); i++)
        {
            sb.append('\n');
            for (int j = 0; j < indent + 2; j++)
                sb.append(' ');
            pretty(list.get(i), indent + 2, sb);
        }
        return sb.append(')');
    }
}
