// Stands in for the PML library's IWInferenceStep (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import java.util.ArrayList;
import java.util.List;
import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.pmlp.IWInferenceEngine;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.pmlp.IWSourceUsage;

/** One justification of a NodeSet. Its "hasIndex" is a String, its position in the NodeSet's steps; "hasDischargeAssumption" holds the URIs of the NodeSets it discharges. */
public interface IWInferenceStep extends IWJustificationElement {
    /** The URIs (Strings) of the antecedent NodeSets, in list order. */
    default List getAntecedents() {
        List l = PMLObjectImpl.list(this, "hasAntecedentList");
        ArrayList r = new ArrayList();
        for (int i = 0; i < l.size(); i++) {
            Object a = l.get(i);
            if (a instanceof DataObject) a = ((DataObject) a).getIdentifier() == null ? null : ((DataObject) a).getIdentifier().getURIString();
            if (a != null) r.add(a);
        }
        return r;
    }
    /** The full URI of the property holding the antecedent list (an ArrayList of NodeSet URIs or NodeSets). */
    default String getAntecedentPropertyName() { return Config.PMLJ_NS + "hasAntecedentList"; }
    default IWInferenceRule getHasInferenceRule() { return (IWInferenceRule) PMLObjectImpl.ref(this, "hasInferenceRule", IWInferenceRule.class); }
    default void setHasInferenceRule(IWInferenceRule rule) { setPropertyByLocalName("hasInferenceRule", rule); }
    default IWInferenceEngine getHasInferenceEngine() { return (IWInferenceEngine) PMLObjectImpl.ref(this, "hasInferenceEngine", IWInferenceEngine.class); }
    default IWSourceUsage getHasSourceUsage() { return (IWSourceUsage) PMLObjectImpl.ref(this, "hasSourceUsage", IWSourceUsage.class); }
    /** The IWMapping variable bindings; empty when there are none. */
    default List getHasVariableMapping() { return PMLObjectImpl.refs(this, "hasVariableMapping", IWMapping.class); }
    default IWQuery getFromQuery() { return (IWQuery) PMLObjectImpl.ref(this, "fromQuery", IWQuery.class); }
}
