// Stands in for the PML library: the one base class of its objects. It holds the identifier, the
// rdf:type and the properties (keyed by full property URI; a value is a String, a PMLObjectImpl or
// an ArrayList of those) and implements the generic DataObject/PMLObject members. It holds no Jena
// objects, so every object is Serializable.
package org.solnerix.pml.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.hpl.jena.ontology.OntClass;

import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.context.accessor.OntologyManager;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class PMLObjectImpl implements PMLObject, Serializable {
    /** Local names of the pml-justification properties; other new properties go in pml-provenance. */
    private static final List PMLJ_PROPS = Arrays.asList(new String[] { "hasConclusion", "isConsequentOf",
        "hasIndex", "hasAntecedentList", "hasInferenceRule", "hasInferenceEngine", "hasSourceUsage",
        "hasVariableMapping", "fromQuery", "fromAnswer", "hasDischargeAssumption", "mapFrom", "mapTo",
        "hasAnswer", "hasPatternNodeSet" });

    protected DataObjectIdentifier identifier;
    protected String classURI;
    protected Map properties = new LinkedHashMap();

    public PMLObjectImpl(String namespace, String localClassName) {
        classURI = namespace + localClassName;
    }

    public DataObjectIdentifier getIdentifier() { return identifier; }
    public void setIdentifier(DataObjectIdentifier id) { identifier = id; }
    public String getClassURI() { return classURI; }
    public void setClassURI(String uri) { classURI = uri; }
    public Map getProperties() { return properties; }

    public String getOntologyClassName() {
        return classURI == null ? null : new DataObjectIdentifier(classURI).getName();
    }

    public String getOntologyURI() {
        if (classURI == null) return null;
        int i = classURI.indexOf('#');
        return i < 0 ? new DataObjectIdentifier(classURI).getNameSpace() : classURI.substring(0, i);
    }

    public Ontology getOntology() {
        return OntologyManager.getOntology(getOntologyURI());
    }

    public OntClass getOntologyClass() {
        Ontology o = getOntology();
        return o == null ? null : o.getOntClass(classURI);
    }

    public String getObjectName() {
        if (identifier == null || identifier.getURIString() == null) return null;
        String n = identifier.getName();
        return n.length() == 0 ? null : n;
    }

    /** The full URI of the property with this local name (the one already set, else a new one). */
    protected String propertyKey(String localName) {
        Iterator it = properties.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (new DataObjectIdentifier(key).getName().equals(localName)) return key;
        }
        if (PMLJ_PROPS.contains(localName)
            || (localName.equals("hasContent") && classURI != null && classURI.startsWith(Config.PMLJ_NS)
                && !classURI.endsWith("AbstractionRule")))
            return Config.PMLJ_NS + localName;
        return Config.PMLP_NS + localName;
    }

    public Object getPropertyByLocalName(String localName) {
        return properties.get(propertyKey(localName));
    }

    public void setPropertyByLocalName(String localName, Object value) {
        setProperty(propertyKey(localName), value);
    }

    /** Sets a property by full URI (a name without ':' is taken as a local name); null removes it. */
    public void setProperty(String propertyName, Object value) {
        if (propertyName.indexOf(':') < 0) propertyName = propertyKey(propertyName);
        if (value == null) properties.remove(propertyName);
        else properties.put(propertyName, (value instanceof List && !(value instanceof ArrayList)) ? new ArrayList((List) value) : value);
    }

    // ---- helpers for the typed getters of the interfaces

    /** A single String value (the first one of a list). */
    public static String str(DataObject o, String localName) {
        Object v = o.getPropertyByLocalName(localName);
        if (v instanceof List) v = ((List) v).isEmpty() ? null : ((List) v).get(0);
        if (v instanceof DataObject && ((DataObject) v).getIdentifier() != null) return ((DataObject) v).getIdentifier().getURIString();
        return v == null || v instanceof DataObject ? null : v.toString();
    }

    /** The values as a live ArrayList (a single value becomes a one-element list); empty when absent. */
    public static List list(DataObject o, String localName) {
        Object v = o.getPropertyByLocalName(localName);
        if (v instanceof ArrayList) return (ArrayList) v;
        ArrayList l = new ArrayList();
        if (v != null) {
            l.add(v);
            o.setPropertyByLocalName(localName, l);
        }
        return l;
    }

    /** A single object value of the given type: a nested object, or the object its URI names (a bare one if it can't be read). */
    public static Object ref(DataObject o, String localName, Class type) {
        Object v = o.getPropertyByLocalName(localName);
        if (v instanceof List) v = ((List) v).isEmpty() ? null : ((List) v).get(0);
        return PMLObjectManager.resolve(v, type);
    }

    /** All values of a property resolved to objects of the given type. */
    public static List refs(DataObject o, String localName, Class type) {
        List l = list(o, localName);
        ArrayList r = new ArrayList();
        for (int i = 0; i < l.size(); i++) {
            Object x = PMLObjectManager.resolve(l.get(i), type);
            if (x != null) r.add(x);
        }
        return r;
    }
}
