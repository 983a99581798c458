// Stands in for the PML library's IWInferenceEngineImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWInferenceEngine;

public class IWInferenceEngineImpl extends PMLObjectImpl implements IWInferenceEngine {
    public IWInferenceEngineImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
