// Stands in for the PML library's IWPublicationImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWPublication;

public class IWPublicationImpl extends PMLObjectImpl implements IWPublication {
    public IWPublicationImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
