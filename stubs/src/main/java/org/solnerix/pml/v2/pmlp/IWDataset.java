// Stands in for the PML library's IWDataset (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWDataset extends IWDocument {
}
