// Stands in for the PML library's DataObject (org.solnerix.pml.context): a generic RDF object read from a PML document.
package org.solnerix.pml.context;

import java.util.Map;

import com.hp.hpl.jena.ontology.OntClass;

import org.solnerix.pml.context.accessor.Ontology;

public interface DataObject {
    DataObjectIdentifier getIdentifier();
    String getClassURI();
    OntClass getOntologyClass();
    Ontology getOntology();
    String getOntologyClassName();
    String getOntologyURI();
    Map getProperties();
    Object getPropertyByLocalName(String localName);
    void setPropertyByLocalName(String localName, Object value);
    void setProperty(String propertyName, Object value);
}
