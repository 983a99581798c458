// Stands in for the PML library's IWSourceImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWSource;

public class IWSourceImpl extends PMLObjectImpl implements IWSource {
    public IWSourceImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
