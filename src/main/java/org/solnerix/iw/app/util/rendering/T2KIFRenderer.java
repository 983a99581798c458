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
 * Renders NodeSet conclusions and Query sentences written in KIF as HTML segments.
 */
public class T2KIFRenderer {

  /**
   * These formats, the parser and the translator are shared by every call. The translator gets its
   * parser again before each translation.
   */
  public static Format _KIFFormat = new KIFSentenceFormat();
  public static Format _PlainKIFFormat = new KIFSentenceFormatPlain();
  public static Format _EnglishFormat = new CompleteEnglishSentenceFormat();

  protected static FirstOrderLogicParser _KIFparser = new KIF2CNF();
  protected static ParserBasedTranslator _translator = new ParserBasedTranslator();

  /**
   * Renders the conclusion of a node set to an HTML segment string.
   *
   * @param nodeset the node set whose conclusion is rendered
   * @param renderType "Raw", "KIF" or "English"
   * @return the rendered conclusion
   */
  public static String renderNodeSetToHTMLSegment(IWNodeSet nodeset, String renderType) {
    String conclusionHTML = "";
    String language = null;
    if (RenderingUtils.isLanguageKIF(nodeset)) {
      if (nodeset != null) {
        // Exact, case-sensitive match here, while renderStringToHTMLSegment compares
        // case-insensitively. renderType must not be null.
        if (renderType.equals("Raw"))
          conclusionHTML = RenderingUtils.StripNamespace(nodeset.getConclusionRawString());
        else {
          String s = ProofUtils.flatSentence(nodeset);
          conclusionHTML = renderStringToHTMLSegment(s, renderType);
        }
      } else {
        conclusionHTML = "NodeSet null.";
      }
    } else {
      conclusionHTML = "Conclusion sentence is not in KIF format";
    }
    return conclusionHTML;
  }

  /**
   * Renders the content of a query to an HTML segment string.
   *
   * @param query the query whose content is rendered
   * @param renderType "KIF" renders as KIF, anything else as English
   * @return the rendered query
   */
  public static String renderQueryToHTMLSegment(IWQuery query, String renderType) {
    String queryHTML = "";

    String language = "English";
    if (RenderingUtils.isLanguageKIF(query)) {
      if (query != null) {
        // Only the exact string "KIF" keeps KIF; any other value, including "Raw", renders as
        // English.
        if (renderType.equals("KIF"))
          language = renderType;
        queryHTML = renderStringToHTMLSegment(query.getContentRawString(), language);
      } else {
        queryHTML = "Query null.";
      }
    } else {
      queryHTML = "Unknown query format.";
    }
    return queryHTML;
  }

  /**
   * Renders a KIF sentence to an HTML segment string.
   *
   * @param sentence the KIF sentence
   * @param renderType "Raw", "KIF" or "English"
   * @return the rendered sentence with namespaces stripped
   */
  public static String renderStringToHTMLSegment(String sentence, String renderType) {
    String HTML = "";
    CNFSentence cnf = null;

    if (sentence != null) {
      if (renderType.equalsIgnoreCase("Raw")) {
        HTML = sentence;
      } else {

        Format format = _EnglishFormat;
        if (renderType.equalsIgnoreCase("KIF"))
          format = _KIFFormat;

        // wrap special character escape sequences before translation
        sentence = ProofUtils.wrapSpecialChars(sentence);
        System.out.println("KIFRenderer: after specialchars, sentence = " + sentence);
        // Rewrites run in the order h, a, h*, cotemporal, each on the result of the previous one,
        // and each handles only the first occurrence. They run only for "English"; any other type
        // except "KIF" and "Raw" uses the English format without them.
        if (renderType.equalsIgnoreCase("English")) {
          // Time slice patterns ( ... ) ( h ?t1 ?t2 ), ( ... ) ( a ?t1 ?t2 ) and
          // ( ... ) ( h* ?t1 ?t2 ) are rewritten as |Holds|, |Ab| and |Holds*| formulae.

          if (HasTimeSliceh(sentence)) {
            sentence = TimeSliceToAllanh(sentence);
          }

          if (HasTimeSlicea(sentence)) {
            sentence = TimeSliceToAllana(sentence);
          }

          if (HasTimeSlicehStar(sentence)) {
            sentence = TimeSliceToAllanhStar(sentence);
          }

          // cotemporal pattern and corresponding formula.
          if (HasCotemporal(sentence)) {
            sentence = FormatCotemporal(sentence);
          }
        }
        System.out.println("KIFRenderer: after timeslice, sentence = " + sentence);
        StringBuffer _sb = new StringBuffer();
        _translator.setParser(_KIFparser);
        try {
          // On a throw, HTML keeps the sentence after special-character wrapping and the rewrites,
          // not the caller's input. If translate returns null without throwing, HTML stays empty.
          cnf = _translator.translate(sentence);
        } catch (Exception ex) {
          System.out.print("KIFRenderer.renderToHTMLSegment: sentence translation exception.\n" +
            ex.getMessage());
          HTML = sentence;
        }
        if (cnf != null) {
          try {
            System.out.println("KIFRenderer: after translator, sentence = " + sentence);

            System.out.println("KIFRenderer: _sb is: " + _sb.toString());
            format.format(cnf, _sb, null);
            System.out.println("KIFRenderer: _sb after format is: " + _sb.toString());

            if (format == _EnglishFormat) {


              // This code replaces all of the s-expressions in this English
              // rendition of the KIF cnf with their English equivalents.

              while ((_sb.indexOf("(") > -1) && (_sb.indexOf(")") > -1)) {
                StringBuffer temp_sb = _sb;

                _sb = new StringBuffer();
                _sb.append(TranslationHelper(temp_sb, format));
              }

              // Drops every period and appends one, so "a. b." becomes "a b.".
              _sb = new StringBuffer(_sb.toString().replaceAll("\\.", "") + ".");

            }

            HTML = _sb.toString();

          } catch (Exception exc) {
            System.out.println("KIFRenderer: Exception did occur");

            // fall back to rendering known sentence shapes fragment by fragment
            if (sentence.startsWith("(not (|Ab|") || sentence.startsWith("( not (|Ab|")) {
              StringBuffer sb = new StringBuffer();
              // 11 is the length of both accepted prefixes. For "(not (|Ab| (p x) t))" this takes
              // "(p x)", up to the first ")".
              sb.append(sentence.substring(11, sentence.indexOf(")") + 1));
              sentence = "Typically, " + TranslationHelper(sb, format) + " on ?when.";
            } else {

              // All three fragments must be present in this shape; the first one throws if absent,
              // and the others return null, so the shape is taken only when all three are there.
              if ((sentence.startsWith("(or (not") || sentence.startsWith("( or ( not"))
                  && sentence.contains("(|Holds*| ") && sentence.contains("(|Ab| ") && sentence.contains("(|Holds| ")) {
                System.out.println("sentence: " + sentence);

                StringBuffer sb1 = GetHoldsStarFragment(sentence, format);
                System.out.println("holdsStarFragment: " + sb1);
                StringBuffer sb2 = GetNotPropagatedAbFragment(sentence, format);
                System.out.println("notPropagatedAbFragment: " + sb2);
                StringBuffer sb3 = GetHoldsFragment(sentence, format);
                System.out.println("holdsFragment: " + sb3);

                sentence = "When " + TranslationHelper(sb1, format) + " and Typically " + TranslationHelper(sb2, format) + ", then " + TranslationHelper(sb3, format);

              }
            }

            System.out.println("KIFRenderer: sentence after all calls to TranslationHelper is: " + sentence);

            HTML = sentence.replaceAll("\\.", "") + ".";
          }
        }
      }
    } else {
      HTML = "Sentence null.";
    }
    // Namespace stripping also applies to the fixed messages and to the fallback text.
    return RenderingUtils.StripNamespace(HTML);
  }

  /**
   * Never returns null. A failed translation or format gives an empty buffer.
   */
  private static StringBuffer FormatHelper(StringBuffer sb, Format format) {

    StringBuffer tempsb = new StringBuffer();

    CNFSentence tempcnf = null;

    _translator.setParser(_KIFparser);
    try {
      tempcnf = _translator.translate(sb.toString());
    } catch (Exception ex) {
      // do nothing
    }

    if (tempcnf != null) {
      try {

        format.format(tempcnf, tempsb, null);

      } catch (Exception exc) {

        // do nothing.
      }
    }

    return tempsb;
  }

  /**
   * Translates only the span from the first "(" to the first ")", which is not balanced; for "x (p
   * y) z" pre is "x ", the fragment is "(p y)" and post is " z". If translation or formatting
   * fails the fragment becomes empty, but its parentheses are still removed. With no "(" before
   * the first ")" the text comes back with that ")" dropped.
   */
  private static String TranslationHelper(StringBuffer sb, Format format) {

    System.out.println("TranslationHelper: called with " + sb.toString() + " and format=" + format);
    String innerKIFSentence = "";
    try {
      innerKIFSentence = sb.toString().substring(sb.toString().indexOf("("), sb.toString().indexOf(")") + 1);
    } catch (StringIndexOutOfBoundsException e) {
      return sb.toString().replaceFirst("\\)", "");
    }
    System.out.println("TranslationHelper: innerKIFSentence is: " + innerKIFSentence);
    String pre = sb.toString().substring(0, sb.toString().indexOf("("));
    System.out.println("TranslationHelper: pre is: " + pre);
    String post = sb.toString().substring(sb.toString().indexOf(")") + 1);
    System.out.println("TranslationHelper: post is: " + post);
    String translatedKIFSentence = "";
    StringBuffer translatedsb = new StringBuffer();

    CNFSentence tempcnf = null;

    _translator.setParser(_KIFparser);
    try {

      tempcnf = _translator.translate(innerKIFSentence);

    } catch (Exception ex) {
      // do nothing
    }

    if (tempcnf != null) {
      try {

        format.format(tempcnf, translatedsb, null);
      } catch (Exception exc) {
        // do nothing.
      }
    }

    translatedKIFSentence = translatedsb.toString();

    return pre + " " + translatedKIFSentence + " " + post;

  }

  /*
   * Extracts the |Holds| s-expression from the sentence and formats it.
   */
  private static StringBuffer GetHoldsFragment(String sentence, Format format) {

    try {
      StringBuffer sb = new StringBuffer();
      String matchstrll = "(|Holds| ";
      int start = -1;
      int end = -1;
      int _pcount = 0;

      start = sentence.indexOf(matchstrll);

      // The scan starts one past the match, so its opening "(" is not counted and the first ")" at
      // depth zero closes it. A missing match or an unbalanced fragment makes substring throw, and
      // this method then returns null.
      for (int i = start + 1, n = sentence.length(); i < n; i++) {
        if (sentence.charAt(i) == '(') {
          _pcount++;
        }

        if (sentence.charAt(i) == ')') {

          if (_pcount == 0) {
            end = i;
            break;
          } else {
            _pcount--;
          }
        }
      }

      sb = sb.append(sentence.substring(start, end + 1));

      return FormatHelper(sb, format);


    } catch (Exception e) {
      System.out.println("KIFRenderer: Exception in GetHoldsFragment");
      return null;
    }

  }

  /*
   * Takes the argument of the |Ab| s-expression, wraps it in a |Holds| predicate and formats it.
   */
  private static StringBuffer GetNotPropagatedAbFragment(String sentence, Format format) {

    try {
      StringBuffer sb = new StringBuffer();
      String matchstrll = "(|Ab| ";
      int start = -1;
      int end = -1;
      int _pcount = 0;

      // 6 is the length of "(|Ab| ", so the scan starts on the argument's own "(", and the first
      // ")" at depth zero is the one closing |Ab|. For "(|Ab| (p x) t)" the slice is "(p x) t)",
      // and it becomes "(|Holds| (p x) t)".
      start = sentence.indexOf(matchstrll) + 6;


      for (int i = start, n = sentence.length(); i < n; i++) {
        if (sentence.charAt(i) == '(') {
          _pcount++;
        }

        if (sentence.charAt(i) == ')') {

          if (_pcount == 0) {
            end = i;
            break;
          } else {
            _pcount--;
          }
        }
      }




      sb = sb.append("(|Holds| " + sentence.substring(start, end + 1));


      return FormatHelper(sb, format);
    } catch (Exception e) {
      System.out.println("KIFRenderer: Exception in GetNotPropagatedAbFragment");
      return null;
    }

  }

  /**
   * Same scan as GetHoldsFragment, but with no try/catch, so a missing "(|Holds*| " or an
   * unbalanced fragment throws to the caller.
   */
  private static StringBuffer GetHoldsStarFragment(String sentence, Format format) {

    StringBuffer sb = new StringBuffer();
    String matchstrll = "(|Holds*| ";
    int start = -1;
    int end = -1;
    int _pcount = 0;

    start = sentence.indexOf(matchstrll);

    for (int i = start + 1, n = sentence.length(); i < n; i++) {
      if (sentence.charAt(i) == '(') {
        _pcount++;
      }

      if (sentence.charAt(i) == ')') {

        if (_pcount == 0) {
          end = i;
          break;
        } else {
          _pcount--;
        }
      }
    }



    sb = sb.append(sentence.substring(start, end + 1));


    return FormatHelper(sb, format);


  }

  private static boolean HasTimeSliceh(String sentence) {
    // matches() must cover the whole string, hence the leading and trailing ".*". The spaces keep
    // "( h* " and "(h" from matching. "." does not match line terminators, so a pattern after a
    // newline is not detected.
    if (sentence.matches(".*\\( h .*")) {
      return true;
    } else {
      return false;
    }
  }

  /* Rewrites a sentence of the form ( ( fn x y ) ( h ?t1 ?t2 ) )
   * into a |Holds| formula over the predicate and the two time arguments;
   * the sentence is returned unchanged unless a second h term is present. */
  private static String TimeSliceToAllanh(String sentence) {
    System.out.println("KIFRenderer.TimeSliceToAllanh: input sentence: " + sentence);
    int start = -1;
    int start2 = -1;
    int end = -1;
    String fnname = "";
    String pre = "";
    String post = "";
    String arg1 = "";
    String arg2 = "";
    String keeper0 = "";
    char literal = ' ';

    int i = 0;
    int n = sentence.length();
    while (i < n) {


      literal = sentence.charAt(i);
      if (literal == '(') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == 'h') {
            if (sentence.charAt(i + 3) == ' ') {
              start = i + 2;
              break;
            }
          }
        }
      }
      i++;
    }


    i = start + 1;


    while (i < n) {


      literal = sentence.charAt(i);
      if (literal == '(') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == 'h') {
            if (sentence.charAt(i + 3) == ' ') {
              start2 = i + 2;
              break;
            }
          }
        }
      }
      i++;
    }

    if (start2 == -1) {
      return sentence;
    }

    // arg1 is the token right after the first "( h ", and arg2 is the token right after the
    // second. The reads stop only at a space.
    i = start + 2;
    while (true) {

      if (sentence.charAt(i) != ' ') {
        arg1 += sentence.charAt(i);
      } else {
        break;
      }
      i++;
    }




    i = start2 + 2;
    while (true) {

      if (sentence.charAt(i) != ' ') {
        arg2 += sentence.charAt(i);
      } else {
        break;
      }
      i++;
    }




    // start-3 skips the "(" and the space before h. pre ends before the "(" that the backward scan
    // finds, since i + 2 - 2 is i.
    i = start - 3;
    while (i > -1) {
      if (sentence.charAt(i) == '(') {
        fnname = sentence.substring(i + 2, start - 3);
        pre = sentence.substring(0, i + 2 - 2);
        break;
      }

      i--;
    }




    i = start;
    while (i < n) {

      if (sentence.charAt(i) == ')') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == ')') {
            post = sentence.substring(i + 3);
            break;
          }
        }
      }
      i++;
    }


    // Any name containing "owner", including anything else captured with it, is collapsed to
    // "owner".
    if (fnname.matches(".*owner.*")) {
      fnname = "owner";
    }


    String result = "(|Holds| (" +
      fnname + " " + arg1 + " " + arg2 + ") t)";
    System.out.println("KIFRenderer.TimeSliceToAllanh: output sentence: " +
      pre + result + post);
    return pre + result + post;
  }

  private static boolean HasTimeSlicea(String sentence) {
    if (sentence.matches(".*\\( a .*")) {
      return true;
    } else {
      return false;
    }
  }

  /* Rewrites a sentence of the form ( ( fn x y ) ( a ?t1 ?t2 ) )
   * into an |Ab| formula over the predicate and the two time arguments;
   * the sentence is returned unchanged unless a second a term is present. */
  private static String TimeSliceToAllana(String sentence) {
    int start = -1;
    int start2 = -1;
    int end = -1;
    String fnname = "";
    String pre = "";
    String post = "";
    String arg1 = "";
    String arg2 = "";
    String keeper0 = "";
    char literal = ' ';

    int i = 0;
    int n = sentence.length();
    while (i < n) {


      literal = sentence.charAt(i);
      if (literal == '(') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == 'a') {
            if (sentence.charAt(i + 3) == ' ') {
              start = i + 2;
              break;
            }
          }
        }
      }
      i++;
    }


    i = start + 1;


    while (i < n) {


      literal = sentence.charAt(i);
      if (literal == '(') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == 'a') {
            if (sentence.charAt(i + 3) == ' ') {
              start2 = i + 2;
              break;
            }
          }
        }
      }
      i++;
    }

    if (start2 == -1) {
      return sentence;
    }

    i = start + 2;
    while (true) {

      if (sentence.charAt(i) != ' ') {
        arg1 += sentence.charAt(i);
      } else {
        break;
      }
      i++;
    }




    i = start2 + 2;
    while (true) {

      if (sentence.charAt(i) != ' ') {
        arg2 += sentence.charAt(i);
      } else {
        break;
      }
      i++;
    }




    i = start - 3;
    while (i > -1) {
      if (sentence.charAt(i) == '(') {
        fnname = sentence.substring(i + 2, start - 3);
        pre = sentence.substring(0, i + 2 - 2);
        break;
      }

      i--;
    }




    i = start;
    while (i < n) {

      if (sentence.charAt(i) == ')') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == ')') {
            post = sentence.substring(i + 3);
            break;
          }
        }
      }
      i++;
    }


    if (fnname.matches(".*owner.*")) {
      fnname = "owner";
    }

    String result = "(|Ab| (" +
      fnname + " " + arg1 + " " + arg2 + ") t)";
    return pre + result + post;
  }

  private static boolean HasTimeSlicehStar(String sentence) {
    if (sentence.matches(".*\\( h\\* .*")) {
      return true;
    } else {
      return false;
    }
  }

  /* Rewrites a sentence of the form ( ( fn x y ) ( h* ?t1 ?t2 ) )
   * into a |Holds*| formula; the sentence is returned unchanged unless
   * a second h* term is present. */
  private static String TimeSliceToAllanhStar(String sentence) {
    int start = -1;
    int start2 = -1;
    int end = -1;
    String fnname = "";
    String pre = "";
    String post = "";
    String arg1 = "";
    String arg2 = "";
    String keeper0 = "";
    char literal = ' ';

    int i = 0;
    int n = sentence.length();
    while (i < n) {
      literal = sentence.charAt(i);
      if (literal == '(') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == 'h' && sentence.charAt(i + 3) == '*') {
            if (sentence.charAt(i + 4) == ' ') {
              start = i + 2;
              break;
            }
          }
        }
      }
      i++;
    }


    i = start + 2;
    while (i < n) {


      literal = sentence.charAt(i);
      if (literal == '(') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == 'h' && sentence.charAt(i + 3) == '*') {
            if (sentence.charAt(i + 4) == ' ') {
              start2 = i + 2;
              break;
            }
          }
        }
      }
      i++;
    }

    // Without a second "( h* " term the sentence is returned as is. Offsets below are 3 because
    // "h* " is one character longer than "h ".
    if (start2 == -1) {
      return sentence;
    }

    i = start + 3;
    while (true) {

      if (sentence.charAt(i) != ' ') {
        arg1 += sentence.charAt(i);
      } else {
        break;
      }
      i++;
    }

    i = start2 + 3;
    while (true) {
      if (sentence.charAt(i) != ' ') {
        arg2 += sentence.charAt(i);
      } else {
        break;
      }
      i++;
    }


    i = start - 3;
    while (i > -1) {
      if (sentence.charAt(i) == '(') {
        fnname = sentence.substring(i + 2, start - 3);
        pre = sentence.substring(0, i + 2 - 2);
        break;
      }
      i--;
    }




    i = start;
    while (i < n) {

      if (sentence.charAt(i) == ')') {
        if (sentence.charAt(i + 1) == ' ') {
          if (sentence.charAt(i + 2) == ')') {
            post = sentence.substring(i + 3);
            break;
          }
        }
      }
      i++;
    }


    if (fnname.matches(".*owner.*")) {
      fnname = "owner";
    }

    String result = "(|Holds*| (" +
      fnname + " " + arg1 + " " + arg2 + ") t)";
    return pre + result + post;
  }

  /* Detects sentences containing a cotemporal predicate. */
  static boolean HasCotemporal(String sentence) {
    System.out.println("sentence in HasCotemporal: " + sentence);
    // Any occurrence of the substring counts, including inside a longer name.
    if (sentence.contains("cotemporal")) {
      return true;
    } else {
      return false;
    }
  }

  /* Rewrites the two the-time-point terms following the cotemporal predicate
   * into a single ( time-interval-fn ?t1 ?t2 ) term. */
  static String FormatCotemporal(String sentence) {
    System.out.println("********************************");
    System.out.println("Start of formatcotemporal: " + sentence);

    String pre = sentence.substring(0, sentence.indexOf("cotemporal"));
    String temp = sentence.substring(sentence.indexOf("cotemporal"));

    System.out.println("pre: " + pre);
    System.out.println("cotemporalPortion: " + temp);

    // Returns the sentence unchanged unless time-interval-fn appears after the first "cotemporal".
    if (!temp.contains("time-interval-fn")) {
      return sentence;
    }

    String cotemporalname = "";
    String stripped = "";
    String t1 = "";
    String t2 = "";
    String y1 = "";
    String m1 = "";
    String d1 = "";
    String h1 = "";
    String y2 = "";
    String m2 = "";
    String d2 = "";
    String h2 = "";
    // 11 is the length of "cotemporal ", so the predicate name is the token that follows it.
    int i = 11;


    // Retrieve the cotemporal predicate.
    while (true) {
      if (temp.charAt(i) == ' ')
        break;
      cotemporalname += temp.charAt(i);
      i++;
    }

    // year1
    i = temp.indexOf("year") + 5;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      y1 += temp.charAt(i);
      i++;
    }

    // month1
    i = temp.indexOf("month") + 6;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      m1 += temp.charAt(i);
      i++;
    }

    // day1
    i = temp.indexOf("day") + 4;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      d1 += temp.charAt(i);
      i++;
    }

    // hour1
    i = temp.indexOf("hour") + 5;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      h1 += temp.charAt(i);
      i++;
    }

    t1 = "year" + y1.trim() + "-month" + m1.trim() + "-day" + d1.trim() + "-hour" + h1.trim();


    // strip the question marks from t1
    while (t1.contains("?")) {
      t1 = t1.substring(0, t1.indexOf("?")) + t1.substring(t1.indexOf("?") + 1, t1.length());
      System.out.println("t1 is: " + t1);
    }

    t1 = "?" + t1;
    System.out.println("final t1 is: " + t1);

    // start of the second the-time-point term
    int index = temp.indexOf("the-time-point", temp.indexOf("the-time-point") + 1);

    //year2
    i = temp.indexOf("year", index) + 5;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      y2 += temp.charAt(i);
      i++;
    }

    //month2
    i = temp.indexOf("month", index) + 6;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      m2 += temp.charAt(i);
      i++;
    }

    //day2
    i = temp.indexOf("day", index) + 4;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      d2 += temp.charAt(i);
      i++;
    }
    System.out.println("d2 as it comes in is: " + d2);

    // Adjust day2 in the case of there being a sum.
    if (d2.startsWith("( +") || d2.startsWith("( sum")) {
      String[] s = d2.split(" ");
      d2 = s[3] + "_day_after_" + s[2];
      System.out.println("sum processed d2: " + d2);
    }

    // hour2
    i = temp.indexOf("hour", index) + 5;
    while (true) {
      if (temp.charAt(i) == ')')
        break;
      h2 += temp.charAt(i);
      i++;
    }

    t2 = "year" + y2.trim() + "-month" + m2.trim() + "-day" + d2.trim() + "-hour" + h2.trim();

    // strip the question marks from t2
    while (t2.contains("?")) {
      t2 = t2.substring(0, t2.indexOf("?")) + t2.substring(t2.indexOf("?") + 1, t2.length());
      System.out.println("t2 is: " + t2);
    }

    t2 = "?" + t2;
    System.out.println("final t2 is: " + t2);

    String timeinterval = "( time-interval-fn " + t1 + " " + t2 + " )";
    // Everything in the sentence after the cotemporal term is replaced by the fixed " ) )".
    String rendering = pre + "cotemporal " + cotemporalname + " " + timeinterval + " ) )";
    System.out.println("End of formatcotemporal: " + rendering);
    System.out.println("********************************");
    return rendering;
  }              // end FormatCotemporal static method

}
