// Stands in for the PML library's IWAbstractionRuleImpl (org.solnerix.pml.v2.pmlj.impl).
package org.solnerix.pml.v2.pmlj.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWAbstractionRule;

public class IWAbstractionRuleImpl extends PMLObjectImpl implements IWAbstractionRule {
    public IWAbstractionRuleImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
