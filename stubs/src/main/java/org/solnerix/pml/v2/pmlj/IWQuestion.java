// Stands in for the PML library's IWQuestion (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWInformation;

public interface IWQuestion extends IWJustificationElement {
    default String getContentString() {
        Object c = PMLObjectImpl.ref(this, "hasContent", IWInformation.class);
        return c == null ? null : ((IWInformation) c).getHasRawString();
    }
}
