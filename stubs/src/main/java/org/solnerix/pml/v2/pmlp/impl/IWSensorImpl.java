// Stands in for the PML library's IWSensorImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWSensor;

public class IWSensorImpl extends PMLObjectImpl implements IWSensor {
    public IWSensorImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
