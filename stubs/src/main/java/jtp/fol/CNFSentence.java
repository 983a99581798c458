/*
 * Stand-in for jtp.fol.CNFSentence of the JTP reasoner library, which no package registry serves.
 * It holds a KIF sentence as read by jtp.fol.kif.KIF2CNF: a String is one token as written (a
 * name, ?variable, number or "string"), a java.util.List is a parenthesised form.
 */
package jtp.fol;

public class CNFSentence
{
    private Object sentence;

    public CNFSentence(Object sentence)
    {
        this.sentence = sentence;
    }

    /** The String token or List form read from the KIF text. */
    public Object getSentence()
    {
        return sentence;
    }
}
