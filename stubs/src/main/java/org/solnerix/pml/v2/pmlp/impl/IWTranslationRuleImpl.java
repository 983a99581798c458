// Stands in for the PML library's IWTranslationRuleImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWTranslationRule;

public class IWTranslationRuleImpl extends PMLObjectImpl implements IWTranslationRule {
    public IWTranslationRuleImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
