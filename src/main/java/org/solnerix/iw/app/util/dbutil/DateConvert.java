/*
 * Turns the default text form of a java.util.Date into a compact year-month-day-time digit string,
 * and builds a fragment URI for a document from its file name.
 */
package org.solnerix.iw.app.util.dbutil;

import java.util.StringTokenizer;

/**
 * Utility methods for dates.
 */

public class DateConvert {

      /**
       * Case-sensitive three-letter lookup; any other text, such as "APR" or "April", falls
       * through to "01".
       */
      protected static String convertMonth(String input)
      {
            if (input.equals("Jan"))
                  return "01";
            else if (input.equals("Feb"))
                  return "02";
            else if (input.equals("Mar"))
                  return "03";
            else if (input.equals("Apr"))
                  return "04";
            else if (input.equals("May"))
                  return "05";
            else if (input.equals("Jun"))
                  return "06";
            else if (input.equals("Jul"))
                  return "07";
            else if (input.equals("Aug"))
                  return "08";
            else if (input.equals("Sep"))
                  return "09";
            else if (input.equals("Oct"))
                  return "10";
            else if (input.equals("Nov"))
                  return "11";
            else if (input.equals("Dec"))
                  return "12";
            else
                  return "01";
      }

      /**
       * Worked example: "Thu Apr 25 18:50:50 GMT 2002" gives month "04", day "25", time "185050"
       * and year "2002", so the result is "20020425185050".
       */
      public static String convertDate(String input)
      {
            String output = "";

            // Splits on whitespace, so the fields are read purely by position.
            StringTokenizer st = new StringTokenizer(input);
            try
            {
                  // The default locale is:
                  // <day-of-week> <month> <day-of-month> <hh:mm:ss> GMT <year>

                  // Thu Apr 25 18:50:50 GMT 2002

                  st.nextToken();

                  String month = st.nextToken();
                  month = convertMonth(month);

                  String day = st.nextToken();
                  // Pads a one-digit day so that "5" becomes "05" and the output keeps a fixed
                  // width.
                  if (day.length() == 1)
                        day = "0" + day;

                  String time = st.nextToken();

                  // Takes characters 0–1, 3–4 and 6–7 and drops the colons; a time token shorter
                  // than 8 characters throws StringIndexOutOfBoundsException.
                  time = time.substring(0, 2) + time.substring(3,5) + time.substring(6,8);

                  // Skips the time-zone token, whatever zone it names.
                  st.nextToken();

                  String year = st.nextToken();

                  output = year + month + day + time;
            }
            catch (Exception e)
            {
                  // malformed input yields an empty string
            }
            return output;
      }

      /**
       * Example: "a/b/report.owl" gives short name "report", so the result is
       * "a/b/report.owl#report". With no '/', the whole string is used as the short name; with a
       * trailing '/', the fragment is empty.
       */
      public static String toURI(String docURI) {
       String shortName = docURI.substring( docURI.lastIndexOf( '/' ) + 1,docURI.length());
       if (shortName.lastIndexOf('.') > -1)
             shortName = shortName.substring(0, shortName.lastIndexOf('.'));
       return docURI + '#' + shortName;
      }

}
