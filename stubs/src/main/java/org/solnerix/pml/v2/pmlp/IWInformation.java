// Stands in for the PML library's IWInformation (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

/** A piece of content: a raw string (with its pmlp:hasLanguage), a pretty string or a URL. */
public interface IWInformation extends IWIdentifiedThing {
    default String getHasRawString() { return PMLObjectImpl.str(this, "hasRawString"); }
    default void setHasRawString(String v) { setPropertyByLocalName("hasRawString", v); }
    default String getHasPrettyString() { return PMLObjectImpl.str(this, "hasPrettyString"); }
    default void setHasPrettyString(String v) { setPropertyByLocalName("hasPrettyString", v); }
    default String getHasURL() { return PMLObjectImpl.str(this, "hasURL"); }
    default void setHasURL(String v) { setPropertyByLocalName("hasURL", v); }
    default List getHasEncoding() { return PMLObjectImpl.list(this, "hasEncoding"); }
    default void setHasEncoding(List v) { setPropertyByLocalName("hasEncoding", v); }
    default List getHasMimetype() { return PMLObjectImpl.list(this, "hasMimetype"); }
    default void setHasMimetype(List v) { setPropertyByLocalName("hasMimetype", v); }
    default List getHasPrettyNameMappingList() { return PMLObjectImpl.refs(this, "hasPrettyNameMappingList", IWPrettyNameMapping.class); }
    default void setHasPrettyNameMappingList(List v) { setPropertyByLocalName("hasPrettyNameMappingList", v); }
    default IWSourceUsage getHasReferenceSourceUsage() { return (IWSourceUsage) PMLObjectImpl.ref(this, "hasReferenceSourceUsage", IWSourceUsage.class); }
    default void setHasReferenceSourceUsage(IWSourceUsage v) { setPropertyByLocalName("hasReferenceSourceUsage", v); }
}
