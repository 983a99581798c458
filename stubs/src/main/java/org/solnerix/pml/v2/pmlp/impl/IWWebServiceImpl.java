// Stands in for the PML library's IWWebServiceImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWWebService;

public class IWWebServiceImpl extends PMLObjectImpl implements IWWebService {
    public IWWebServiceImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
