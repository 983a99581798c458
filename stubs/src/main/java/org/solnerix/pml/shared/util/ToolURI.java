// Stands in for the PML library's ToolURI (org.solnerix.pml.shared.util).
package org.solnerix.pml.shared.util;

public class ToolURI {
    public static boolean equalURI(String a, String b) {
        return org.solnerix.shared.ToolURI.equalURI(a, b);
    }
}
