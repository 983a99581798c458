// Stands in for the PML library's IWInferenceRuleImpl (org.solnerix.pml.v2.pmlp.impl) (not called by the project; the type of a loaded pmlp:InferenceRule of no kind).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;

public class IWInferenceRuleImpl extends PMLObjectImpl implements IWInferenceRule {
    public IWInferenceRuleImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
