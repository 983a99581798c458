// Stands in for the PML library's IWMethodRule (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWMethodRule extends IWInferenceRule {
}
