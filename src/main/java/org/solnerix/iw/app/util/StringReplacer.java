/*
 * Replaces every non-overlapping occurrence of a substring, scanning left to right; replacing aa
 * with b turns aaa into ba.
 */
package org.solnerix.iw.app.util;

public class StringReplacer
{
    public static String replaceAll(String source, String from, String to)
    {
        StringBuffer rtnStr = new StringBuffer("");
        if (source == null)
            return null;
        // A null source gives null, while an empty or null search string or a null replacement
        // returns the source unchanged.
        if (from == null || from.equals("") || to == null)
            return source;
        String str = source;
        int i = -1;
        int j = 0;
        int src_len = source.length();
        int from_len = from.length();
        int to_len = to.length();
        if ((i = str.indexOf(from, j)) >= 0)
        {
            rtnStr.append(str.substring(j, i));
            rtnStr.append(to);
            j = i + from_len;
            while ((i = str.indexOf(from, j)) >= 0)
            {
                rtnStr.append(str.substring(j, i));
                rtnStr.append(to);
                j = i + from_len;
            }
            rtnStr.append(str.substring(j, src_len));
            return rtnStr.toString();
        }
        return str;
    }

}
