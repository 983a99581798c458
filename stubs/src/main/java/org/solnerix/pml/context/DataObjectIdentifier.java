// Stands in for the PML library's DataObjectIdentifier (org.solnerix.pml.context): the URI of an object.
package org.solnerix.pml.context;

import java.io.Serializable;

public class DataObjectIdentifier implements Serializable {
    private String uri;

    public DataObjectIdentifier(String uri) {
        this.uri = uri;
    }

    public String getURIString() {
        return uri;
    }

    /** The namespace: the URI up to and including its last '#' or '/'. */
    public String getNameSpace() {
        if (uri == null) return null;
        return uri.substring(0, split(uri));
    }

    /** The local name: the part after the last '#' or '/'. */
    public String getName() {
        if (uri == null) return null;
        return uri.substring(split(uri));
    }

    public String toString() {
        return uri;
    }

    static int split(String uri) {
        int i = uri.lastIndexOf('#');
        if (i < 0) i = uri.lastIndexOf('/');
        return i + 1;
    }
}
