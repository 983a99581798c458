// Stands in for the PML library's IWInferenceStepImpl (org.solnerix.pml.v2.pmlj.impl) (not called by the project; the type of a loaded pmlj:InferenceStep).
package org.solnerix.pml.v2.pmlj.impl;

import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;

public class IWInferenceStepImpl extends PMLObjectImpl implements IWInferenceStep {
    public IWInferenceStepImpl() {
        super(Config.PMLJ_NS, "InferenceStep");
    }

    public IWInferenceStepImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
