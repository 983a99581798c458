/*
 * Stand-in for jtp.fol.kif.KIF2CNF of the JTP reasoner library, which no package registry serves.
 * It reads KIF text (nested s-expressions, ?variables, "quoted strings", |bar-quoted| names and
 * ns::local names) into the form jtp.fol.CNFSentence holds; it does no clause-form conversion.
 */
package jtp.fol.kif;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import jtp.fol.parser.FirstOrderLogicParser;

public class KIF2CNF implements FirstOrderLogicParser
{
    public Object parse(String text) throws ParseException
    {
        int[] pos = { 0 };
        Object sentence = read(text, pos);
        skipSpace(text, pos);
        if (pos[0] < text.length())
            throw new ParseException("Unexpected text after the sentence", pos[0]);
        return sentence;
    }

    /** Reads one form at pos[0] and leaves pos[0] just after it. */
    private static Object read(String text, int[] pos) throws ParseException
    {
        skipSpace(text, pos);
        if (pos[0] >= text.length())
            throw new ParseException("Unexpected end of the sentence", pos[0]);
        char c = text.charAt(pos[0]);
        if (c == ')')
            throw new ParseException("Unexpected ')'", pos[0]);
        if (c == '(')
        {
            pos[0]++;
            List form = new ArrayList();
            while (true)
            {
                skipSpace(text, pos);
                if (pos[0] >= text.length())
                    throw new ParseException("Missing ')'", pos[0]);
                if (text.charAt(pos[0]) == ')')
                {
                    pos[0]++;
                    return form;
                }
                form.add(read(text, pos));
            }
        }
        int start = pos[0];
        if (c == '"')
        {
            pos[0] = closing(text, start + 1, '"');
            return text.substring(start, pos[0]);
        }
        // A word runs to a space, a paren or a '"'; a |...| part of it may hold any of these.
        while (pos[0] < text.length())
        {
            c = text.charAt(pos[0]);
            if (Character.isWhitespace(c) || c == '(' || c == ')' || c == '"')
                break;
            pos[0] = (c == '|') ? closing(text, pos[0] + 1, '|') : pos[0] + 1;
        }
        return text.substring(start, pos[0]);
    }

    /** The index just after the unescaped quote that closes a part opened before i. */
    private static int closing(String text, int i, char quote) throws ParseException
    {
        for (; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\')
                i++;
            else if (c == quote)
                return i + 1;
        }
        throw new ParseException("Missing closing " + quote, text.length());
    }

    private static void skipSpace(String text, int[] pos)
    {
        while (pos[0] < text.length() && Character.isWhitespace(text.charAt(pos[0])))
            pos[0]++;
    }
}
