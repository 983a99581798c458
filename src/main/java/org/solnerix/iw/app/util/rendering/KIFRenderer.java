package org.solnerix.iw.app.util.rendering;

import java.text.Format;

import jtp.fol.CNFSentence;
import jtp.fol.kif.KIF2CNF;
import jtp.fol.parser.FirstOrderLogicParser;
import jtp.fol.parser.ParserBasedTranslator;
import jtp.ui.rs.KIFSentenceFormat;
import jtp.ui.rs.KIFSentenceFormatPlain;

import org.solnerix.iw.app.util.ProofUtils;
import org.solnerix.iw.app.util.rendering.trans.CompleteEnglishSentenceFormat;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;

/**
 * Renders KIF node-set conclusions, queries and sentences as raw text, formatted KIF or English.
 * English output is built by rewriting time-slice and cotemporal terms as strings before parsing,
 * then repairing leftover parens span by span after formatting.
 */
public class KIFRenderer {

    /**
     * These are created once when the class loads and shared by all calls. Every method sets the
     * KIF parser on the same translator before translating.
     */
    public static Format _KIFFormat = null;
    public static Format _PlainKIFFormat = null;
    public static Format _EnglishFormat = null;
    protected static FirstOrderLogicParser _KIFparser = null;
    protected static ParserBasedTranslator _translator = null;

    //class-level initialization:
    static {
        _KIFFormat = new KIFSentenceFormat();
        _PlainKIFFormat = new KIFSentenceFormatPlain();
        _EnglishFormat = new CompleteEnglishSentenceFormat();
        _KIFparser = new KIF2CNF();
        _translator = new ParserBasedTranslator();
    }

    /**
     * Method: renderNodeSetToHTMLSegment
     * Make a nice HTML segment out of this conclusion-sentence.
     *
     * @return String -- HTML segment.
     */
    public static String renderNodeSetToHTMLSegment(IWNodeSet nodeSet, String format) {

        //first, figure out which format the conclusion of
        //the node-set is in and whether we can process it,
        //if we can, then process it depending on the format specified
        String rv = "";
        String sentenceFormat = null;

        if (RenderingUtils.isLanguageKIF(nodeSet)) {

            //process sentence into html-marked-up segment
            //and return html segment
            if (nodeSet != null) {
                // Here "Raw" is matched case-sensitively and uses the raw conclusion string; every
                // other format goes through flatSentence first.
                if (format.equals("Raw")) {
                    //strip off the namespaces of the raw string
                    return rv = RenderingUtils.StripNamespace(nodeSet.getConclusionRawString());
                } else {
                    return rv = renderStringToHTMLSegment(ProofUtils.flatSentence(nodeSet), format);
                }
            } else {
                return rv = "NodeSet " + nodeSet.getIdentifier() + " null.";
            }

        } else {
            return rv = "Conclusion sentence is not in KIF format";
        }

    }

    /**
     * renderQueryToHTMLSegment
     *
     * @param query
     * @param format
     * @return String -- html segment representing query.
     */
    public static String renderQueryToHTMLSegment(IWQuery query, String format) {
        String rv = "";
        String language = "English";

        if (RenderingUtils.isLanguageKIF(query)) {

            if (query != null) {
                // Only the exact string "KIF" keeps KIF output; every other value, "Raw" included,
                // renders as English.
                if (format.equals("KIF")) {
                    language = format;
                }
                return rv = renderStringToHTMLSegment(query.getContentRawString(), language);
            } else {
                return rv = "Query " + query.getIdentifier() + " null.";
            }

        } else {
            return rv = "Unknown query format.";
        }

    }

    /** 
     * renderStringToHTMLSegment
     */
    public static String renderStringToHTMLSegment(String sentence, String format) {
        // format must not be null. "Raw" in any case returns the namespace-stripped input, "KIF"
        // uses _KIFFormat, and anything else uses _EnglishFormat. A null sentence yields "Sentence
        // null.".
        String rv = "";
        Format translationFormat = null;
        StringBuffer sb = null;

        if (sentence != null) {
            if (format.equalsIgnoreCase("Raw")) {
                return RenderingUtils.StripNamespace(sentence);
            }
            //get English conversion if that's what was asked
            translationFormat = _EnglishFormat;

            if (format.equalsIgnoreCase("KIF")) {
                translationFormat = _KIFFormat;
            }
            
            //wrap special characters before processing
            sentence = ProofUtils.wrapSpecialChars(sentence);
            System.out.println("KIFRenderer: after specialchars, sentence = " + sentence);

            //pre-processing for English: specifically, see if sentence 
            //contains time-slices and if it does, process them so there
            //would be no exceptions when calling the String translator
            if (format.equalsIgnoreCase("English")) {

                //handle time-slices here by replacing
                //h, a and h* with |Holds|, |Ab| and |Holds*|

                //h
                if (HasTimeSliceh(sentence)) {
                    // The time-slice rewrites run only when format is "English" in any case; an
                    // unrecognized format still gets the English formatter but skips them. Each
                    // check runs once, so each rewrite merges at most the first two matching
                    // terms. "( h " needs a space after h, so it never matches an h* term.
                    sentence = TimeSliceToAllanh(sentence);
                }

                //a
                if (HasTimeSlicea(sentence)) {
                    sentence = TimeSliceToAllana(sentence);
                }

                //h*
                if (HasTimeSlicehStar(sentence)) {
                    sentence = TimeSliceToAllanhStar(sentence);
                }

                //format cotemporal statements
                if (HasCotemporal(sentence)) {
                    // The cotemporal rewrite runs last, after the h, a and h* terms have been
                    // rewritten.
                    sentence = FormatCotemporal(sentence);
                }

            }

            System.out.println("KIFRenderer: after timeslice, sentence = " + sentence);

            CNFSentence cnfSentence = null;
            sb = new StringBuffer();

            _translator.setParser(_KIFparser); //set kif-parser

            try {
                // translate sentence and collect translation
                cnfSentence = _translator.translate(sentence);
            } catch (Exception e) {
                // On a parse failure cnfSentence stays null and the format step is skipped. The
                // rewritten sentence, not the original, is then returned with namespaces stripped.
                System.out.print("KIFRenderer.renderToHTMLSegment: sentence translation exception.\n" + e.getMessage());
                // couldn't translate sentence
                rv = sentence;
            }

            if (cnfSentence != null) {
                try {
                    // format the sentence
                    System.out.println("KIFRenderer: after translator, sentence = " + sentence);
                    System.out.println("KIFRenderer: _sb is: " + sb.toString());
                    translationFormat.format(cnfSentence, sb, null);
                    System.out.println("KIFRenderer: _sb after format is: " + sb.toString());

                    // This is a reference comparison. It is true for "English" and for every
                    // format other than "KIF", since only "KIF" replaced _EnglishFormat above.
                    if (translationFormat == _EnglishFormat) {
                        //remove timestamps and anything else that can only be
                        //formatted as a KIF sentence. Keywords: "(", ")"

                        if (sb.toString().startsWith("(ending-point")) {
                            // An ending-point sentence is first translated as one reformatted
                            // interval, so its time points are not handed to the paren loop below
                            // piece by piece.
                            sb = ProcessEndingPoint(sb, translationFormat);
                        }

                        // Each pass replaces the span from the first '(' to the first ')' with its
                        // translation, or with nothing when translation fails. The loop runs until
                        // no '(' and ')' are left.
                        while (sb.indexOf("(") > -1 && sb.indexOf(")") > -1) {
                            sb = new StringBuffer(TranslationHelper(sb, translationFormat));
                        }
                        //remove all periods before adding a final one

                        sb = new StringBuffer(sb.toString().replaceAll("\\.", "") + ".");
                    }
                    rv = sb.toString();
                } catch (Exception e) {
                    System.out.println("KIFRenderer: Exception did occur");

                    System.out.println("KIFRenderer: sentence is: " + sentence);
                    //here, check and see whatever part of the sentence
                    //we can re-format as English but leave the weirdness
                    //as KIF, as long as it's not _at all_ recognizable

                    //for example, if we can't do anything with:
                    //(or (not ( |Holds| p1 a b)) (not (|Holds| p2 a b)))

                    //only the second part Holds p2 a b can be converted
                    //to English. Therefore, return
                    //---> when a /\ typically b <--- 
                    //in place of the |Holds| p2 a b which one would have 
                    //to obtain from source through polling
                    //(|Holds| p2 a b)).

                    //the other possibility is that time-slice, say h*, was
                    //falsely rewritten as |Holds| before the translator could
                    //be called, but really, it's h*, needs to be caught instead

                    //first, check and/or else:
                    if (sentence.startsWith("(not (|Ab|") || sentence.startsWith("( not ( |Ab|")) {
                        // end is the third '(' in the sentence, the one that opens the Ab
                        // argument. For "(not (|Ab| (p a b)))" the appended text is "(p a b)", cut
                        // at the first ')'.
                        int end = sentence.indexOf("(", sentence.indexOf("(", sentence.indexOf("(") + 1) + 1);
                        sb = new StringBuffer();
                        sb.append(sentence.substring(end, sentence.indexOf(")") + 1));
                        sentence = "Typically, " + TranslationHelper(sb, translationFormat) + " on ?when.";
                    } else if ((sentence.startsWith("(or (not") || sentence.startsWith("( or ( not"))
                            && sentence.contains("( |Holds*| ") && sentence.contains("( |Ab| ") && sentence.contains("( |Holds| ")) {
                        System.out.println("sentence: " + sentence);
                        StringBuffer holdsStarFragment = GetHoldsStarFragment(sentence, translationFormat);
                        System.out.println("holdsStarFragment: " + holdsStarFragment);
                        StringBuffer notPropagatedAbFragment = GetNotPropagatedAbFragment(sentence, translationFormat);
                        System.out.println("notPropagatedAbFragment: " + notPropagatedAbFragment);
                        StringBuffer holdsFragment = GetHoldsFragment(sentence, translationFormat);
                        System.out.println("holdsFragment: " + holdsFragment);

                        sentence = "When " + TranslationHelper(holdsStarFragment, translationFormat) + " and Typically " + TranslationHelper(notPropagatedAbFragment, translationFormat) + ", then " + TranslationHelper(holdsFragment, translationFormat);

                    }

                    System.out.println("KIFRenderer: sentence after all calls to TranslationHelper is: " + sentence);
                    // Every '.' is removed, including any inside numbers, before a single final
                    // period is added. When neither pattern above matched, this is the
                    // preprocessed input sentence.
                    sentence = sentence.replaceAll("\\.", "");
                    rv = sentence + ".";
                }
            }

        } else {
            rv = "Sentence null.";
        }

        //strip off query namespaces and return
        return rv = RenderingUtils.StripNamespace(rv);
    }

    //FormatHelper
    //this helper method takes a stringbuffer and a Format 
    //parameter, tries to call the translator, and then does 
    //the formatting and returns the result as a StringBuffer

    private static StringBuffer FormatHelper(StringBuffer sbIn, Format translationFormat) {
        //initialize
        StringBuffer sbOut = new StringBuffer();
        // Parse and format errors are swallowed. The caller gets an empty buffer, or whatever the
        // format wrote before it failed.
        CNFSentence cnfSentence = null;
        _translator.setParser(_KIFparser); //set kif-parser

        try {
            // translate sentence and collect translation
            cnfSentence = _translator.translate(sbIn.toString());
        } catch (Exception e) {
            // couldn't translate sentence
        }

        if (cnfSentence != null) {
            try {
                // format the sentence
                translationFormat.format(cnfSentence, sbOut, null);

            } catch (Exception e) {
                //don't do anything with the exception here,
                //return whatever we've got
            }
        }

        return sbOut;
    }

    /**
     * Splits sb at its last ')': everything through it is the ending-point expression, and the
     * rest is kept as trailing text. Both time points are rebuilt as flat names and wrapped in
     * "(ending-point (time-interval-fn from to))" before translating.
     */
    private static StringBuffer ProcessEndingPoint(StringBuffer sb, Format translationFormat) {
        //initialize
        String endingPointPortion = "";
        String remainingPortion = "";

        int index = 0;

        //parse out the from and to
        //divide into two half's
        endingPointPortion = sb.substring(0, sb.lastIndexOf(")") + 1);
        remainingPortion = sb.substring(sb.lastIndexOf(")") + 1);

        System.out.println("endingPointPortion: " + endingPointPortion);
        System.out.println("remainingPortion: " + remainingPortion);

        //from
        //start
        //look for "year"
        String tempFrom = "";
        String year = "";
        String month = "";
        String day = "";
        String hour = "";
        index = endingPointPortion.indexOf("year");
        //move 5 characters to what follows "year"
        index = index + 5;
        // indexOf("year") + 5 skips the keyword and one following character, and reading stops at
        // the next ')'. From "( year 2005 ) ( month 01 ) ( day 21 ) ( hour 02 )" the name is
        // "year2005-month01-day21-hour02".
        while (endingPointPortion.charAt(index) != ')') {
            year = year + endingPointPortion.charAt(index);
            index++;
        }

        //look for "month"
        index = endingPointPortion.indexOf("month");
        //move 6 characters to what follows "month"
        index = index + 6;
        while (endingPointPortion.charAt(index) != ')') {
            month = month + endingPointPortion.charAt(index);
            index++;
        }

        //look for "day"
        index = endingPointPortion.indexOf("day");
        //move 4 characters to what follows "day"
        index = index + 4;
        while (endingPointPortion.charAt(index) != ')') {
            day = day + endingPointPortion.charAt(index);
            index++;
        }

        //look for "hour"
        index = endingPointPortion.indexOf("hour");
        //move 5 characters to what follows "hour"
        index = index + 5;
        while (endingPointPortion.charAt(index) != ')') {
            hour = hour + endingPointPortion.charAt(index);
            index++;
        }

        tempFrom = "year" + year.trim() + "-" + "month" + month.trim() + "-" + "day" + day.trim() + "-" + "hour" + hour.trim();
        String from = tempFrom;
        System.out.println("first time-point is: " + from);

        //to
        //start
        //reset index, year, month, day, hour
        index = 0;
        String tempTo = "";
        year = "";
        month = "";
        day = "";
        hour = "";

        //find the start of the second half of
        //the time-interval
        int secondLoc = -1;
        //find the second occurrence of "the-time-point"

        secondLoc = endingPointPortion.indexOf("the-time-point", endingPointPortion.indexOf("the-time-point") + 1);

        //look for "year"
        index = endingPointPortion.indexOf("year", secondLoc);
        //move 5 characters to what follows "year"
        index = index + 5;
        // With only one "the-time-point", secondLoc is -1, which indexOf treats as 0, so the
        // second point repeats the first.
        while (endingPointPortion.charAt(index) != ')') {
            year = year + endingPointPortion.charAt(index);
            index++;
        }

        //look for "month"
        index = endingPointPortion.indexOf("month", secondLoc);
        //move 6 characters to what follows "month"
        index = index + 6;
        while (endingPointPortion.charAt(index) != ')') {
            month = month + endingPointPortion.charAt(index);
            index++;
        }

        //look for "day"
        index = endingPointPortion.indexOf("day", secondLoc);
        //move 4 characters to what follows "day"
        index = index + 4;
        while (endingPointPortion.charAt(index) != ')') {
            day = day + endingPointPortion.charAt(index);
            index++;
        }

        //look for "hour"
        index = endingPointPortion.indexOf("hour", secondLoc);
        //move 5 characters to what follows "hour"
        index = index + 5;
        while (endingPointPortion.charAt(index) != ')') {
            hour = hour + endingPointPortion.charAt(index);
            index++;
        }

        tempTo = "year" + year.trim() + "-" + "month" + month.trim() + "-" + "day" + day.trim() + "-" + "hour" + hour.trim();

        String to = tempTo;
        System.out.println("second time-point is: " + to);

        //add proper scaffolding for a time-interval
        String reformattedEndingPointPortion = "(ending-point (time-interval-fn " + from + " " + to + "))";

        //run this through translator with the passed-in format
        tempTo = FormatHelper(new StringBuffer().append(reformattedEndingPointPortion), translationFormat).toString();
        System.out.println("result translating reformattedEndingPointPortion: " + tempTo);

        //add into sb and return
        return new StringBuffer().append(tempTo + remainingPortion);
    }

    //returns a string here since that's what needs
    //to come back into the loop in renderStringToHTMLSegment
    private static String TranslationHelper(StringBuffer sb, Format translationFormat) {
        // Returns the text with the first "(...)" span replaced by its translation, padded by a
        // space on each side. An untranslatable span becomes empty.
        System.out.println("TranslationHelper: called with " + sb.toString() + " and format=" + translationFormat);
        String sentence = "";

        //get rid of one paren-pair when the translator
        //can't handle tight equal embedding

        //find substring in sb that may not be translatable
        //initialize
        String innerKIFSentence = "";
        String pre = "";
        String post = "";

        //take from the first "(" to the first ")"
        try {
            // With no '(' before the first ')' the substring throws and that stray ')' is dropped,
            // so the caller's loop goes on. The span always ends at the first ')', so "(a (b c))"
            // yields "(a (b c)".
            innerKIFSentence = sb.toString().substring(sb.toString().indexOf("("), sb.toString().indexOf(")") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            return sb.toString().replaceFirst("\\)", "");
        }
        System.out.println("TranslationHelper: innerKIFSentence is: " + innerKIFSentence);

        //save preceding part
        pre = sb.toString().substring(0, sb.toString().indexOf("("));
        System.out.println("TranslationHelper: pre is: " + pre);

        //save from ")" to end as post
        post = sb.toString().substring(sb.toString().indexOf(")") + 1);
        System.out.println("TranslationHelper: post is: " + post);

        //initialize
        StringBuffer sbFragment = new StringBuffer();
        CNFSentence cnfSentence = null;
        _translator.setParser(_KIFparser); //set kif-parser

        try {
            // translate sentence and collect translation
            cnfSentence = _translator.translate(innerKIFSentence);
        } catch (Exception e) {
            // couldn't translate sentence
        }

        if (cnfSentence != null) {
            try {
                // format the sentence
                translationFormat.format(cnfSentence, sbFragment, null);

            } catch (Exception e) {
                //don't do anything with the exception here,
                //return whatever we've got
            }
        }

        //got translated sbFragment; return concatenated                
        sentence = pre + " " + sbFragment.toString() + " " + post;

        return sentence;
    }

    private static StringBuffer GetHoldsFragment(String sentence, Format translationFormat) {
        try {
            //initialize
            StringBuffer sb = new StringBuffer();
            int start = -1;
            int end = -1;
            int paren_count = 0;

            //find |Holds| first
            start = sentence.indexOf("( |Holds| ");

            // The scan starts one past the opening '(' so the depth is 0 at its matching ')'. "(
            // |Holds| " does not match a "( |Holds*| " term.
            for (int i = start + 1; i < sentence.length(); i++) {
                if (sentence.charAt(i) == '(') {
                    paren_count++;
                }
                if (sentence.charAt(i) == ')') {
                    if (paren_count == 0) {
                        end = i;
                        break;
                    } else {
                        paren_count--;
                    }

                }
            }

            return FormatHelper(sb.append(sentence.substring(start, end + 1)), translationFormat);
        } catch (Exception e) {
            System.out.println("KIFRenderer: Exception in GetHoldsFragment");
            // Any exception, such as when "( |Holds| " is absent, yields null instead of a
            // fragment.
            return null;
        }
    }

    private static StringBuffer GetNotPropagatedAbFragment(String sentence, Format translationFormat) {
        try {
            //initialize
            StringBuffer sb = new StringBuffer();
            int start = -1;
            int end = -1;
            int paren_count = 0;

            //find |Ab| first
            start = sentence.indexOf("( |Ab| ") + 6;

            for (int i = start; i < sentence.length(); i++) {
                if (sentence.charAt(i) == '(') {
                    paren_count++;
                }
                if (sentence.charAt(i) == ')') {
                    if (paren_count == 0) {
                        end = i;
                        break;
                    } else {
                        paren_count--;
                    }

                }
            }

            // The scan started at the space after "|Ab|", so the substring is the Ab arguments
            // plus the closing paren. For example, "( |Ab| ( owns T1 T2 ) t )" becomes "( |Holds|
            // ( owns T1 T2 ) t )", the same arguments under Holds.
            return FormatHelper((sb.append("( |Holds| " + sentence.substring(start, end + 1))), translationFormat);
        } catch (Exception e) {
            System.out.println("KIFRenderer: Exception in GetNotPropagatedAbFragment");
            return null;
        }
    }

    private static StringBuffer GetHoldsStarFragment(String sentence, Format translationFormat) {
        //initialize
        StringBuffer sb = new StringBuffer();
        int start = -1;
        int end = -1;
        int paren_count = 0;

        //find |Holds*| first
        start = sentence.indexOf("( |Holds*| ");

        for (int i = start + 1; i < sentence.length(); i++) {
            if (sentence.charAt(i) == '(') {
                paren_count++;
            }
            if (sentence.charAt(i) == ')') {
                if (paren_count == 0) {
                    end = i;
                    break;
                } else {
                    paren_count--;
                }

            }
        }

        // Unlike the other two fragment getters, exceptions here are not caught and reach the
        // caller.
        return FormatHelper(sb.append(sentence.substring(start, end + 1)), translationFormat);
    }

    private static boolean HasTimeSliceh(String sentence) {
        // matches needs the whole string to fit the pattern, and '.' does not cross line breaks,
        // so a multi-line sentence is not detected.
        if (sentence.matches(".*\\( h .*")) {
            return true;
        }
        return false;
    }

    private static String TimeSliceToAllanh(String sentence) {
        System.out.println("KIFRenderer.TimeSliceToAllanh: input sentence: " + sentence);

        //found a match on h, now rewrite the expression around
        //the first two instances of h as |Holds| with the times
        //taken from both

        //find the beginning of first h
        //and the second h
        int start_h_first = -1;
        int start_h_second = -1;
        int start_h_all = -1;

        String timestamp = "";

        String pre = "";
        String post = "";
        String tempSentence = "";
        String e = "";
        String t = "";
        String x = "";

        //scan the sentence
        for (int i = 0; i < sentence.length(); i++) {
            //location of first h
            if (sentence.charAt(i) == '(' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == 'h' && sentence.charAt(i + 3) == ' ') {
                // start_h_first points at the 'h' itself. The timestamp starts two characters
                // later, and the predicate ends three characters before it, ahead of the "( ".
                start_h_first = i + 2;
                break;
            }
        }
        // The second search begins after the first h, so it finds the next "( h " term.
        for (int i = start_h_first + 1; i < sentence.length(); i++) {
            //location of second h
            if (sentence.charAt(i) == '(' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == 'h' && sentence.charAt(i + 3) == ' ') {
                start_h_second = i + 2;
                break;
            }
        }

        //without a second h there is nothing to rewrite
        if (start_h_second == -1) {
            return sentence;
        }

        //first, read timestamp
        for (int i = start_h_first + 2; sentence.charAt(i) != ' '; i++) {
            t = t + sentence.charAt(i);
        }

        //also read timestamp in second h
        for (int i = start_h_second + 2; sentence.charAt(i) != ' '; i++) {
            x = x + sentence.charAt(i);
        }

        //go from position start_h_first
        //scan backwards to first occurrence of '('
        for (int i = start_h_first - 3; i >= 0; i--) {
            if (sentence.charAt(i) == '(') {
                //the predicate lies between this '(' and the first h
                e = sentence.substring(i + 2, start_h_first - 3);
                pre = sentence.substring(0, i);
                break;
            }
        }

        //for post, keep everything after the first ") )"
        //through to sentence end
        for (int i = start_h_first; i < sentence.length(); i++) {
            // Everything from the predicate through the first ") )" after the first h is replaced
            // by the Holds term; only the text after that stays as post.
            if (sentence.charAt(i) == ')' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == ')') {
                post = sentence.substring(i + 3);
                break;
            }
        }

        //clean up when Holds(owner...) is encountered
        if (e.matches(".*owner.*")) {
            // Any predicate text containing "owner" collapses to just "owner".
            e = "owner";
        }

        // Worked example: "( owns ( h T1 ) ( h T2 ) )" gives e = "owns", t = "T1", x = "T2", with
        // empty pre and post, and returns "( |Holds| ( owns T1 T2 ) t )".
        timestamp = "( |Holds| ( " + e + " " + t + " " + x + " ) t )";
        System.out.println("KIFRenderer.TimeSliceToAllanh: output sentence: " + pre + timestamp + post);
        return pre + timestamp + post;
    }

    private static boolean HasTimeSlicea(String sentence) {
        if (sentence.matches(".*\\( a .*")) {
            return true;
        }
        return false;
    }

    private static String TimeSliceToAllana(String sentence) {
        //found a match on a, now rewrite the expression around
        //the first two instances of a as |Ab| with the times
        //taken from both

        //find the beginning of first a
        //and the second a
        int start_a_first = -1;
        int start_a_second = -1;
        int start_a_all = -1;

        String timestamp = "";

        String pre = "";
        String post = "";
        String tempSentence = "";
        String e = "";
        String t1 = "";
        String t2 = "";

        //scan the sentence
        for (int i = 0; i < sentence.length(); i++) {
            //location of first a
            if (sentence.charAt(i) == '(' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == 'a' && sentence.charAt(i + 3) == ' ') {
                start_a_first = i + 2;
                break;
            }
        }
        for (int i = start_a_first + 1; i < sentence.length(); i++) {
            //location of second a
            if (sentence.charAt(i) == '(' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == 'a' && sentence.charAt(i + 3) == ' ') {
                start_a_second = i + 2;
                break;
            }
        }

        //without a second a there is nothing to rewrite
        if (start_a_second == -1) {
            return sentence;
        }

        //first, read timestamp
        for (int i = start_a_first + 2; sentence.charAt(i) != ' '; i++) {
            t1 = t1 + sentence.charAt(i);
        }

        //also read timestamp in second a
        for (int i = start_a_second + 2; sentence.charAt(i) != ' '; i++) {
            t2 = t2 + sentence.charAt(i);
        }

        //go from position start_a_first
        //scan backwards to first occurrence of '('
        for (int i = start_a_first - 3; i >= 0; i--) {
            if (sentence.charAt(i) == '(') {
                //the predicate lies between this '(' and the first a
                e = sentence.substring(i + 2, start_a_first - 3);
                pre = sentence.substring(0, i);
                break;
            }
        }

        //for post, keep everything after the first ") )"
        //through to sentence end
        for (int i = start_a_first; i < sentence.length(); i++) {
            if (sentence.charAt(i) == ')' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == ')') {
                post = sentence.substring(i + 3);
                break;
            }
        }

        //clean up when Ab(owner...) is encountered
        if (e.matches(".*owner.*")) {
            e = "owner";
        }

        timestamp = "( |Ab| ( " + e + " " + t1 + " " + t2 + " ) t )";
        return pre + timestamp + post;
    }

    private static boolean HasTimeSlicehStar(String sentence) {
        if (sentence.matches(".*\\( h\\* .*")) {
            return true;
        }
        return false;
    }

    private static String TimeSliceToAllanhStar(String sentence) {
        //found a match on h*, now have to 
        //resubstitute |Holds*| for h* and put the times
        //in place.

        //find the beginning of first h*
        //and the second h*
        int start_h_first = -1;
        int start_h_second = -1;
        int start_h_all = -1;

        String timestamp1 = "";
        String timestamp2 = "";

        String pre = "";
        String post = "";
        String tempSentence = "";
        String e = "";

        //scan the sentence
        for (int i = 0; i < sentence.length(); i++) {
            //location of first h*
            if (sentence.charAt(i) == '(' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == 'h' && sentence.charAt(i + 3) == '*' && sentence.charAt(i + 4) == ' ') {
                start_h_first = i + 2;
                break;
            }
        }

        // The offsets are one larger than in the h rewrite because "h*" is two characters: the
        // search resumes at start+2 and the timestamps start at start+3.
        for (int i = start_h_first + 2; i < sentence.length(); i++) {
            //location of second h*, we don't handle more at this level
            if (sentence.charAt(i) == '(' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == 'h' && sentence.charAt(i + 3) == '*' && sentence.charAt(i + 4) == ' ') {
                start_h_second = i + 2;
                break;
            }
        }

        //without a second h* there is nothing to rewrite
        if (start_h_second == -1) {
            // As in the h and a rewrites, a missing second term leaves the sentence untouched.
            return sentence;
        }

        //first, read timestamp
        for (int i = start_h_first + 3; sentence.charAt(i) != ' '; i++) {
            timestamp1 = timestamp1 + sentence.charAt(i);
        }

        //also read timestamp in second h*
        for (int i = start_h_second + 3; sentence.charAt(i) != ' '; i++) {
            timestamp2 = timestamp2 + sentence.charAt(i);
        }

        //go from position start_h_first
        //scan backwards to first occurrence of '('
        for (int i = start_h_first - 3; i >= 0; i--) {
            if (sentence.charAt(i) == '(') {
                //the predicate lies between this '(' and the first h*
                e = sentence.substring(i + 2, start_h_first - 3);
                pre = sentence.substring(0, i);
                break;
            }
        }

        //for post, keep everything after the first ") )"
        //through to sentence end
        for (int i = start_h_first; i < sentence.length(); i++) {
            if (sentence.charAt(i) == ')' && sentence.charAt(i + 1) == ' ' && sentence.charAt(i + 2) == ')') {
                post = sentence.substring(i + 3);
                break;
            }
        }

        //clean up when h*(owner...) is encountered
        if (e.matches(".*owner.*")) {
            e = "owner";
        }

        timestamp1 = "( |Holds*| ( " + e + " " + timestamp1 + " " + timestamp2 + " ) t )";
        return pre + timestamp1 + post;

    }

    //format cotemporal statements:
    //the two the-time-point expressions inside the time-interval-fn
    //are rewritten as flat time-point names of the form
    //?yearY-monthM-dayD-hourH
    static boolean HasCotemporal(String sentence) {
        System.out.println("sentence in HasCotemporal: " + sentence);
        if (sentence.contains("cotemporal")) {
            return true;
        }
        return false;
    }

    static String FormatCotemporal(String sentence) {
        System.out.println("********************************");
        System.out.println("Start of formatcotemporal: " + sentence);
        //initialize
        String pre = "";
        String cotemporalPortion = "";
        String fact = "";
        String rewritten = "";
        String interval = "";

        String t1 = "";
        String tmpt1 = "";
        String year = "";
        String month = "";
        String day = "";
        String hour = "";

        String t2 = "";
        String tmpt2 = "";

        int index = 0;

        //parse out the cotemporal portion
        pre = sentence.substring(0, sentence.indexOf("cotemporal"));
        // pre is everything before the first "cotemporal", and the rest is the portion parsed
        // below.
        cotemporalPortion = sentence.substring(sentence.indexOf("cotemporal"));

        System.out.println("pre: " + pre);
        System.out.println("cotemporalPortion: " + cotemporalPortion);

        //sanity check, has to contain time-interval-fn
        if (!cotemporalPortion.contains("time-interval-fn")) {
            // Without a time-interval-fn the sentence is returned unchanged.
            return sentence;
        }

        //the pattern is known, so the parsing doesn't
        //have to be all that smart; just go by the
        //keywords and the closing parens

        //fact
        //start
        for (int i = 11; cotemporalPortion.charAt(i) != ' '; i++) {
            // Index 11 skips "cotemporal" (10 characters) and one space, so fact is the next
            // token.
            fact = fact + cotemporalPortion.charAt(i);
        }

        //t1
        //start
        //look for "year"
        index = cotemporalPortion.indexOf("year");
        //move 5 characters to what follows "year"
        index = index + 5;
        // Keywords are searched from the start of the cotemporal portion, so the first time point
        // takes the first year, month, day and hour found there.
        while (cotemporalPortion.charAt(index) != ')') {
            year = year + cotemporalPortion.charAt(index);
            index++;
        }

        //look for "month"
        index = cotemporalPortion.indexOf("month");
        //move 6 characters to what follows "month"
        index = index + 6;
        while (cotemporalPortion.charAt(index) != ')') {
            month = month + cotemporalPortion.charAt(index);
            index++;
        }

        //look for "day"
        index = cotemporalPortion.indexOf("day");
        //move 4 characters to what follows "day"
        index = index + 4;
        while (cotemporalPortion.charAt(index) != ')') {
            day = day + cotemporalPortion.charAt(index);
            index++;
        }

        //look for "hour"
        index = cotemporalPortion.indexOf("hour");
        //move 5 characters to what follows "hour"
        index = index + 5;
        while (cotemporalPortion.charAt(index) != ')') {
            hour = hour + cotemporalPortion.charAt(index);
            index++;
        }

        tmpt1 = "year" + year.trim() + "-" + "month" + month.trim() + "-" + "day" + day.trim() + "-" + "hour" + hour.trim();
        //get rid of any leading or embedded "?"
        while (tmpt1.contains("?")) {
            tmpt1 = tmpt1.substring(0, tmpt1.indexOf("?")) + tmpt1.substring(tmpt1.indexOf("?") + 1, tmpt1.length());

            System.out.println("t1 is: " + tmpt1);
        }

        // '?' characters are removed and a single one is put in front. For example, year "?y" with
        // month "01", day "21" and hour "02" gives "?yeary-month01-day21-hour02".
        t1 = "?" + tmpt1;
        System.out.println("final t1 is: " + t1);

        //t2
        //start
        //reset index, year, month, day, hour
        index = 0;
        year = "";
        month = "";
        day = "";
        hour = "";

        //find the start of the second half of
        //the time-interval
        int secondLoc = -1;
        //find the second occurrence of "the-time-point"

        secondLoc = cotemporalPortion.indexOf("the-time-point", cotemporalPortion.indexOf("the-time-point") + 1);

        //look for "year"
        index = cotemporalPortion.indexOf("year", secondLoc);
        //move 5 characters to what follows "year"
        index = index + 5;
        // As in ProcessEndingPoint, a single "the-time-point" leaves secondLoc at -1, and the
        // searches then start at 0 and find the first time point again.
        while (cotemporalPortion.charAt(index) != ')') {
            year = year + cotemporalPortion.charAt(index);
            index++;
        }

        //look for "month"
        index = cotemporalPortion.indexOf("month", secondLoc);
        //move 6 characters to what follows "month"
        index = index + 6;
        while (cotemporalPortion.charAt(index) != ')') {
            month = month + cotemporalPortion.charAt(index);
            index++;
        }

        //look for "day"
        index = cotemporalPortion.indexOf("day", secondLoc);
        //move 4 characters to what follows "day"
        index = index + 4;
        while (cotemporalPortion.charAt(index) != ')') {
            day = day + cotemporalPortion.charAt(index);
            index++;
        }

        System.out.println("d2 as it comes in is: " + day);

        //here, if day starts with sum or +
        // ( + 2005-01-21-hour02 1) -- (sum 2005-01-21-hour02 1) -- i.e., tag 1_day_after_2005-01-21-hour02

        if (day.startsWith("( +") || day.startsWith("( sum")) {
            //break day into pieces to be re-processed
            String[] pieces = day.split(" ");
            // For "( + 2005-01-21-hour02 1" the split gives ["(", "+", "2005-01-21-hour02", "1"],
            // so day becomes "1_day_after_2005-01-21-hour02".
            day = pieces[3] + "_day_after_" + pieces[2];
            System.out.println("sum processed d2: " + day);
        }

        //look for "hour"
        index = cotemporalPortion.indexOf("hour", secondLoc);
        //move 5 characters to what follows "hour"
        index = index + 5;
        while (cotemporalPortion.charAt(index) != ')') {
            hour = hour + cotemporalPortion.charAt(index);
            index++;
        }

        tmpt2 = "year" + year.trim() + "-" + "month" + month.trim() + "-" + "day" + day.trim() + "-" + "hour" + hour.trim();
//get rid of any leading or embedded "?"
        while (tmpt2.contains("?")) {
            tmpt2 = tmpt2.substring(0, tmpt2.indexOf("?")) + tmpt2.substring(tmpt2.indexOf("?") + 1, tmpt2.length());

            System.out.println("t2 is: " + tmpt2);
        }

        t2 = "?" + tmpt2;

        System.out.println("final t2 is: " + t2);

        //rewrite
        //(... cotemporal fact ( time-interval-fn ?t1 ?t2 ) ) )
        interval = "( time-interval-fn " + t1 + " " + t2 + " )";
        // Everything after the interval in the input is replaced by " ) )", so the cotemporal term
        // has to close the sentence with two parens.
        rewritten = pre + "cotemporal " + fact + " " + interval + " ) )";
        System.out.println("End of formatcotemporal: " + rewritten);
        System.out.println("********************************");
        return rewritten;

    }

}
