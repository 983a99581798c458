// Stands in for the PML library's ToolURI (org.solnerix.shared).
package org.solnerix.shared;

public class ToolURI {
    /**
     * True when both URIs name the same thing: compared without case in scheme and host, with
     * "file:///" read as "file:/" and a trailing '/' or '#' ignored.
     */
    public static boolean equalURI(String a, String b) {
        if (a == null || b == null) return a == b;
        return normalize(a).equals(normalize(b));
    }

    public static String normalize(String uri) {
        String u = uri.trim();
        if (u.startsWith("file:///")) u = "file:/" + u.substring(8);
        else if (u.startsWith("file://localhost/")) u = "file:/" + u.substring(17);
        int s = u.indexOf("://");
        if (s > 0) {
            int e = u.indexOf('/', s + 3);
            if (e < 0) e = u.length();
            u = u.substring(0, e).toLowerCase() + u.substring(e);
        }
        while (u.endsWith("/") || u.endsWith("#")) u = u.substring(0, u.length() - 1);
        return u;
    }
}
