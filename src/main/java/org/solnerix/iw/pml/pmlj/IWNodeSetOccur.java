package org.solnerix.iw.pml.pmlj;

import java.util.ArrayList;
import java.util.List;

import org.solnerix.pml.v2.pmlj.IWNodeSet;

/**
 * One occurrence of a NodeSet in a proof tree: a numbered copy that can be hidden, edited and
 * cut, whose inference steps are IWInferenceStepOccur holding the antecedent occurrences.
 */
public interface IWNodeSetOccur extends IWNodeSet {

	public long getNodeSetID();
	public void setNodeSetID(long[] nodeSetID, boolean recursive);
	public IWNodeSetOccur getNodeByID(long nsid);
	public void findNodesByID(ArrayList found, long nsid);

	public boolean getVisible();
	public void setVisible(boolean visible);
	public void setNodesVisible(boolean visible, boolean recursive);
	public void markNodeVisible(long nsid, boolean visible);
	public void makeNodeSetPath(long nsid);
	public void findVisibleAntecedents(ArrayList found);
	public void findHiddenAntecedents(ArrayList found);
	public String getHiddenNodeSetIds();

	/** The parent occurrence; null at the root. */
	public IWNodeSetOccur getConsequence();
	public List getInferenceStepOccurrences();
	public IWInferenceStepOccur getSelectedInferenceStepOccurrence();
	public void findInferenceStepsWithAntecedent(long nsid, ArrayList found);

	public void replaceStringInConclusion(String old, String newStr);
	public void removeAntecedent(long nsid);
	public void deleteAntecedent(long nsid);
	public void removeInferenceRule(long nsid);
	public void removeAllInvisibleAntecedentsAndRules();
	public IWNodeSetOccur getAbstractedForDerivedRule();
}
