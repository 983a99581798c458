/*
 * Stand-in for jtp.ui.rs.KIFSentenceFormatPlain of the JTP reasoner library, which no package
 * registry serves: prints a jtp.fol.CNFSentence back as KIF on one line, tokens as written.
 */
package jtp.ui.rs;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Iterator;
import java.util.List;

import jtp.fol.CNFSentence;
import jtp.fol.parser.ParserBasedTranslator;
import jtp.fol.kif.KIF2CNF;

public class KIFSentenceFormatPlain extends Format
{
    public StringBuffer format(Object sentence, StringBuffer toAppendTo, FieldPosition pos)
    {
        return print(((CNFSentence) sentence).getSentence(), toAppendTo);
    }

    /** Appends a token or form of a CNFSentence as one-line KIF. */
    public static StringBuffer print(Object form, StringBuffer sb)
    {
        if (!(form instanceof List))
            return sb.append(form);
        sb.append('(');
        for (Iterator it = ((List) form).iterator(); it.hasNext();)
        {
            print(it.next(), sb);
            if (it.hasNext())
                sb.append(' ');
        }
        return sb.append(')');
    }

    /** Reads the KIF text from pos to its end. */
    public Object parseObject(String source, ParsePosition pos)
    {
        ParserBasedTranslator translator = new ParserBasedTranslator();
        translator.setParser(new KIF2CNF());
        try
        {
            Object sentence = translator.translate(source.substring(pos.getIndex()));
            pos.setIndex(source.length());
            return sentence;
        }
        catch (ParseException e)
        {
            pos.setErrorIndex(pos.getIndex() + e.getErrorOffset());
            return null;
        }
    }
}
