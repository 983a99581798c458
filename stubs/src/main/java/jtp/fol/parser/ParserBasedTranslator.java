/*
 * Stand-in for jtp.fol.parser.ParserBasedTranslator of the JTP reasoner library, which no package
 * registry serves: turns sentence text into a CNFSentence with the parser it is given.
 */
package jtp.fol.parser;

import java.text.ParseException;

import jtp.fol.CNFSentence;

public class ParserBasedTranslator
{
    private FirstOrderLogicParser parser;

    public void setParser(FirstOrderLogicParser parser)
    {
        this.parser = parser;
    }

    public CNFSentence translate(String text) throws ParseException
    {
        return new CNFSentence(parser.parse(text));
    }
}
