// Stands in for the PML library's DataObjectManager (org.solnerix.pml.context.accessor).
package org.solnerix.pml.context.accessor;

import org.solnerix.pml.context.DataObjectIdentifier;

public class DataObjectManager {
    public static DataObjectIdentifier getObjectID(String uri) {
        return new DataObjectIdentifier(uri);
    }
}
