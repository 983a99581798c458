// Stands in for the PML library's IWOrganization (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWOrganization extends IWAgent {
    default List getHasMember() { return PMLObjectImpl.list(this, "hasMember"); }
    default void setHasMember(List v) { setPropertyByLocalName("hasMember", v); }
}
