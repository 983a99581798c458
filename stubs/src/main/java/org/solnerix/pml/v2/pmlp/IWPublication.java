// Stands in for the PML library's IWPublication (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWPublication extends IWDocument {
    default String getHasISBN() { return PMLObjectImpl.str(this, "hasISBN"); }
    default void setHasISBN(String v) { setPropertyByLocalName("hasISBN", v); }
    default String getHasPublicationDateTime() { return PMLObjectImpl.str(this, "hasPublicationDateTime"); }
    default void setHasPublicationDateTime(String v) { setPropertyByLocalName("hasPublicationDateTime", v); }
}
