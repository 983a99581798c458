package org.solnerix.iw.pml.util;

import java.util.ArrayList;
import java.util.List;

import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.pmlj.impl.IWInferenceStepOccurImpl;
import org.solnerix.iw.pml.pmlj.impl.IWNodeSetOccurImpl;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Builds occurrence trees: fresh, editable copies of a proof, one IWNodeSetOccurImpl for each
 * place a NodeSet takes in the tree.
 */
public class IWPMLObjectManager {

	/**
	 * A new occurrence tree of the NodeSet at uri, with depth levels of antecedents under it
	 * (999: the whole proof). Every inference step of a node becomes an IWInferenceStepOccurImpl
	 * with its "hasIndex" as a String; its antecedent property holds the antecedent occurrences,
	 * which know their parent (getConsequence) and their own depth. The steps of the last level
	 * hold no antecedents. Returns null if the NodeSet cannot be read.
	 */
	public static IWNodeSetOccur loadNodeSetOccurrence(String uri, int depth) {
		return loadOccurrence(uri, depth, null, null);
	}

	/** The occurrence tree of the NodeSet at uri, as loadNodeSetOccurrence builds it. */
	public static IWNodeSetOccur getNodeSetOccurrence(String uri, int depth) {
		return loadNodeSetOccurrence(uri, depth);
	}

	public static Object getPMLObject(String uri) {
		return PMLObjectManager.getPMLObject(uri);
	}

	private static IWNodeSetOccurImpl loadOccurrence(String uri, int depth, IWNodeSetOccurImpl parent, IWInferenceStepOccurImpl parentStep) {
		IWNodeSet ns = PMLObjectManager.getNodeSet(uri, 1);
		if (ns == null) return null;
		IWNodeSetOccurImpl occ = new IWNodeSetOccurImpl();
		PMLObjectManager.copyDataObject(ns, occ);
		occ.setDepth(depth);
		if (parent != null) {
			occ.setConsequence(parent);
			occ.addIsAntecedentOf(parent, parentStep);
		}
		occ.setInferenceStepOccurrences(new ArrayList());
		List steps = ns.getInferenceSteps();
		for (int i = 0; i < steps.size(); i++) {
			IWInferenceStep step = (IWInferenceStep) steps.get(i);
			IWInferenceStepOccurImpl stepOcc = new IWInferenceStepOccurImpl();
			PMLObjectManager.copyDataObject(step, stepOcc);
			List ants = new ArrayList();
			if (depth > 0) {
				List antURIs = step.getAntecedents();
				for (int j = 0; j < antURIs.size(); j++) {
					IWNodeSetOccurImpl ant = loadOccurrence((String) antURIs.get(j), depth - 1, occ, stepOcc);
					if (ant != null) ants.add(ant);
				}
			}
			stepOcc.setAntecedentNodeSetOccurrences(ants);
			occ.addInferenceStepOccurrence(stepOcc);
		}
		return occ;
	}
}
