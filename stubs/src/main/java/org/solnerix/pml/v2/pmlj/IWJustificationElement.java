// Stands in for the PML library's IWJustificationElement (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import org.solnerix.pml.v2.PMLObject;

public interface IWJustificationElement extends PMLObject {
}
