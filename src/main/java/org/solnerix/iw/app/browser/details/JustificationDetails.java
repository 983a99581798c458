/*
 * Builds the details page of a justification element. It loads the element by URI, takes its class
 * label from the ontology it belongs to, and adds its rendered sentence and property list.
 * ProofNode.getDetailsHTMLPage then wraps the result into the page.
 */
package org.solnerix.iw.app.browser.details;

import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.context.accessor.OntologyManager;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlj.IWQuestion;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * The details page of a justification element (a NodeSet, Query, Question or inference step):
 * its sentence, for the kinds that have one, then the list of its properties.
 */
public class JustificationDetails {

	public static String getJustificationDetailsHTMLPage(String uri) {
		String details = null;
		String title = "Justification details";

		if (uri == null) {
			details = "URI was not specified. No details available";
		} else {
			PMLObject je = PMLObjectManager.getPMLObject(uri);
			if (je == null) {
				details = "<h4>Unable to load " + ProofNode.escapeHtml(uri) + "</h4>";
			} else {
				Ontology ont = OntologyManager.getOntology(je.getOntologyURI());
				String clsLabel = ont.getOntClassLabel(je.getClassURI());
				// The label is escaped here because getDetailsHTMLPage inserts the title as given.
				title = ProofNode.escapeHtml(clsLabel) + " details";
				details = "<b>" + ProofNode.escapeHtml(clsLabel) + "</b>";
				// Only these three kinds get a rendered sentence; any other element goes straight
				// to its property list.
				if (je instanceof IWNodeSet || je instanceof IWQuery || je instanceof IWQuestion) {
					String sentence = ProofDetails.getPMLObjectRenderedHTMLString(je, false);
					if (sentence != null)
						details += ": " + sentence;
				}
				String list = ProofDetails.getJustificationElementDetailsHTMLInList(je);
				// A null sentence or list is left out rather than printed.
				if (list != null)
					details += list;
			}
		}

		return ProofNode.getDetailsHTMLPage(title, uri, details);
	}
}
