// Stands in for the PML library's IWSoftware (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWSoftware extends IWAgent {
    default String getHasVersion() { return PMLObjectImpl.str(this, "hasVersion"); }
    default void setHasVersion(String v) { setPropertyByLocalName("hasVersion", v); }
}
