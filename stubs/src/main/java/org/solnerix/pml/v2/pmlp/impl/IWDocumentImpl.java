// Stands in for the PML library's IWDocumentImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWDocument;

public class IWDocumentImpl extends PMLObjectImpl implements IWDocument {
    public IWDocumentImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
