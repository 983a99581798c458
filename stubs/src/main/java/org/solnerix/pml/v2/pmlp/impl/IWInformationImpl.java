// Stands in for the PML library's IWInformationImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWInformation;

public class IWInformationImpl extends PMLObjectImpl implements IWInformation {
    public IWInformationImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
