// Stands in for the PML library's IWDeclarativeRuleImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWDeclarativeRule;

public class IWDeclarativeRuleImpl extends PMLObjectImpl implements IWDeclarativeRule {
    public IWDeclarativeRuleImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
