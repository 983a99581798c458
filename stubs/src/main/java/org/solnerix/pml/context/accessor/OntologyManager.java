// Stands in for the PML library's OntologyManager (org.solnerix.pml.context.accessor): reads the
// ontology that holds a URI, once, from its URL; an ontology that cannot be read is an empty one.
package org.solnerix.pml.context.accessor;

import java.util.HashMap;
import java.util.Map;

import com.hp.hpl.jena.ontology.OntModel;

import org.solnerix.pml.v2.util.PMLObjectManager;

public class OntologyManager {
    private static Map ontologies = new HashMap();

    /** The ontology of a class, property or ontology URI: the URI without its '#' fragment. */
    public static synchronized Ontology getOntology(String uri) {
        if (uri == null) return null;
        int i = uri.indexOf('#');
        String ontUri = i < 0 ? uri : uri.substring(0, i);
        Ontology ont = (Ontology) ontologies.get(ontUri);
        if (ont == null) {
            OntModel m = PMLObjectManager.readModel(ontUri);
            if (m == null) m = PMLObjectManager.readModel(null);
            ont = new Ontology(m);
            ontologies.put(ontUri, ont);
        }
        return ont;
    }
}
