// Stands in for the PML library's IWLanguageImpl (org.solnerix.pml.v2.pmlp.impl).
package org.solnerix.pml.v2.pmlp.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlp.IWLanguage;

public class IWLanguageImpl extends PMLObjectImpl implements IWLanguage {
    public IWLanguageImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
