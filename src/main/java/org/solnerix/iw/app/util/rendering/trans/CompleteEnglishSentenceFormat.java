package org.solnerix.iw.app.util.rendering.trans;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import jtp.fol.CNFSentence;
import jtp.ui.rs.KIFSentenceFormatPlain;

/**
 * Phrases a parsed KIF sentence (a jtp CNFSentence) in English: the connectives not, and, or, =>,
 * <= and <=>, the quantifiers forall and exists, and relations. A relation's arguments may be
 * names, variables, numbers, strings, or a function applied to those ("the f of a and b"). A
 * relation with a term nested deeper than that stays as one-line KIF in parentheses; KIFRenderer
 * handles what is left that way (for example an ending-point over two time points). Names lose
 * their namespace and bars. No final period is added.
 */
public class CompleteEnglishSentenceFormat extends Format
{
    public StringBuffer format(Object cnfSentence, StringBuffer toAppendTo, FieldPosition pos)
    {
        return toAppendTo.append(sentence(((CNFSentence) cnfSentence).getSentence()));
    }

    /** English text is not read back: this always fails at pos. */
    public Object parseObject(String source, ParsePosition pos)
    {
        pos.setErrorIndex(pos.getIndex());
        return null;
    }

    private static String sentence(Object form)
    {
        if (!(form instanceof List))
            return name((String) form);
        List l = (List) form;
        if (l.isEmpty())
            return "";
        Object op = l.get(0);
        int n = l.size() - 1;
        if ("not".equals(op) && n == 1)
            return "it is not the case that " + sentence(l.get(1));
        if (("and".equals(op) || "or".equals(op)) && n >= 1)
            return join(sentences(l, 1, n + 1), (String) op);
        if ("=>".equals(op) && n >= 2)
            return "if " + join(sentences(l, 1, n), "and") + ", then " + sentence(l.get(n));
        if ("<=".equals(op) && n >= 2)
            return sentence(l.get(1)) + " if " + join(sentences(l, 2, n + 1), "and");
        if ("<=>".equals(op) && n == 2)
            return sentence(l.get(1)) + " if and only if " + sentence(l.get(2));
        if (("forall".equals(op) || "exists".equals(op)) && n == 2)
        {
            List vars = (l.get(1) instanceof List) ? (List) l.get(1) : l.subList(1, 2);
            List names = names(vars);
            if (names != null && !names.isEmpty())
            {
                if ("forall".equals(op))
                    return "for all " + join(names, "and") + ", " + sentence(l.get(2));
                return "there " + (names.size() == 1 ? "exists " : "exist ") + join(names, "and")
                        + " such that " + sentence(l.get(2));
            }
        }
        return relation(l);
    }

    private static String relation(List l)
    {
        List args = new ArrayList();
        for (int i = 1; i < l.size() && !(l.get(0) instanceof List); i++)
        {
            String t = term(l.get(i));
            if (t == null)
                break;
            args.add(t);
        }
        if (args.size() < l.size() - 1 || l.get(0) instanceof List)
            return KIFSentenceFormatPlain.print(l, new StringBuffer()).toString();
        String r = name((String) l.get(0));
        if (args.size() == 0)
            return r;
        if (args.size() == 1)
            return args.get(0) + " is " + r;
        if (args.size() == 2)
            return args.get(0) + " " + r + " " + args.get(1);
        return r + " holds for " + join(args, "and");
    }

    /** A token, or a function applied to tokens; null for anything deeper. */
    private static String term(Object form)
    {
        if (!(form instanceof List))
            return name((String) form);
        List l = (List) form;
        List names = names(l);
        if (names == null || names.isEmpty())
            return null;
        if (names.size() == 1)
            return "the " + names.get(0);
        return "the " + names.get(0) + " of " + join(names.subList(1, names.size()), "and");
    }

    /** The display names of a list of tokens; null if it holds a form. */
    private static List names(List tokens)
    {
        List names = new ArrayList();
        for (int i = 0; i < tokens.size(); i++)
        {
            if (tokens.get(i) instanceof List)
                return null;
            names.add(name((String) tokens.get(i)));
        }
        return names;
    }

    private static List sentences(List l, int from, int to)
    {
        List out = new ArrayList();
        for (int i = from; i < to; i++)
            out.add(sentence(l.get(i)));
        return out;
    }

    /** "a", "a and b", "a, b and c". */
    private static String join(List parts, String word)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.size(); i++)
        {
            if (i > 0)
                sb.append(i == parts.size() - 1 ? " " + word + " " : ", ");
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /** A name without its ns:: or |ns|:: prefix and without bars; a string as written. */
    private static String name(String token)
    {
        if (token.startsWith("\""))
            return token;
        int local = 0;
        boolean inBars = false;
        for (int i = 0; i < token.length(); i++)
        {
            char c = token.charAt(i);
            if (c == '|')
                inBars = !inBars;
            else if (!inBars && c == ':' && token.startsWith("::", i))
                local = i + 2;
        }
        return token.substring(local).replace("|", "");
    }
}
