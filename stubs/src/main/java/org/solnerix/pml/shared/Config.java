// Stands in for the PML library's Config (org.solnerix.pml.shared); extended by org.solnerix.iw.app.shared.Config.
package org.solnerix.pml.shared;

import java.net.URI;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.rdf.model.ModelFactory;

public class Config {
    public static final String PMLJ_NS = "http://inference-web.org/2.0/pml-justification.owl#";
    public static final String PMLP_NS = "http://inference-web.org/2.0/pml-provenance.owl#";
    public static final String DS_NS = "http://inference-web.org/2.0/ds.owl#";

    public static String[] iwSpecURIStrs = { PMLJ_NS, PMLP_NS, DS_NS };

    /** The class of PML ordered lists (ds:List). */
    public static OntClass PMLListCls = ModelFactory.createOntologyModel().createClass(DS_NS + "List");

    /** Classes whose instances are shown inline rather than as a named link. */
    public static boolean isUnnamedConcept(String ontologyClassName) {
        if (ontologyClassName == null) return true;
        return ontologyClassName.equals("Information") || ontologyClassName.equals("SourceUsage")
            || ontologyClassName.equals("PrettyNameMapping") || ontologyClassName.equals("Mapping")
            || ontologyClassName.equals("InferenceStep") || ontologyClassName.endsWith("List");
    }

    /** Objects are loaded and shown only from local documents: file: URIs and this machine. */
    public static boolean isPreferredHost(String uri) {
        try {
            URI u = new URI(uri);
            if ("file".equalsIgnoreCase(u.getScheme())) return true;
            String host = u.getHost();
            return host != null && (host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"));
        } catch (Exception e) {
            return false;
        }
    }
}
