// Stands in for the PML library's IWFormatImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWFormat;

public class IWFormatImpl extends PMLObjectImpl implements IWFormat {
    public IWFormatImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
