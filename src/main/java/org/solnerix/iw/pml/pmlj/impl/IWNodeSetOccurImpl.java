/*
 * Represents one occurrence of a node set in a proof tree: each occurrence keeps inference step
 * occurrences in its isConsequentOf property, and each step keeps antecedent node set occurrences.
 * Most methods walk this tree depth-first from the node they are called on. They pass through
 * every step and every antecedent that is an IWNodeSetOccurImpl, skipping other antecedent types.
 * Numeric IDs from setNodeSetID must be assigned before ID-based lookups, path building or
 * antecedent removal can tell nodes apart. Visibility flags set here drive the pruning in
 * removeAllInvisibleAntecedentsAndRules, and editing methods record themselves in the _modified
 * flag.
 */
package org.solnerix.iw.pml.pmlj.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.solnerix.iw.pml.pmlj.IWInferenceStepOccur;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.util.AxiomHelper;
import org.solnerix.iw.pml.util.IWPMLObjectManager;
import org.solnerix.pml.v2.pmlj.impl.IWNodeSetImpl;
import org.solnerix.pml.v2.util.PMLObjectManager;
import org.solnerix.shared.ToolURI;

  /**
   * Adds display state (visibility, numeric ID, modified flag) and parent links to a node set; its
   * tree operations are instance methods called on the root or on any subtree.
   */
  public class IWNodeSetOccurImpl extends IWNodeSetImpl implements IWNodeSetOccur,Serializable {

      /**
       * Starts visible; the hide/show walks and path building read and write this flag.
       */
      public boolean _visible=true;
      /**
       * Set by the editing methods; removeAntecedent and deleteAntecedent mark the node they are
       * called on, not the node they edit.
       */
      public boolean _modified=false;
      /**
       * Stays 0 until setNodeSetID runs, so before numbering every node matches ID 0 and
       * getNodeByID(0) returns the node it is called on.
       */
      private long _nodeID=0;
      /**
       * Link toward the node this one supports; makeNodeSetPath follows it upward, so it must be
       * set for path building to reach the root.
       */
      protected IWNodeSetOccur _consequence=null;
      /**
       * Each entry is a one-entry map from a parent node set occurrence to the parent step
       * occurrence.
       */
      protected List isAntecedentOf=new ArrayList();
      /**
       * Holds only the map created by the latest addIsAntecedentOf call.
       */
      protected Map nodeSetInfStep = null;

	public void setConsequence(IWNodeSetOccur consequence) { this._consequence=consequence; }
	public IWNodeSetOccur getConsequence() { return _consequence; }  

	/**
	 * Reads the isConsequentOf property, which may be null for a node with no steps; a non-step
	 * element is only reported on the console and stays in the returned list.
	 */
	public java.util.List getInferenceStepOccurrences(){ 
		List ret=null;
		ret=(List) this.getPropertyByLocalName("isConsequentOf");
	    if(ret!=null) {
		  ListIterator iter=ret.listIterator();
	 	  while(iter.hasNext()){
	        Object obj=iter.next();
		    if(!(obj instanceof IWInferenceStepOccur))
	    	  System.out.println("IWNodeSetOccur.getInferenceStepOccurrences: "+this.getIdentifier().getURIString()+" contains non inference step occurrence. It is class of "+obj.getClass().getName());
		  }
		} 
		return ret; 
    }
	/*if you're calling this method you better know what you're doing*/
    public void setInferenceStepOccurrences(java.util.List data){
		this.setPropertyByLocalName("isConsequentOf",data);  
    }
	
    public void addInferenceStepOccurrence(IWInferenceStepOccur isOcc){
		this.addInferenceStep(isOcc);
    }
	
	public boolean getVisible() {return _visible;}
	public void setVisible(boolean visible) {_visible=visible;}
	public long getNodeSetID(){return this._nodeID;}
	  /**
	   * Numbers this subtree in pre-order, using nodeSetID[0] as a counter shared across the
	   * recursion. Example starting from [0]: root gets 0, its first antecedent 1, that
	   * antecedent's own antecedent 2, and the root's second antecedent 3. With recursive false
	   * only this node is set and the counter is left unchanged.
	   */
	  public void setNodeSetID(long[] nodeSetID, boolean recursive){
		this._nodeID=nodeSetID[0];
		IWNodeSetOccur child = null;
		List stepOccurrences = null;
		List antecedents = null;
		IWInferenceStepOccur stepOcc = null;
		IWNodeSetOccurImpl ns = null;
		if (recursive) {
		 stepOccurrences=this.getInferenceStepOccurrences();
		 if(stepOccurrences!=null){
		  ListIterator steps=stepOccurrences.listIterator();
		  while(steps.hasNext()){
		    antecedents=((IWInferenceStepOccur)steps.next()).getAntecedentNodeSetOccurrences();
			if((antecedents!=null)&&(antecedents.size()>0)){
			  ListIterator iter=antecedents.listIterator();
			    while(iter.hasNext()){
				  child=null;
				  Object next=iter.next();
				  if(next instanceof IWNodeSetOccurImpl) {
					  child=(IWNodeSetOccur) next;
			  
					  // Incrementing before the call gives each child the next unused number, and
					  // the array carries the callee's increments back to the caller.
					  nodeSetID[0]++;
					  child.setNodeSetID(nodeSetID,recursive);
				  }
			    }
			  }
		  }
		 }
		}
	  }
	   /**
	    * Returns the first match in pre-order from this node, or null if no node in the subtree
	    * carries nsid.
	    */
	   public IWNodeSetOccur getNodeByID(long nsid){
		 ArrayList nodes=null;
		 nodes=new ArrayList();
		 findNodesByID(nodes,nsid);//finds nodes recursively
		 if(nodes.size()>0){
		 return (IWNodeSetOccur) nodes.get(0);
		 }
		 else return null;
		 }
	  
	  
	  /**
	   * Does nothing once found holds an entry, so the search ends at the first match: a match
	   * returns before its children are searched, and each child is searched only while found is
	   * still empty.
	   */
	  public void findNodesByID(ArrayList found, long nsid){
		 IWNodeSetOccur tmpChild=null;
		 IWNodeSetOccur ns=null;
		 IWInferenceStepOccur infStep=null;
		 List occurrences=null;
		 ns=this;
			if(found.size()<1){
			 if(ns.getNodeSetID()==nsid)//got the one
			 {found.add(ns);return;}
			else{
			 //get its children if it has 'em
			if(found.size()>0){System.out.println("SHOULD NEVER COME TO HERE!");}
			 // The step list is captured in the iterator before occurrences is reused for
			 // antecedent lists below, so the reuse does not disturb the outer loop.
			 occurrences=ns.getInferenceStepOccurrences();//go through, any children
			 if(occurrences==null)return;//a leaf
			 ListIterator it=occurrences.listIterator();
			  while (it.hasNext()) {//merge their resultsets
			   //for all for occurrences go through antecedent;
			   infStep=((IWInferenceStepOccur)it.next());
			   occurrences=infStep.getAntecedentNodeSetOccurrences();
			   if((occurrences!=null)&&(occurrences.size()>0)){
			   ListIterator iter=occurrences.listIterator();
			   while(iter.hasNext()){
				 tmpChild=null;
				 Object tmpind=iter.next();
				 if(tmpind instanceof IWNodeSetOccurImpl){
				 tmpChild=(IWNodeSetOccur) tmpind;
				  if(found.size()<1)tmpChild.findNodesByID(found,nsid);
				 }
			    }
		      }
		    }
		  }
		 }
		}
		
		public ArrayList getVisibleNodes(){
		   ArrayList nodes=null;
		   nodes=new ArrayList();
		   findVisibleAntecedents(nodes);//finds nodes recursively
		   return nodes;
		   }
		
		
		/**
		 * Adds this node's ID when visible and then always descends, so visible nodes below a
		 * hidden one are still collected; IDs are added as Long in pre-order.
		 */
		public void findVisibleAntecedents(ArrayList found){
		 IWNodeSetOccur tmpChild=null;
		 IWNodeSetOccur ns=null;
		 IWInferenceStepOccur infStep=null;
		 List occurrences=null;
		 ns=this;
		  if(ns.getVisible())
			 found.add(new Long(ns.getNodeSetID()));//got the one
			  //get its children if it has 'em
			 occurrences=ns.getInferenceStepOccurrences();//go through, any children
			 if(occurrences==null)return;//a leaf
			 ListIterator it=occurrences.listIterator();
			  while (it.hasNext()) {//merge their resultsets
			   //for all for occurrences go through antecedent;
			   infStep=((IWInferenceStepOccur)it.next());
			   occurrences=infStep.getAntecedentNodeSetOccurrences();
			   if((occurrences!=null)&&(occurrences.size()>0)){
			   ListIterator iter=occurrences.listIterator();
			   while(iter.hasNext()){
				 tmpChild=null;
				 Object tmpind=iter.next();
				 if(tmpind instanceof IWNodeSetOccurImpl){
				 tmpChild=(IWNodeSetOccur) tmpind;
				  tmpChild.findVisibleAntecedents(found);
				 }
		      }
		    }
		  }
		}
		
	public ArrayList getHiddenNodeSets(){
	   ArrayList nodes=null;
	   nodes=new ArrayList();
	   findHiddenAntecedents(nodes);//finds nodes recursively
	   return nodes;
	}
	
	/**
	 * Mirror of findVisibleAntecedents: records this ID when hidden and descends through every
	 * antecedent whatever this node's state.
	 */
	public void findHiddenAntecedents(ArrayList found){
	 IWNodeSetOccur tmpChild=null;
	 IWNodeSetOccur ns=null;
	 IWInferenceStepOccur infStep=null;
	 List occurrences=null;
	 ns=this;
	 ListIterator iter;
	 Object tmpind;
	if(!(ns.getVisible()))
	  found.add(new Long(ns.getNodeSetID()));//got the one
	  //get its children if it has 'em
	 occurrences=ns.getInferenceStepOccurrences();//go through, any children
	 if(occurrences!=null){
	 ListIterator it=occurrences.listIterator();
	  while (it.hasNext()) {//merge their resultsets
	   //for all for occurrences go through antecedent;
	   infStep=((IWInferenceStepOccur)it.next());
	   occurrences=infStep.getAntecedentNodeSetOccurrences();
	   if((occurrences!=null)&&(occurrences.size()>0)){
	   iter=occurrences.listIterator();
	   while(iter.hasNext()){
		 tmpChild=null;
		 tmpind=iter.next();
		 if(tmpind instanceof IWNodeSetOccurImpl){
		 tmpChild=(IWNodeSetOccur) tmpind;
		  tmpChild.findHiddenAntecedents(found);
		 }
	   }
	 }
	}
}

	}
	/**
	 * Joins the hidden IDs in pre-order with a bar: hidden nodes 3, 5 and 8 give "3|5|8", and with
	 * none hidden nothing is appended.
	 */
	public String getHiddenNodeSetIds(){
		ArrayList nodes=new ArrayList();
		StringBuffer ids=new StringBuffer();
	   findHiddenAntecedents(nodes);//finds nodes recursively
	   int size=nodes.size();
	   if(size>0){
	   ids.append(Long.toString(((Long)nodes.get(0)).longValue()));
	   if(size>1)
	     for(int i=1;i<size;i++){
		  ids.append("|"+Long.toString(((Long)nodes.get(i)).longValue()));
		  }
		 }
	   return ids.toString();
	}
	
	/**
	 * Sets this node's flag and, when recursiveUp is true, the same flag on every antecedent
	 * reachable through any step, which covers the whole subtree below this node.
	 */
	public void setNodesVisible(boolean visible,boolean recursiveUp){
	 IWNodeSetOccur tmpChild=null;
	 IWNodeSetOccur ns=null;
	 IWInferenceStepOccur infStep=null;
	 List occurrences=null;
	 ns=this;
	 //set my visible and if children, bubble up
	 ns.setVisible(visible);
	   if(recursiveUp){
		  occurrences=ns.getInferenceStepOccurrences();//go through, any children
		  if(occurrences!=null){
		  ListIterator it=occurrences.listIterator();
		  while (it.hasNext()) {//merge their resultsets
		   //for all for occurrences go through antecedent;and bubble up
		   infStep=((IWInferenceStepOccur)it.next());
		   occurrences=infStep.getAntecedentNodeSetOccurrences();
		   if((occurrences!=null)&&(occurrences.size()>0)){
		   ListIterator iter=occurrences.listIterator();
			  while(iter.hasNext()){
			  tmpChild=null;
			  Object tmpind=iter.next();
			  if(tmpind instanceof IWNodeSetOccurImpl){
			  tmpChild=(IWNodeSetOccur) tmpind;
			  //set its children and bubble up
			   tmpChild.setNodesVisible(visible, recursiveUp);
			  }
			 }
		  }
		 }
		}
	  }
	}
	
	 
	/**
	 * Shows only the path between this node and the node with ID nsid: the whole subtree is hidden
	 * first, then the target and each consequence up to the node carrying this node's ID are
	 * shown. Example: with root 0, child 1 and grandchild 2, nsid 2 shows 2, then 1, then 0. An
	 * unknown nsid leaves the whole subtree hidden.
	 */
	public void makeNodeSetPath(long nsid)
	{
		//first make all visible false from here
		this.setNodesVisible(false,true);
		IWNodeSetOccur ns=null;
		long consid=0;
		ns=this.getNodeByID(nsid);
		if(ns!=null){
		ns.setVisible(true);
		// The loop stops by ID comparison and follows getConsequence at each step, so every node
		// on the way needs its consequence set and the chain must reach a node numbered like this
		// one.
		while(ns.getNodeSetID()!=this._nodeID){
			ns=ns.getConsequence();
		    ns.setVisible(true);
		}
		this.setVisible(true);
		}
	}
	
	/**
	 * Changes one node only; an ID not found in the subtree is ignored.
	 */
	public void markNodeVisible(long nsid,boolean visi){
		IWNodeSetOccur ns=this.getNodeByID(nsid);
		if(ns!=null)ns.setVisible(visi);
	    return;
	}

	public List getInferenceStepsWithAntecedent(long nsid){
	  ArrayList steps=null;
	  steps=new ArrayList();
	  findInferenceStepsWithAntecedent(nsid,steps);
	  return steps;
	}
	
	/**
	 * Collects the steps whose antecedent list directly holds nsid. On a hit, the return skips
	 * this node's remaining steps, but callers higher up keep scanning their own branches, so
	 * several steps from different branches can be found. This node's own ID is never compared, so
	 * the root's ID yields an empty list.
	 */
	public void findInferenceStepsWithAntecedent(long nsid,ArrayList found)
	{  IWNodeSetOccur tmpChild=null;
	   IWNodeSetOccur ns=null;
	   IWInferenceStepOccur infStep=null;
	   List occurrences=null;
	   ns=this;
	 	occurrences=ns.getInferenceStepOccurrences();//go through, any children
		 if(occurrences!=null){
		  ListIterator it=occurrences.listIterator();
	      while (it.hasNext()) {//for each inf step
		   infStep=((IWInferenceStepOccur)it.next());
		   occurrences=infStep.getAntecedentNodeSetOccurrences();//go through  any children
		   if((occurrences!=null)&&(occurrences.size()>0)){
			    ListIterator iter=occurrences.listIterator();
			      while(iter.hasNext()){
				  	 Object tmpind=iter.next();
					  if(tmpind instanceof IWNodeSetOccurImpl){
					     tmpChild=null;
						 tmpChild=(IWNodeSetOccur) tmpind;
						 //if we found it!
						 if(tmpChild.getNodeSetID()==nsid){
						   //add this (parent) inf step to the list
						   found.add(infStep);
						   return;
						 }
						 else {
						 //otherwise search this node set's antecedents
						 tmpChild.findInferenceStepsWithAntecedent(nsid,found);
					     }
					  }
					 }
				  }
				}
		  }
		  //if not return empty list
		}
   
	/**
	 * Applies removeAntecedentNodeSetOccurrence to every step found holding nsid, then marks this
	 * node modified even if no step was found.
	 */
	public void removeAntecedent(long nsid){
	  List infSteps=this.getInferenceStepsWithAntecedent(nsid);
	  ListIterator it=infSteps.listIterator();
	  IWInferenceStepOccur tmpInfStep=null;
	   while(it.hasNext()){
		  tmpInfStep=null;
		  tmpInfStep=(IWInferenceStepOccur)it.next();
		  tmpInfStep.removeAntecedentNodeSetOccurrence(nsid);
	   }
	_modified=true;
}
	
	/**
	 * Same walk as removeAntecedent, but calls deleteAntecedentNodeSetOccurrence on each step.
	 */
	public void deleteAntecedent(long nsid){
	  List infSteps=this.getInferenceStepsWithAntecedent(nsid);
	  ListIterator it=infSteps.listIterator();
	  IWInferenceStepOccur tmpInfStep=null;
	   while(it.hasNext()){
		  tmpInfStep=null;
		  tmpInfStep=(IWInferenceStepOccur)it.next();
			  tmpInfStep.deleteAntecedentNodeSetOccurrence(nsid);
	   }
		_modified=true;
	}
	
	/**
	 * The ID must name a node in this subtree that has a step list; the rule is cleared on all of
	 * that node's steps, and that node, not this one, is marked modified.
	 */
	public void removeInferenceRule(long nsid){
      IWNodeSetOccur node=null;
      node=this.getNodeByID(nsid);
      List theSteps=null;
      theSteps=node.getInferenceStepOccurrences();
      ListIterator infSteps;
	  infSteps=theSteps.listIterator();
	  IWInferenceStepOccur tmpInfStep=null;
       while(infSteps.hasNext()){
		  tmpInfStep=null;
		  tmpInfStep=(IWInferenceStepOccur)infSteps.next();
		  tmpInfStep.setPropertyByLocalName("hasInferenceRule",null);
	   }
	 ((IWNodeSetOccurImpl)node)._modified=true;
	}
	
	/**
	 * Attaches only when the target node has at least one step; any exception, including an ID
	 * that is not found, is printed and leaves _modified unchanged.
	 */
	public void addAntecedent(long nsid,String ident){
	  try{
			//first get occurence at nsid
			IWNodeSetOccur node=null;
			node=this.getNodeByID(nsid);
			ListIterator it=node.getInferenceStepOccurrences().listIterator();
			if(it.hasNext()){
			it.next();
			// The new antecedent is loaded one depth level above the node. It is added once, to
			// the selected step.
			node.getSelectedInferenceStepOccurrence().addAntecedentNodeSetOccurrenceAtBottom(IWPMLObjectManager.loadNodeSetOccurrence(ident,(node.getDepth()-1)));
			}
			_modified=true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
	  /**
	   * Replaces every non-overlapping occurrence of old, left to right, in this conclusion, then
	   * does the same in every antecedent below. A null or empty old, or a null newStr, changes
	   * nothing.
	   */
	  public void replaceStringInConclusion(String old,String newStr){
	   try{
	   if(old==null||old.equals(""))return;
	   if(newStr==null)return;//no fools, this will do *nothing*
	   String conc=this.getConclusionRawString();
	   int oldmax=conc.length();
	   StringBuffer newConc=new StringBuffer("");
	   int oldIndex=0;
	   int newIndex=0;
	   int replaceMax=old.length();
	   int insertMax=newStr.length();
	   // Searching resumes in the original text just after each match, so inserted text is never
	   // rescanned: replacing "a" with "aa" in "a+a" gives "aa+aa" and the loop ends.
	   int replaceIndex=conc.indexOf(old,newIndex);
	   while(replaceIndex>=0)
	   {
		 //copy up to replaceIndex from old to new
		 newConc.append(conc.substring(newIndex,replaceIndex));
		 //copy new substring to new
		 newConc.append(newStr);
		 //append this replace index + this replace len
		 newIndex=replaceIndex+replaceMax;
	     replaceIndex=conc.indexOf(old,newIndex);
	   }
	   newConc.append(conc.substring(newIndex,oldmax));
	   this.setConclusionRawString(newConc.toString());
	   IWNodeSetOccur ns=null;
	   ListIterator tmpteps;
	   ListIterator iter;
	   List antecedents;
	   Object tmpind;
	   
	   // A node whose step list is null throws here and the catch prints it, after this node's
	   // conclusion has already been updated.
	   tmpteps=this.getInferenceStepOccurrences().listIterator();
	   while(tmpteps.hasNext()){
	     //foreach ost(inf step occur) get antecedent
		  antecedents=null;
		  antecedents=((IWInferenceStepOccur)tmpteps.next()).getAntecedentNodeSetOccurrences();
		  if((antecedents!=null)&&(antecedents.size()>0)){
		  iter=null;
		  iter=antecedents.listIterator();
			while(iter.hasNext()){
			 tmpind=null;
			 tmpind=iter.next();
			 if(tmpind instanceof IWNodeSetOccurImpl){
			 ns=null;
			 ns=(IWNodeSetOccur)tmpind;
			 //for it and its antecedents, replace csi
			 ns.replaceStringInConclusion(old,newStr);
			}
		   }
		  }
		 }
		 }
	  catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Returns the step whose hasIndex string parses to getSelectedInferenceStepIndex(), falls back
	 * to the first step when none matches, and returns null when there are no steps. Example:
	 * steps indexed "0" and "1" with selected index 1 give the second step; index 5 gives the
	 * first.
	 */
	public IWInferenceStepOccur getSelectedInferenceStepOccurrence(){
		IWInferenceStepOccur selected=null;
		List steps=this.getInferenceStepOccurrences();
		if(steps!=null){
		  int selectedIndex=this.getSelectedInferenceStepIndex();
		  if(selectedIndex<0)System.out.println("InferenceStepOccur.getSelectedInferenceStepOccurrence: selected index <0");
		  if((steps!=null)&&(steps.size()>0)){
			//default to the first step if no index matches
			selected=(IWInferenceStepOccur)steps.get(0);
			ListIterator it=steps.listIterator();
			boolean found=false;
			while(it.hasNext()&&!found){
			  // Each step must be an IWInferenceStepOccurImpl and each hasIndex value a numeric
			  // String, or the cast or the parse throws.
			  IWInferenceStepOccur tmpStep=(IWInferenceStepOccurImpl)it.next();
			  Object index=tmpStep.getPropertyByLocalName("hasIndex");
			  if((index!=null)&&(Integer.parseInt((String)index)==selectedIndex)){
				selected=tmpStep;
				found=true;
			  }
			}
		  }
		}
		return selected;
	}
	
	/**
	 * Prunes hidden nodes from the selected step's antecedents of this non-axiom node. A hidden
	 * axiom is dropped, while a hidden non-axiom is replaced in place by its own selected step's
	 * antecedents. Example: [A visible, B hidden with [C hidden axiom, D visible], E hidden axiom]
	 * becomes [A, C, D], then [A, D]. The kept antecedents are then pruned recursively, and a
	 * hidden rule on the selected step is cleared.
	 */
	public void removeAllInvisibleAntecedentsAndRules()
	{
		IWInferenceStepOccur step=this.getSelectedInferenceStepOccurrence();
		List AN=null;
		List hc=null;
		IWNodeSetOccurImpl tmp=null;
		ArrayList newAntecneds=null;
		IWNodeSetOccurImpl ns=null;
		boolean done=false;
		if((!this.isAxiom())&&(step!=null)){
			AN=step.getAntecedentNodeSetOccurrences();
			// Repeats until a pass replaces no hidden non-axiom, since spliced-in antecedents may
			// themselves be hidden.
			while(!done){
			  done=true;
			  int antsize=AN.size();
				if(antsize>0){
					newAntecneds=new ArrayList();
					for(int i=0;i<antsize;i++){
						// Every antecedent is cast to IWNodeSetOccurImpl, so other antecedent
						// types cannot appear in this list.
						tmp=(IWNodeSetOccurImpl)AN.get(i);
						if(tmp.getVisible())newAntecneds.add(tmp);
						else { 
							_modified=true;
							if(!tmp.isAxiom()){
					 		  done=false;//set done to false so we can grab this new nodset's ants at next loop
							  IWInferenceStepOccur newS=tmp.getSelectedInferenceStepOccurrence();
							  if(newS!=null){
								List newAnts=newS.getAntecedentNodeSetOccurrences();
								for(int j=0;j<newAnts.size();j++)newAntecneds.add(newAnts.get(j));
							  }
							} 
						} 
					}
				}
			
				AN=newAntecneds;
			   }
		    ListIterator ai=AN.listIterator();
			  while(ai.hasNext()){
			  	IWNodeSetOccur an=(IWNodeSetOccur)ai.next();
				//call recurisvely on each antecedent
				an.removeAllInvisibleAntecedentsAndRules();
			 }
		 
		  step.setAntecedentNodeSetOccurrences(AN);
		}
		 if(step!=null){
			// Runs for axioms too, so an axiom's hidden rule is cleared even though its
			// antecedents are left alone.
			if(!step.isInferenceRuleVisible()){
			  step.setPropertyByLocalName("hasInferenceRule",null);
			  this.getSelectedInferenceStep().setPropertyByLocalName("hasInferenceRule",null);
			  this._modified=true;
			}
		}
	  }
	  /**
	   * Builds a new node at depth 2 with a single step copied from the selected step, its
	   * antecedents cleared. The new antecedents are the visible axioms AxiomHelper finds below
	   * this node whose selected step carries a visible rule.
	   */
	  public IWNodeSetOccur getAbstractedForDerivedRule(){
		IWNodeSetOccur theTemp=new org.solnerix.iw.pml.pmlj.impl.IWNodeSetOccurImpl();
		PMLObjectManager.copyDataObject(this,theTemp);
		theTemp.setDepth(2);
		IWInferenceStepOccur theStep=new org.solnerix.iw.pml.pmlj.impl.IWInferenceStepOccurImpl();
		PMLObjectManager.copyDataObject(this.getSelectedInferenceStepOccurrence(),theStep);
		theStep.setProperty(theStep.getAntecedentPropertyName(),null);
		
		AxiomHelper ah=new AxiomHelper();
		ah.findVisibleAxioms(this);
		
		Iterator axIter=ah.getAxioms().values().iterator();
		
		 List usedants=new ArrayList();
         while(axIter.hasNext()){
		  IWNodeSetOccur olds=(IWNodeSetOccur)axIter.next();
		   if((olds.getSelectedInferenceStepOccurrence() .getHasInferenceRule()!=null)&&olds.getSelectedInferenceStepOccurrence().isInferenceRuleVisible()){ 
				 usedants.add(olds);
		  }
		}
		// With no qualifying axiom, the copied step is left without antecedents.
		if(usedants.size()>0)theStep.setProperty(theStep.getAntecedentPropertyName(),usedants );
		else System.out.println("abstracted rule found no antecedents");
        // The single step gets index "0", so getSelectedInferenceStepOccurrence returns it either
        // by index or as the first-step fallback.
        theStep.setPropertyByLocalName("hasIndex","0");
		ArrayList steps=new ArrayList();
		steps.add(0,theStep);	
		theTemp.setPropertyByLocalName("isConsequentOf",steps);
		return theTemp;	
		}
		//WHEN STATE CHANGES UPDATE THIS
      public void addIsAntecedentOf(IWNodeSetOccur parentNsOcc, IWInferenceStepOccur parentStepOcc)
      {
          // Recreates the list if setIsAntecedentOf stored null.
          if (isAntecedentOf == null)
              isAntecedentOf = new ArrayList();

          // A pair with a null part is reported and not stored.
          if (parentNsOcc == null || parentStepOcc == null)
          {
            System.out.println("addisAntecedentOf: either ns or infStep null");
          }
          else
          {
              // A fresh one-entry map per call, so the same parent can be recorded more than once
              // as separate entries.
              nodeSetInfStep = new HashMap(1);
              nodeSetInfStep.put(parentNsOcc, parentStepOcc);
              isAntecedentOf.add(nodeSetInfStep);
          }
      }

     public void setIsAntecedentOf(List isA)
     {
       this.isAntecedentOf = isA;
     }

     public List getIsAntecedentOf()
     {
       return this.isAntecedentOf;
     }
	// --- HELPER FUNCTION
    public List getAntecedentOccurrences(String antecedentLUri) {
    	// Collects every occurrence in this subtree whose identifier URI equals antecedentLUri by
    	// ToolURI.equalURI.
    	ArrayList occurrences=new ArrayList();
    	findAntecedentOccurrences(antecedentLUri,occurrences);
    	return occurrences;
    }

	/**
	 * Stops at a matching node without searching below it; unlike the other walks, every
	 * antecedent is cast to IWNodeSetOccurImpl without an instanceof check.
	 */
	private void findAntecedentOccurrences(String antecedentLUri,ArrayList  found){
			IWNodeSetOccur ns=null;
			IWNodeSetOccur tmpChild=null;
			IWInferenceStepOccur infStep=null;
			List occurrences=null;
			ns=this;
			if(ToolURI.equalURI(ns.getIdentifier().getURIString(),antecedentLUri))
				found.add(ns);
			else{
			 //get its children if it has 'em
			 occurrences=ns.getInferenceStepOccurrences();//go through, any children
			 if(occurrences!=null){
				 ListIterator it=occurrences.listIterator();
				  while (it.hasNext()) {//merge their resultsets
				   //for all for occurrences go through antecedent;
				   infStep=((IWInferenceStepOccur)it.next());
				   occurrences=infStep.getAntecedentNodeSetOccurrences();
				   if((occurrences!=null)){
				   ListIterator iter=occurrences.listIterator();
				   while(iter.hasNext()){
					 tmpChild=null;

					  ((IWNodeSetOccurImpl)iter.next()).findAntecedentOccurrences(antecedentLUri,found);
					 
				    }
			      }
			    }
			  }
			}
	}
   
}
