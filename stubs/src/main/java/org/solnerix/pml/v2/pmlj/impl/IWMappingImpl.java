// Stands in for the PML library's IWMappingImpl (org.solnerix.pml.v2.pmlj.impl) (not called by the project; the type of a loaded pmlj:Mapping).
package org.solnerix.pml.v2.pmlj.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWMapping;

public class IWMappingImpl extends PMLObjectImpl implements IWMapping {
    public IWMappingImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
