// Stands in for the PML library's Ontology (org.solnerix.pml.context.accessor): one ontology read
// into a Jena OntModel. Classes and properties it does not declare are made on demand, so an empty
// ontology still answers, with labels falling back to local names.
package org.solnerix.pml.context.accessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.ontology.Restriction;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.solnerix.pml.context.DataObjectIdentifier;

public class Ontology {
    private OntModel model;

    Ontology(OntModel model) {
        this.model = model;
    }

    public synchronized OntProperty getProperty(String propertyUri) {
        OntProperty p = model.getOntProperty(propertyUri);
        if (p == null) {
            // unknown here: a plain property whose range is anything
            p = model.createOntProperty(propertyUri);
            p.setRange(RDFS.Resource);
        }
        return p;
    }

    public String getPropertyLabel(String propertyUri) {
        return getPropertyLabel(getProperty(propertyUri));
    }

    public synchronized String getPropertyLabel(OntProperty p) {
        return label(p);
    }

    public synchronized String getOntClassLabel(String classUri) {
        return label(getOntClass(classUri));
    }

    public synchronized OntClass getOntClass(String classUri) {
        OntClass c = model.getOntClass(classUri);
        if (c == null) c = model.createClass(classUri);
        return c;
    }

    /** The range of p as an allValuesFrom restriction on cls (or a superclass) gives it, else p's own range. */
    public synchronized OntResource getPropertyRange(OntClass cls, OntProperty p) {
        if (p == null) return null;
        if (cls != null) {
            Iterator it = superClasses(getOntClass(cls.getURI())).iterator();
            while (it.hasNext()) {
                OntClass sup = (OntClass) it.next();
                if (sup.isRestriction()) {
                    Restriction r = sup.asRestriction();
                    if (r.onProperty(p) && r.isAllValuesFromRestriction())
                        return r.asAllValuesFromRestriction().getAllValuesFrom().as(OntResource.class);
                }
            }
        }
        OntProperty own = model.getOntProperty(p.getURI());
        return own != null ? own.getRange() : p.getRange();
    }

    public synchronized boolean isSubClassOf(OntClass sub, OntClass sup) {
        if (sub == null || sup == null || sub.getURI() == null) return false;
        return superClasses(getOntClass(sub.getURI())).contains(sup);
    }

    /** All superclasses of c, following rdfs:subClassOf transitively. */
    private List superClasses(OntClass c) {
        List found = new ArrayList();
        List todo = new ArrayList();
        todo.add(c);
        while (!todo.isEmpty()) {
            OntClass cur = (OntClass) todo.remove(0);
            Iterator it = cur.listSuperClasses(true);
            while (it.hasNext()) {
                OntClass s = (OntClass) it.next();
                if (!found.contains(s)) {
                    found.add(s);
                    todo.add(s);
                }
            }
        }
        return found;
    }

    private static String label(OntResource r) {
        if (r == null) return null;
        String l = r.getLabel(null);
        if (l != null) return l;
        return r.getURI() == null ? null : new DataObjectIdentifier(r.getURI()).getName();
    }
}
