// Stands in for the PML library's IWSourceUsage (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import org.solnerix.pml.v2.PMLObjectImpl;

/** Which source a told fact came from, and when. */
public interface IWSourceUsage extends IWIdentifiedThing {
    /** The source, with the usage date after a '|' when there is one; null without a source. */
    default String getSourceInfoStringFormat() {
        String src = PMLObjectImpl.str(this, "hasSource");
        if (src == null) return null;
        String date = getHasUsageDateTime();
        return date == null ? src : src + "|" + date;
    }
    /** True when the source is a pmlp:DocumentFragment. */
    default boolean isSourceDocumentFragment() {
        IWSource s = getHasSource();
        return s != null && "DocumentFragment".equals(s.getOntologyClassName());
    }
    default String getSourceUsageStringForDocumentFragmentSource() {
        return isSourceDocumentFragment() ? getSourceInfoStringFormat() : null;
    }
    /** Version 1 usages name their source with pmlp:hasSourceOrigin instead. */
    default boolean isV1SourceUsage() { return PMLObjectImpl.str(this, "hasSourceOrigin") != null; }
    default String getV1SourceUsageString() { return PMLObjectImpl.str(this, "hasSourceOrigin"); }
    default IWSource getHasSource() { return (IWSource) PMLObjectImpl.ref(this, "hasSource", IWSource.class); }
    default String getHasUsageDateTime() { return PMLObjectImpl.str(this, "hasUsageDateTime"); }
    default void setHasUsageDateTime(String v) { setPropertyByLocalName("hasUsageDateTime", v); }
    default IWInformation getHasUsageQueryContent() { return (IWInformation) PMLObjectImpl.ref(this, "hasUsageQueryContent", IWInformation.class); }
    default void setHasUsageQueryContent(IWInformation v) { setPropertyByLocalName("hasUsageQueryContent", v); }
}
