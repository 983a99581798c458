// Stands in for the PML library's IWPrettyNameMapping (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWPrettyNameMapping extends PMLObject {
    default String getHasReplacee() { return PMLObjectImpl.str(this, "hasReplacee"); }
    default void setHasReplacee(String v) { setPropertyByLocalName("hasReplacee", v); }
    default String getHasShortPrettyName() { return PMLObjectImpl.str(this, "hasShortPrettyName"); }
    default void setHasShortPrettyName(String v) { setPropertyByLocalName("hasShortPrettyName", v); }
    default List getHasLongPrettyName() { return PMLObjectImpl.list(this, "hasLongPrettyName"); }
    default void setHasLongPrettyName(List v) { setPropertyByLocalName("hasLongPrettyName", v); }
}
