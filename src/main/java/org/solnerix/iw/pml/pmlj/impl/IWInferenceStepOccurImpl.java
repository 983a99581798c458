/*
 * Keeps an inference step's antecedent node-set occurrences as a list under the antecedent
 * property, storing an empty list on first read so that appends change the stored list.
 * Antecedents are matched by node-set ID: removal splices the match's selected-step antecedents
 * into its place, while deletion drops the match with its subtree. A flag records whether the rule
 * is shown.
 */
package org.solnerix.iw.pml.pmlj.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.pml.v2.pmlj.impl.IWInferenceStepImpl;

/**
 * An inference step in an occurrence tree. Its "hasIndex" is a String, and the antecedent
 * property (getAntecedentPropertyName()) holds the antecedent IWNodeSetOccurImpl objects.
 */
public class IWInferenceStepOccurImpl extends IWInferenceStepImpl implements IWInferenceStepOccur, Serializable {

	/**
	 * Rules start visible; only setInferenceRuleVisible changes this.
	 */
	private boolean _ruleVisible = true;

	public IWInferenceStepOccurImpl() {
		super();
	}

	public List getAntecedentNodeSetOccurrences() {
		List ants = (List) this.getProperties().get(this.getAntecedentPropertyName());
		if (ants == null) {
			ants = new ArrayList();
			this.setAntecedentNodeSetOccurrences(ants);
		}
		return ants;
	}

	public void setAntecedentNodeSetOccurrences(List occurrences) {
		this.setProperty(this.getAntecedentPropertyName(), occurrences);
	}

	public void addAntecedentNodeSetOccurrenceAtBottom(IWNodeSetOccur occurrence) {
		this.getAntecedentNodeSetOccurrences().add(occurrence);
	}

	public void removeAntecedentNodeSetOccurrence(long nodeId) {
		List ants = new ArrayList();
		Iterator it = this.getAntecedentNodeSetOccurrences().iterator();
		while (it.hasNext()) {
			Object ant = it.next();
			// Entries that are not IWNodeSetOccur are kept; a match with no selected step is
			// dropped with nothing put in its place.
			if ((ant instanceof IWNodeSetOccur) && (((IWNodeSetOccur) ant).getNodeSetID() == nodeId)) {
				IWInferenceStepOccur step = ((IWNodeSetOccur) ant).getSelectedInferenceStepOccurrence();
				if (step != null) ants.addAll(step.getAntecedentNodeSetOccurrences());
			} else {
				ants.add(ant);
			}
		}
		// The rebuilt list replaces the stored one, so a list fetched earlier keeps the old
		// entries.
		this.setAntecedentNodeSetOccurrences(ants);
	}

	public void deleteAntecedentNodeSetOccurrence(long nodeId) {
		Iterator it = this.getAntecedentNodeSetOccurrences().iterator();
		while (it.hasNext()) {
			Object ant = it.next();
			// Removing through the iterator edits the stored list in place and drops every match,
			// not only the first.
			if ((ant instanceof IWNodeSetOccur) && (((IWNodeSetOccur) ant).getNodeSetID() == nodeId)) it.remove();
		}
	}

	public boolean isInferenceRuleVisible() { return _ruleVisible; }
	public void setInferenceRuleVisible(boolean visible) { _ruleVisible = visible; }
}
