/*
 * Converts a KIF expression into an HTML fragment in two passes. getPrettyString splits the text
 * into tokens of "(", ")" and space-separated words. Convert then walks those tokens: variables
 * (starting with '?') are coloured green, the word right after an opening parenthesis is coloured
 * dark red after RemoveNamespaceAndBars strips its prefix, and other words are appended after a
 * space. main prints the result for the sample in myKIFString.
 */
package org.solnerix.iw.app.browser;

public class PrettyKIF
{
  static String  myKIFString =
    "(and (|http://www.w3.org/1999/02/22-rdf-syntax-ns#|::type ?nc |http://ksl.stanford.edu/DAML/computers.owl#|::|Network-Card|) (|http://ksl.stanford.edu/DAML/computers.owl#|::|networkCard-supportsStandard| ?nc IEEE|802.11g|) (|http://ksl.stanford.edu/DAML/computers.owl#|::|networkCard-inComputer| ?nc ?lt) (|http://www.w3.org/1999/02/22-rdf-syntax-ns#|::type ?lt |http://ksl.stanford.edu/DAML/computers.owl#|::|Laptop-Computer|))";
  static String  prettyKIFString = "";
  
  public static String getPrettyString(String KIFString)
  {
    // Each token uses up at least one input character, so the input length bounds the token count;
    // numTokens is the index of the last filled slot, and -1 means no tokens yet.
    String[]  Tokens = new String[KIFString.length()];
    int numTokens = -1;
    String token = "";
    int i = 0;
    while (i < KIFString.length())
    {
      switch (KIFString.charAt(i))
	    {
	      // A space closes the current word; blank words such as those from repeated spaces are
	      // dropped.
	      case ' ' : i++;
			 if (!token.trim().equals(""))
			 {
			   numTokens++;
			   Tokens[numTokens] = token.trim();
			 }
			 token = "";
			 break;
		  case '(' : token = "(";
			         numTokens++;
			         Tokens[numTokens] = token;
			         token = "";
			         i++;
			         break;
		  // A word directly before ')' is stored first, so "?lt)" yields "?lt" and then ")".
		  case ')' : if (token != "" && token != ")")
			         {
			           numTokens++;
			           Tokens[numTokens] = token;
			         }
			         token = ")";
			         numTokens++;
			         Tokens[numTokens] = token;
			         token = "";
			         i++;
			         break;
		  // Bars and colons also accumulate here, so a qualified name like "|ns|::|Name|" stays
		  // one token; a final word that no space or ')' follows is never stored.
		  default  :  token = token + KIFString.charAt(i);
			         i++;
	    }
    }
    return Convert(Tokens,numTokens);
  }
  
  /**
   * Finds the first "::" and keeps what follows, dropping surrounding bars: "|a|::|B|" stops with
   * i=3, sees '|' at i+2 and copies from i+3 up to the last bar, giving "B"; "a::b" gives "b".
   * With no "::" the loop stops at the last index and only enclosing bars are removed, so "|x|"
   * becomes "x" and "type" is returned unchanged.
   */
  public static String RemoveNamespaceAndBars(String s)
  {
    String newString = "";
    int i = 0;
    while (s.charAt(i) != ':' || s.charAt(i+1) != ':')
    {
      if (i < s.length() - 1)
        i++;
      else
        break;
    }
    if (i == s.length() - 1)
    {
      if (s.charAt(0) == '|' && s.charAt(s.length() - 1) == '|')
      {
        for (int j = 1; j <= s.length() - 2; j++)
        {
          newString = newString + s.charAt(j);
        }
        return newString;
      }
      else
      {
        return s;
      }
    }
    else
    {
      if (s.charAt(i+2) != '|')
      {
        for (int j = i + 2; j <= s.length() - 1; j++)
        {
          newString = newString + s.charAt(j);
        }
        return newString;
      }
      else
      {
        if (s.charAt(s.length() - 1) == '|')
        {
          for (int j = i + 3; j <= s.length() - 2; j++)
          {
            newString = newString + s.charAt(j);
          }
          return newString;
        }
        else
        {
          return newString;
        }
      }
    }
  }
  
  /**
   * Parentheses are copied as they are; a variable gets a non-breaking space before it, a head
   * word gets one after it, and any other word gets a plain leading space.
   */
  public static String Convert(String[] Tokens, int numTokens)
  {
    String prettyKIFString = "";
    for (int i = 0; i <= numTokens; i++)
    {
      if (Tokens[i] != "(" && Tokens[i] != ")")
      {
        if (Tokens[i].charAt(0) == '?')
        {
          prettyKIFString += "<font color=#008000>&nbsp" + Tokens[i] + "</font>";
        }
        else if (Tokens[i-1] == "(")
        {
          prettyKIFString += "<font color=#800000>" + RemoveNamespaceAndBars(Tokens[i]) + "</font>&nbsp";
        }
        else
        {
          prettyKIFString += " " + RemoveNamespaceAndBars(Tokens[i]);
        }
      }
      else
      {
        prettyKIFString += Tokens[i];
      }
    }
    return prettyKIFString;
  }
  public static void main(String[] args) {
    System.out.println(PrettyKIF.getPrettyString(myKIFString));
  }
}
