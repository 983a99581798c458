// Stands in for the PML library's PMLObject (org.solnerix.pml.v2): a typed object of a PML document.
package org.solnerix.pml.v2;

import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.context.DataObjectIdentifier;

public interface PMLObject extends DataObject {
    void setIdentifier(DataObjectIdentifier id);
    /** The local name of the object's URI; null for an unnamed object. */
    String getObjectName();
}
