// Stands in for the PML library's IWMapping (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.PMLObject;

public interface IWMapping extends PMLObject {
    default String getMapFrom() { return PMLObjectImpl.str(this, "mapFrom"); }
    default String getMapTo() { return PMLObjectImpl.str(this, "mapTo"); }
}
