// Stands in for the PML library's IWMethodRuleImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWMethodRule;

public class IWMethodRuleImpl extends PMLObjectImpl implements IWMethodRule {
    public IWMethodRuleImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
