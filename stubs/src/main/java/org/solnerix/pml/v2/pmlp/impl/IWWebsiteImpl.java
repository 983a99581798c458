// Stands in for the PML library's IWWebsiteImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWWebsite;

public class IWWebsiteImpl extends PMLObjectImpl implements IWWebsite {
    public IWWebsiteImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
