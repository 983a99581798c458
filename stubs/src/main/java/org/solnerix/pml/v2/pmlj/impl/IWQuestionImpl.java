// Stands in for the PML library's IWQuestionImpl (org.solnerix.pml.v2.pmlj.impl) (not called by the project; the type of a loaded pmlj:Question).
package org.solnerix.pml.v2.pmlj.impl;

import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWQuestion;

public class IWQuestionImpl extends PMLObjectImpl implements IWQuestion {
    public IWQuestionImpl(String namespace, String localClassName) {
        super(namespace, localClassName);
    }
}
