// Stands in for the PML library's IWOrganizationImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWOrganization;

public class IWOrganizationImpl extends PMLObjectImpl implements IWOrganization {
    public IWOrganizationImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
