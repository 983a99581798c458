// Stands in for the PML library's IWDatasetImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWDataset;

public class IWDatasetImpl extends PMLObjectImpl implements IWDataset {
    public IWDatasetImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
