// Stands in for the PML library's IWPersonImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWPerson;

public class IWPersonImpl extends PMLObjectImpl implements IWPerson {
    public IWPersonImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
