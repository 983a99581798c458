/*
 * Orders objects by their trimmed toString text, ignoring case; the two-argument equals compares
 * the untrimmed text case-sensitively.
 */
package org.solnerix.iw.app.util;

import java.util.Comparator;

public class StringComparatorIgnoreCase implements Comparator
{
    public int compare(Object obj1, Object obj2)
    {
        String str1 = obj1.toString().trim();
        String str2 = obj2.toString().trim();
        return str1.compareToIgnoreCase(str2);
    }

    public boolean equals(Object o1, Object o2)
    {
        return o1.toString().equals(o2.toString());
    }
}
