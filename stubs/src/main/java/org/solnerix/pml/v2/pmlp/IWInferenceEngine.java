// Stands in for the PML library's IWInferenceEngine (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWInferenceEngine extends IWAgent {
    default String getHasVersion() { return PMLObjectImpl.str(this, "hasVersion"); }
    default void setHasVersion(String v) { setPropertyByLocalName("hasVersion", v); }
    default List getHasInferenceEngineRule() { return PMLObjectImpl.list(this, "hasInferenceEngineRule"); }
    default void setHasInferenceEngineRule(List v) { setPropertyByLocalName("hasInferenceEngineRule", v); }
}
