// Stands in for the PML library's IWQuery (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWInformation;

public interface IWQuery extends IWJustificationElement {
    default String getContentRawString() {
        Object c = PMLObjectImpl.ref(this, "hasContent", IWInformation.class);
        return c == null ? null : ((IWInformation) c).getHasRawString();
    }
    /** The answer NodeSets. */
    default List getHasAnswer() { return PMLObjectImpl.refs(this, "hasAnswer", IWNodeSet.class); }
}
