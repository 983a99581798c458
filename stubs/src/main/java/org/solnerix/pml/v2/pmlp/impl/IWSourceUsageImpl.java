// Stands in for the PML library's IWSourceUsageImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWSourceUsage;

public class IWSourceUsageImpl extends PMLObjectImpl implements IWSourceUsage {
    public IWSourceUsageImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
