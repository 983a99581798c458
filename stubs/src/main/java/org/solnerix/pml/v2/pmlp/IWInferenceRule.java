// Stands in for the PML library's IWInferenceRule (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

import java.util.List;
import org.solnerix.pml.v2.PMLObjectImpl;

public interface IWInferenceRule extends IWIdentifiedThing {
    /** What the rule states, in English: its description template, else its name. */
    default String getEnglishDescription() {
        String d = getHasEnglishDescriptionTemplate();
        return d != null ? d : getHasName();
    }
    default String getHasEnglishDescriptionTemplate() { return PMLObjectImpl.str(this, "hasEnglishDescriptionTemplate"); }
    default void setHasEnglishDescriptionTemplate(String v) { setPropertyByLocalName("hasEnglishDescriptionTemplate", v); }
    default IWInformation getHasContent() { return (IWInformation) PMLObjectImpl.ref(this, "hasContent", IWInformation.class); }
    default void setHasContent(IWInformation v) { setPropertyByLocalName("hasContent", v); }
    default List getHasRuleExample() { return PMLObjectImpl.refs(this, "hasRuleExample", IWInformation.class); }
    default void setHasRuleExample(List v) { setPropertyByLocalName("hasRuleExample", v); }
}
