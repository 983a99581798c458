package org.solnerix.iw.pml.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Finds the axioms (leaves) of a proof. An axiom under a NodeSet is discharged when an inference
 * step on the way from that NodeSet down to it names it in pmlj:hasDischargeAssumption.
 */
public class AxiomHelper {

	private Map axioms = new LinkedHashMap();

	public AxiomHelper() {
	}

	/**
	 * The leaves of the proof under ns, following the selected inference steps, as
	 * [axioms, discharged]: lists of IWNodeSet without repeats. Empty when ns is an axiom.
	 */
	public List getAxiomsWithDischarged(IWNodeSet ns) {
		List result = new ArrayList();
		if ((ns == null) || ns.isAxiom()) return result;
		List found = new ArrayList();
		List discharged = new ArrayList();
		findAxioms(ns, new HashSet(), found, discharged);
		result.add(found);
		result.add(discharged);
		return result;
	}

	/**
	 * For each antecedent of step, in order, the pair of lists (axioms, discharged) under it
	 * (the antecedent itself when it is an axiom), all in one flat list.
	 */
	public List getAxiomsWithDischarged(IWInferenceStep step) {
		List result = new ArrayList();
		Set dischargedURIs = new HashSet();
		addURIs(step.getPropertyByLocalName("hasDischargeAssumption"), dischargedURIs);
		List ants = step.getAntecedents();
		for (int i = 0; i < ants.size(); i++) {
			List found = new ArrayList();
			List discharged = new ArrayList();
			IWNodeSet ant = PMLObjectManager.getNodeSet((String) ants.get(i), 1);
			if (ant != null) findAxioms(ant, dischargedURIs, found, discharged);
			result.add(found);
			result.add(discharged);
		}
		return result;
	}

	private void findAxioms(IWNodeSet ns, Set dischargedURIs, List found, List discharged) {
		if (ns.isAxiom()) {
			String uri = ns.getIdentifier().getURIString();
			List to = dischargedURIs.contains(uri) ? discharged : found;
			for (int i = 0; i < to.size(); i++)
				if (uri.equals(((IWNodeSet) to.get(i)).getIdentifier().getURIString())) return;
			to.add(ns);
			return;
		}
		IWInferenceStep step = ns.getSelectedInferenceStep();
		Set below = new HashSet(dischargedURIs);
		addURIs(step.getPropertyByLocalName("hasDischargeAssumption"), below);
		List ants = step.getAntecedents();
		for (int i = 0; i < ants.size(); i++) {
			IWNodeSet ant = PMLObjectManager.getNodeSet((String) ants.get(i), 1);
			if (ant != null) findAxioms(ant, below, found, discharged);
		}
	}

	/** Adds the URIs a property value names: a URI, a PML object or a list of those. */
	private static void addURIs(Object value, Set uris) {
		if (value instanceof List) {
			List l = (List) value;
			for (int i = 0; i < l.size(); i++) addURIs(l.get(i), uris);
		} else if (value instanceof DataObject) {
			uris.add(((DataObject) value).getIdentifier().getURIString());
		} else if (value != null) {
			uris.add(value.toString());
		}
	}

	/**
	 * Collects the visible leaves of an edited occurrence tree under occ: the visible
	 * occurrences with no visible occurrence under them. Hidden occurrences are passed through,
	 * as removeAllInvisibleAntecedentsAndRules splices them out. See getAxioms().
	 */
	public void findVisibleAxioms(IWNodeSetOccur occ) {
		IWInferenceStepOccur step = occ.getSelectedInferenceStepOccurrence();
		if (step == null) return;
		List ants = step.getAntecedentNodeSetOccurrences();
		for (int i = 0; i < ants.size(); i++)
			findVisibleLeaves((IWNodeSetOccur) ants.get(i));
	}

	/** Whether occ or an occurrence under it is visible; puts the visible leaves in axioms. */
	private boolean findVisibleLeaves(IWNodeSetOccur occ) {
		boolean visibleBelow = false;
		IWInferenceStepOccur step = occ.getSelectedInferenceStepOccurrence();
		if (step != null) {
			List ants = step.getAntecedentNodeSetOccurrences();
			for (int i = 0; i < ants.size(); i++)
				if (findVisibleLeaves((IWNodeSetOccur) ants.get(i))) visibleBelow = true;
		}
		if (occ.getVisible() && !visibleBelow) axioms.put(occ.getIdentifier().getURIString(), occ);
		return visibleBelow || occ.getVisible();
	}

	/** The visible leaves found by findVisibleAxioms, IWNodeSetOccur keyed by NodeSet URI, in tree order. */
	public Map getAxioms() {
		return axioms;
	}
}
