// Stands in for the PML library's IWQueryImpl (org.solnerix.pml.v2.pmlj.impl) (not called by the project; the type of a loaded pmlj:Query).
package org.solnerix.pml.v2.pmlj.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWQuery;

public class IWQueryImpl extends PMLObjectImpl implements IWQuery {
    public IWQueryImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
