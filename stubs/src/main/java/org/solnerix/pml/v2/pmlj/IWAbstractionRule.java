// Stands in for the PML library's IWAbstractionRule (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import java.util.List;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;

public interface IWAbstractionRule extends IWInferenceRule {
    default void setHasPatternNodeSet(List l) { setPropertyByLocalName("hasPatternNodeSet", l); }
}
