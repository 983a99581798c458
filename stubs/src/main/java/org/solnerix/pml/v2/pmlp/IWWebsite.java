// Stands in for the PML library's IWWebsite (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWWebsite extends IWDocument {
}
