// Stands in for the PML library's IWAgentImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWAgent;

public class IWAgentImpl extends PMLObjectImpl implements IWAgent {
    public IWAgentImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
