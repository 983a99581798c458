package org.solnerix.iw.pml.pmlj;

import java.util.List;

import org.solnerix.pml.v2.pmlj.IWInferenceStep;

/**
 * One occurrence of an InferenceStep in a proof tree. Its antecedents are IWNodeSetOccur
 * objects, kept under getAntecedentPropertyName().
 */
public interface IWInferenceStepOccur extends IWInferenceStep {

	public List getAntecedentNodeSetOccurrences();
	public void setAntecedentNodeSetOccurrences(List occurrences);
	public void addAntecedentNodeSetOccurrenceAtBottom(IWNodeSetOccur occurrence);
	/** Puts the antecedents of the occurrence numbered nodeId in its place. */
	public void removeAntecedentNodeSetOccurrence(long nodeId);
	/** Drops the occurrence numbered nodeId with everything under it. */
	public void deleteAntecedentNodeSetOccurrence(long nodeId);

	public boolean isInferenceRuleVisible();
	public void setInferenceRuleVisible(boolean visible);
}
