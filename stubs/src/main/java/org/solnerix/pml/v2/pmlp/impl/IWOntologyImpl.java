// Stands in for the PML library's IWOntologyImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWOntology;

public class IWOntologyImpl extends PMLObjectImpl implements IWOntology {
    public IWOntologyImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
