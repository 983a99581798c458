// Stands in for the PML library's IWSoftwareImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWSoftware;

public class IWSoftwareImpl extends PMLObjectImpl implements IWSoftware {
    public IWSoftwareImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
