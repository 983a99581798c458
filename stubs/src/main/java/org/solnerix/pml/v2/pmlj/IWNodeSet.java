// Stands in for the PML library's IWNodeSet (org.solnerix.pml.v2.pmlj).
package org.solnerix.pml.v2.pmlj;

import java.util.List;
import org.solnerix.pml.v2.pmlp.IWLanguage;

/** A proof node: a conclusion and the inference steps (alternative justifications) that derive it. */
public interface IWNodeSet extends IWJustificationElement {
    String getConclusionRawString();
    void setConclusionRawString(String s);
    /** The step at getSelectedInferenceStepIndex(); null when there is none. */
    IWInferenceStep getSelectedInferenceStep();
    /** A position in getInferenceSteps() (equal to that step's "hasIndex"); negative when there are no steps. */
    int getSelectedInferenceStepIndex();
    /** The live "isConsequentOf" list of IWInferenceStep. */
    List getInferenceSteps();
    /** True when no step has antecedents (no step at all, or steps such as Told). */
    boolean isAxiom();
    IWLanguage getLanguage();
    /** The URIs of every NodeSet below this one. */
    List getAntecedentURIsInGraph();
    /** The number of levels this NodeSet was loaded to (itself being 1). */
    int getDepth();
    void setDepth(int depth);
    /** The first answer of getQuery(); null when there is none. */
    IWNodeSet getAnswer();
    /** The query of the selected step (its fromQuery); null when there is none. */
    IWQuery getQuery();
}
