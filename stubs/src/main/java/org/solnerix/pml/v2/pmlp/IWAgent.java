// Stands in for the PML library's IWAgent (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWAgent extends IWSource {
    default List getIsMemberOf() { return PMLObjectImpl.list(this, "isMemberOf"); }
    default void setIsMemberOf(List v) { setPropertyByLocalName("isMemberOf", v); }
    default List getUsesInferenceEngine() { return PMLObjectImpl.list(this, "usesInferenceEngine"); }
    default void setUsesInferenceEngine(List v) { setPropertyByLocalName("usesInferenceEngine", v); }
}
