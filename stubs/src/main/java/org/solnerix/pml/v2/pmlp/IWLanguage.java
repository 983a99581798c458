// Stands in for the PML library's IWLanguage (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWLanguage extends IWIdentifiedThing {
    default List getHasEscapeCharacterSequence() { return PMLObjectImpl.list(this, "hasEscapeCharacterSequence"); }
    default void setHasEscapeCharacterSequence(List v) { setPropertyByLocalName("hasEscapeCharacterSequence", v); }
}
