// Stands in for the PML library's IWPrettyNameMappingImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWPrettyNameMapping;

public class IWPrettyNameMappingImpl extends PMLObjectImpl implements IWPrettyNameMapping {
    public IWPrettyNameMappingImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
