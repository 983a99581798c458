// Stands in for the PML library's IWNodeSetImpl (org.solnerix.pml.v2.pmlj.impl); extended by the
// project's IWNodeSetOccurImpl, which is kept in an HttpSession, so all it holds is Serializable.
package org.solnerix.pml.v2.pmlj.impl;

import java.util.ArrayList;
import java.util.List;

import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlp.IWInformation;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.impl.IWInformationImpl;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class IWNodeSetImpl extends PMLObjectImpl implements IWNodeSet {
    private int depth = 1;

    public IWNodeSetImpl() {
        super(Config.PMLJ_NS, "NodeSet");
    }

    private IWInformation getConclusion() {
        return (IWInformation) ref(this, "hasConclusion", IWInformation.class);
    }

    public String getConclusionRawString() {
        IWInformation c = getConclusion();
        return c == null ? null : c.getHasRawString();
    }

    /** Sets the raw string on a copy of the conclusion, so copies of this NodeSet keep theirs. */
    public void setConclusionRawString(String s) {
        IWInformation old = getConclusion();
        IWInformationImpl c = new IWInformationImpl(Config.PMLP_NS, "Information");
        if (old != null) PMLObjectManager.copyDataObject(old, c);
        c.setHasRawString(s);
        setPropertyByLocalName("hasConclusion", c);
    }

    public List getInferenceSteps() {
        return list(this, "isConsequentOf");
    }

    public void addInferenceStep(IWInferenceStep step) {
        List steps = getInferenceSteps();
        steps.add(step);
        setPropertyByLocalName("isConsequentOf", steps);
    }

    public int getSelectedInferenceStepIndex() {
        return getInferenceSteps().isEmpty() ? -1 : 0;
    }

    public IWInferenceStep getSelectedInferenceStep() {
        int i = getSelectedInferenceStepIndex();
        return i < 0 ? null : (IWInferenceStep) getInferenceSteps().get(i);
    }

    public boolean isAxiom() {
        List steps = getInferenceSteps();
        for (int i = 0; i < steps.size(); i++)
            if (!((IWInferenceStep) steps.get(i)).getAntecedents().isEmpty()) return false;
        return true;
    }

    public IWLanguage getLanguage() {
        IWInformation c = getConclusion();
        return c == null ? null : (IWLanguage) ref(c, "hasLanguage", IWLanguage.class);
    }

    public List getAntecedentURIsInGraph() {
        ArrayList found = new ArrayList();
        collectAntecedents(this, found);
        return found;
    }

    private static void collectAntecedents(IWNodeSet ns, List found) {
        List steps = ns.getInferenceSteps();
        for (int i = 0; i < steps.size(); i++) {
            List ants = ((IWInferenceStep) steps.get(i)).getAntecedents();
            for (int j = 0; j < ants.size(); j++) {
                String uri = (String) ants.get(j);
                if (found.contains(uri)) continue;
                found.add(uri);
                IWNodeSet ant = PMLObjectManager.getNodeSet(uri, 1);
                if (ant != null) collectAntecedents(ant, found);
            }
        }
    }

    public int getDepth() { return depth; }
    public void setDepth(int depth) { this.depth = depth; }

    public IWQuery getQuery() {
        IWInferenceStep step = getSelectedInferenceStep();
        return step == null ? null : step.getFromQuery();
    }

    public IWNodeSet getAnswer() {
        IWQuery q = getQuery();
        List answers = q == null ? null : q.getHasAnswer();
        return answers == null || answers.isEmpty() ? null : (IWNodeSet) answers.get(0);
    }
}
