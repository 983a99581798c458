// Stands in for the PML library's IWTranslationRule (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWTranslationRule extends IWInferenceRule {
}
