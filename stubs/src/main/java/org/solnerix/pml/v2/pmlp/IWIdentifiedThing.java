// Stands in for the PML library's IWIdentifiedThing (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWIdentifiedThing extends PMLObject {
    /** The full URI of pmlp:hasName. */
    default String getNamePropertyName() { return Config.PMLP_NS + "hasName"; }
    default String getHasName() { return PMLObjectImpl.str(this, "hasName"); }
    default void setHasName(String v) { setPropertyByLocalName("hasName", v); }
    default String getHasCreationDateTime() { return PMLObjectImpl.str(this, "hasCreationDateTime"); }
    default void setHasCreationDateTime(String v) { setPropertyByLocalName("hasCreationDateTime", v); }
    default List getHasDescription() { return PMLObjectImpl.refs(this, "hasDescription", IWInformation.class); }
    default void setHasDescription(List v) { setPropertyByLocalName("hasDescription", v); }
    default List getHasAuthorList() { return PMLObjectImpl.list(this, "hasAuthorList"); }
    default void setHasAuthorList(List v) { setPropertyByLocalName("hasAuthorList", v); }
}
