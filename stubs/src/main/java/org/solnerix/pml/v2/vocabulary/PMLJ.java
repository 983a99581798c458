// Stands in for the PML library's PMLJ vocabulary (org.solnerix.pml.v2.vocabulary).
package org.solnerix.pml.v2.vocabulary;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public class PMLJ {
    public static final String NS = "http://inference-web.org/2.0/pml-justification.owl#";
    public static final Resource NodeSet = ResourceFactory.createResource(NS + "NodeSet");
}
