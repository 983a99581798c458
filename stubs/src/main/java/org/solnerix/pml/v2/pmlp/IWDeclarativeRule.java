// Stands in for the PML library's IWDeclarativeRule (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWDeclarativeRule extends IWInferenceRule {
}
