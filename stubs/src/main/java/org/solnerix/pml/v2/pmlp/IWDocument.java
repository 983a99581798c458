// Stands in for the PML library's IWDocument (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWDocument extends IWSource {
    default String getHasAbstract() { return PMLObjectImpl.str(this, "hasAbstract"); }
    default void setHasAbstract(String v) { setPropertyByLocalName("hasAbstract", v); }
    default IWInformation getHasContent() { return (IWInformation) PMLObjectImpl.ref(this, "hasContent", IWInformation.class); }
    default void setHasContent(IWInformation v) { setPropertyByLocalName("hasContent", v); }
    default String getHasVersion() { return PMLObjectImpl.str(this, "hasVersion"); }
    default void setHasVersion(String v) { setPropertyByLocalName("hasVersion", v); }
    default List getHasPublisher() { return PMLObjectImpl.list(this, "hasPublisher"); }
    default void setHasPublisher(List v) { setPropertyByLocalName("hasPublisher", v); }
}
