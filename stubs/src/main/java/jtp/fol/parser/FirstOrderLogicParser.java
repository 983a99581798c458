/*
 * Stand-in for jtp.fol.parser.FirstOrderLogicParser of the JTP reasoner library, which no package
 * registry serves: a parser that reads one first-order sentence from text.
 */
package jtp.fol.parser;

import java.text.ParseException;

public interface FirstOrderLogicParser
{
    /** Reads the whole text as one sentence; see jtp.fol.CNFSentence for the result's shape. */
    Object parse(String text) throws ParseException;
}
