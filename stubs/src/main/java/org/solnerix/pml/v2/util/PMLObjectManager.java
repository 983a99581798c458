// Stands in for the PML library's PMLObjectManager (org.solnerix.pml.v2.util): reads PML documents
// (RDF/XML) from http: and file: URLs with Jena and hands out typed objects by rdf:type. It keeps
// the documents and the objects it made until invalidateCache().
package org.solnerix.pml.v2.util;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.PMLObjectImpl;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlj.impl.IWAbstractionRuleImpl;
import org.solnerix.pml.v2.pmlj.impl.IWInferenceStepImpl;
import org.solnerix.pml.v2.pmlj.impl.IWMappingImpl;
import org.solnerix.pml.v2.pmlj.impl.IWNodeSetImpl;
import org.solnerix.pml.v2.pmlj.impl.IWQueryImpl;
import org.solnerix.pml.v2.pmlj.impl.IWQuestionImpl;
import org.solnerix.pml.v2.pmlp.impl.*;
import org.solnerix.shared.ToolURI;

public class PMLObjectManager {
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /** The PML classes that have a typed object (by local name). */
    private static final Set TYPED = new HashSet(Arrays.asList(new String[] { "NodeSet", "InferenceStep", "Query",
        "Question", "Mapping", "AbstractionRule", "InferenceRule", "DeclarativeRule", "MethodRule", "TranslationRule",
        "Information", "SourceUsage", "PrettyNameMapping", "Language", "Format", "Source", "Agent", "Organization",
        "Person", "Sensor", "Software", "WebService", "InferenceEngine", "Document", "Dataset", "Publication",
        "Ontology", "Website" }));

    /** Properties that always hold an ArrayList, even of one value. */
    private static final List MULTI = Arrays.asList(new String[] { "isConsequentOf", "hasVariableMapping",
        "hasAnswer", "hasDischargeAssumption" });

    private static Map models = new HashMap();      // normalized document URL -> OntModel
    private static Set unreadable = new HashSet();  // normalized document URLs that could not be read
    private static Map objects = new HashMap();     // normalized object URI -> PMLObject

    // ---- loading

    /** Reads an RDF/XML document into a new OntModel (no imports); null when it can't be read. A null url gives an empty model. */
    public static OntModel readModel(String url) {
        OntModelSpec spec = new OntModelSpec(OntModelSpec.OWL_MEM);
        OntDocumentManager dm = new OntDocumentManager("");
        dm.setProcessImports(false);
        spec.setDocumentManager(dm);
        OntModel m = ModelFactory.createOntologyModel(spec);
        m.setStrictMode(false);
        if (url == null) return m;
        InputStream in = null;
        try {
            URLConnection c = new URL(url).openConnection();
            c.setConnectTimeout(CONNECT_TIMEOUT);
            c.setReadTimeout(READ_TIMEOUT);
            in = c.getInputStream();
            m.read(in, url);
            return m;
        } catch (Exception e) {
            System.out.println("PMLObjectManager: can not read " + url + ": " + e);
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) { }
        }
    }

    private static String docOf(String uri) {
        int i = uri.indexOf('#');
        return i < 0 ? uri : uri.substring(0, i);
    }

    public static synchronized OntModel getJenaModel(String docUri) {
        if (docUri == null) return null;
        String doc = docOf(docUri);
        String key = ToolURI.normalize(doc);
        OntModel m = (OntModel) models.get(key);
        if (m == null && !unreadable.contains(key)) {
            m = readModel(doc);
            if (m == null) unreadable.add(key);
            else models.put(key, m);
        }
        return m;
    }

    /** The resource named by uri; for a document URL with no such resource, its top object of the class (any PML class when null). */
    private static Resource find(Model m, String uri, String localClass) {
        Resource r = m.getResource(uri);
        if (m.contains(r, null)) return r;
        Resource top = null;
        ResIterator it = m.listSubjects();
        while (it.hasNext()) {
            Resource s = it.nextResource();
            if (s.isURIResource() && ToolURI.equalURI(s.getURI(), uri)) return s;
            if (uri.indexOf('#') >= 0 || !ToolURI.equalURI(docOf(s.isURIResource() ? s.getURI() : ""), uri)) continue;
            String cls = typeOf(s);
            String name = cls == null ? null : new DataObjectIdentifier(cls).getName();
            if (localClass == null ? TYPED.contains(name) : localClass.equals(name))
                if (top == null || !m.contains(null, null, s)) top = s;
        }
        return top;
    }

    /** The rdf:type of r: the first PML class, else any. */
    private static String typeOf(Resource r) {
        String any = null;
        StmtIterator it = r.listProperties(RDF.type);
        while (it.hasNext()) {
            RDFNode t = it.nextStatement().getObject();
            if (!t.isURIResource()) continue;
            String u = ((Resource) t).getURI();
            if (TYPED.contains(new DataObjectIdentifier(u).getName())) return u;
            if (any == null) any = u;
        }
        return any;
    }

    /** A new object of the class's type (a plain PMLObjectImpl for classes with none). */
    static PMLObjectImpl create(String classURI) {
        String ns = classURI == null ? null : new DataObjectIdentifier(classURI).getNameSpace();
        String n = classURI == null ? "" : new DataObjectIdentifier(classURI).getName();
        PMLObjectImpl o;
        if (n.equals("NodeSet")) o = new IWNodeSetImpl();
        else if (n.equals("InferenceStep")) o = new IWInferenceStepImpl(ns, n);
        else if (n.equals("Query")) o = new IWQueryImpl(ns, n);
        else if (n.equals("Question")) o = new IWQuestionImpl(ns, n);
        else if (n.equals("Mapping")) o = new IWMappingImpl(ns, n);
        else if (n.equals("AbstractionRule")) o = new IWAbstractionRuleImpl(ns, n);
        else if (n.equals("InferenceRule")) o = new IWInferenceRuleImpl(ns, n);
        else if (n.equals("DeclarativeRule")) o = new IWDeclarativeRuleImpl(ns, n);
        else if (n.equals("MethodRule")) o = new IWMethodRuleImpl(ns, n);
        else if (n.equals("TranslationRule")) o = new IWTranslationRuleImpl(ns, n);
        else if (n.equals("Information")) o = new IWInformationImpl(ns, n);
        else if (n.equals("SourceUsage")) o = new IWSourceUsageImpl(ns, n);
        else if (n.equals("PrettyNameMapping")) o = new IWPrettyNameMappingImpl(ns, n);
        else if (n.equals("Language")) o = new IWLanguageImpl(ns, n);
        else if (n.equals("Format")) o = new IWFormatImpl(ns, n);
        else if (n.equals("Source")) o = new IWSourceImpl(ns, n);
        else if (n.equals("Agent")) o = new IWAgentImpl(ns, n);
        else if (n.equals("Organization")) o = new IWOrganizationImpl(ns, n);
        else if (n.equals("Person")) o = new IWPersonImpl(ns, n);
        else if (n.equals("Sensor")) o = new IWSensorImpl(ns, n);
        else if (n.equals("Software")) o = new IWSoftwareImpl(ns, n);
        else if (n.equals("WebService")) o = new IWWebServiceImpl(ns, n);
        else if (n.equals("InferenceEngine")) o = new IWInferenceEngineImpl(ns, n);
        else if (n.equals("Document")) o = new IWDocumentImpl(ns, n);
        else if (n.equals("Dataset")) o = new IWDatasetImpl(ns, n);
        else if (n.equals("Publication")) o = new IWPublicationImpl(ns, n);
        else if (n.equals("Ontology")) o = new IWOntologyImpl(ns, n);
        else if (n.equals("Website")) o = new IWWebsiteImpl(ns, n);
        else o = new PMLObjectImpl(ns, n);
        o.setClassURI(classURI);
        return o;
    }

    /** Makes the object of a resource, with its properties; seen maps resources to objects already made. */
    private static PMLObjectImpl toObject(Resource r, Map seen) {
        PMLObjectImpl o = (PMLObjectImpl) seen.get(r);
        if (o != null) return o;
        o = create(typeOf(r));
        if (r.isURIResource()) o.setIdentifier(new DataObjectIdentifier(r.getURI()));
        seen.put(r, o);
        Map values = new LinkedHashMap();
        StmtIterator it = r.listProperties();
        while (it.hasNext()) {
            Statement st = it.nextStatement();
            if (st.getPredicate().equals(RDF.type)) continue;
            String key = st.getPredicate().getURI();
            List l = (List) values.get(key);
            if (l == null) values.put(key, l = new ArrayList());
            l.add(toValue(st.getObject(), seen));
        }
        Iterator keys = values.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            List l = (List) values.get(key);
            o.setProperty(key, l.size() == 1 && !MULTI.contains(new DataObjectIdentifier(key).getName()) ? l.get(0) : l);
        }
        if (o instanceof IWNodeSet) indexSteps((IWNodeSet) o);
        return o;
    }

    /**
     * A literal gives its text; a ds: list (ds:first/ds:rest) an ArrayList of its members; a
     * NodeSet or an undescribed resource its URI; any other resource its object.
     */
    private static Object toValue(RDFNode n, Map seen) {
        if (n.isLiteral()) return ((Literal) n).getLexicalForm();
        Resource r = (Resource) n;
        Property first = r.getModel().createProperty(Config.DS_NS, "first");
        Property rest = r.getModel().createProperty(Config.DS_NS, "rest");
        if (r.hasProperty(first)) {
            ArrayList l = new ArrayList();
            while (r != null && r.hasProperty(first)) {
                l.add(toValue(r.getProperty(first).getObject(), seen));
                Statement next = r.getProperty(rest);
                r = next != null && next.getObject().isResource() ? (Resource) next.getObject() : null;
            }
            return l;
        }
        String cls = typeOf(r);
        if (r.isURIResource() && (!r.listProperties().hasNext() || (cls != null && cls.endsWith("#NodeSet"))))
            return r.getURI();
        return toObject(r, seen);
    }

    /** Orders a NodeSet's steps by their hasIndex and makes each hasIndex its position. */
    private static void indexSteps(IWNodeSet ns) {
        List steps = ns.getInferenceSteps();
        Collections.sort(steps, new Comparator() {
            public int compare(Object a, Object b) {
                return index(a) - index(b);
            }
        });
        for (int i = 0; i < steps.size(); i++)
            if (steps.get(i) instanceof DataObject) ((DataObject) steps.get(i)).setPropertyByLocalName("hasIndex", String.valueOf(i));
    }

    private static int index(Object step) {
        try {
            return Integer.parseInt(((DataObject) step).getPropertyByLocalName("hasIndex").toString().trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The object at uri, of the class when one is given; null when it can't be read or is not there. */
    private static PMLObject load(String uri, String localClass) {
        if (uri == null) return null;
        String key = ToolURI.normalize(uri);
        PMLObject o = (PMLObject) objects.get(key);
        if (o != null && (localClass == null || localClass.equals(o.getOntologyClassName()))) return o;
        OntModel m = getJenaModel(uri);
        if (m == null) return null;
        Resource r = find(m, uri, localClass);
        if (r == null) return null;
        o = toObject(r, new HashMap());
        if (localClass != null && !localClass.equals(o.getOntologyClassName())) return null;
        objects.put(key, o);
        if (o.getIdentifier() != null) objects.put(ToolURI.normalize(o.getIdentifier().getURIString()), o);
        return o;
    }

    // ---- the members the project calls

    /** The NodeSet at url with its antecedents loaded to depth levels (999: the whole proof); null on failure. */
    public static synchronized IWNodeSet getNodeSet(String url, int depth) {
        IWNodeSet ns = (IWNodeSet) load(url, "NodeSet");
        if (ns == null || ns.getDepth() >= depth) return ns;
        ns.setDepth(depth);
        List steps = ns.getInferenceSteps();
        for (int i = 0; i < steps.size(); i++) {
            List ants = ((org.solnerix.pml.v2.pmlj.IWInferenceStep) steps.get(i)).getAntecedents();
            for (int j = 0; j < ants.size(); j++)
                getNodeSet((String) ants.get(j), depth - 1);
        }
        return ns;
    }

    public static IWNodeSet getNodeSet(String url) {
        return getNodeSet(url, 1);
    }

    public static synchronized IWQuery getQuery(String url) {
        return (IWQuery) load(url, "Query");
    }

    public static synchronized PMLObject getPMLObject(String url) {
        return load(url, null);
    }

    public static PMLObject getPMLObjectFromURI(String uri) {
        return getPMLObject(uri);
    }

    public static DataObject getDataObject(String url) {
        return getPMLObject(url);
    }

    /** The typed object for a generic one (the object itself when it is typed already). */
    public static PMLObject getPMLObjectFromDataObject(DataObject d) {
        if (d == null) return null;
        if (d.getClass() == PMLObjectImpl.class) {
            PMLObjectImpl o = create(d.getClassURI());
            if (o.getClass() != PMLObjectImpl.class) {
                copyDataObject(d, o);
                return o;
            }
        }
        return d instanceof PMLObject ? (PMLObject) d : null;
    }

    /** The members of a ds: list object (ds:first/ds:rest) as an ArrayList. */
    public static Object getPMLListObjectPropertyValue(DataObject pmlList) {
        ArrayList l = new ArrayList();
        Object cur = pmlList;
        while (cur instanceof DataObject) {
            Object first = ((DataObject) cur).getPropertyByLocalName("first");
            if (first != null) l.add(first);
            cur = ((DataObject) cur).getPropertyByLocalName("rest");
        }
        return l;
    }

    public static synchronized Individual getIndividual(String uri) {
        OntModel m = getJenaModel(uri);
        Resource r = m == null ? null : find(m, uri, null);
        return r == null ? null : r.inModel(m).as(Individual.class);
    }

    public static synchronized void invalidateCache() {
        models.clear();
        unreadable.clear();
        objects.clear();
    }

    /** Copies the identifier, the class and every property (lists as new lists) of from into to. */
    public static void copyDataObject(DataObject from, DataObject to) {
        if (to instanceof PMLObject) ((PMLObject) to).setIdentifier(from.getIdentifier());
        if (to instanceof PMLObjectImpl) ((PMLObjectImpl) to).setClassURI(from.getClassURI());
        to.getProperties().clear();
        Iterator it = from.getProperties().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Object v = e.getValue();
            to.setProperty((String) e.getKey(), v instanceof List ? new ArrayList((List) v) : v);
        }
    }

    /** The object's RDF/XML: its description in its document, else one made from its properties. */
    public static synchronized String printPMLObjectToString(PMLObject o) {
        if (o == null) return null;
        Model out = ModelFactory.createDefaultModel();
        out.setNsPrefix("pmlj", Config.PMLJ_NS);
        out.setNsPrefix("pmlp", Config.PMLP_NS);
        out.setNsPrefix("ds", Config.DS_NS);
        String uri = o.getIdentifier() == null ? null : o.getIdentifier().getURIString();
        OntModel m = uri == null ? null : getJenaModel(uri);
        Resource r = m == null ? null : find(m, uri, null);
        if (r != null) copyDescription(r, out, new HashSet());
        else toRDF(o, out, new IdentityHashMap());
        StringWriter w = new StringWriter();
        out.write(w, "RDF/XML-ABBREV");
        return w.toString();
    }

    /** Copies r's statements, and those of the blank nodes it uses, into out. */
    private static void copyDescription(Resource r, Model out, Set done) {
        if (!done.add(r)) return;
        StmtIterator it = r.listProperties();
        while (it.hasNext()) {
            Statement st = it.nextStatement();
            out.add(st);
            if (st.getObject().isAnon()) copyDescription((Resource) st.getObject(), out, done);
        }
    }

    private static Resource toRDF(DataObject o, Model out, Map done) {
        Resource r = (Resource) done.get(o);
        if (r != null) return r;
        String uri = o.getIdentifier() == null ? null : o.getIdentifier().getURIString();
        r = uri == null ? out.createResource() : out.createResource(uri);
        done.put(o, r);
        if (o.getClassURI() != null) r.addProperty(RDF.type, out.createResource(o.getClassURI()));
        Iterator it = o.getProperties().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Property p = out.createProperty((String) e.getKey());
            List vs = e.getValue() instanceof List ? (List) e.getValue() : Collections.singletonList(e.getValue());
            for (int i = 0; i < vs.size(); i++) {
                Object v = vs.get(i);
                if (v instanceof DataObject) r.addProperty(p, toRDF((DataObject) v, out, done));
                else if (v != null) r.addProperty(p, v.toString());
            }
        }
        return r;
    }

    /**
     * A property value as an object of the type: the value itself, the typed object of a generic
     * one, or the object its URI names; when that can't be read, a bare object of the type that
     * carries only the URI. Null for no value.
     */
    public static Object resolve(Object v, Class type) {
        if (v == null || type.isInstance(v)) return v;
        if (v instanceof DataObject) {
            Object t = getPMLObjectFromDataObject((DataObject) v);
            if (type.isInstance(t)) return t;
            DataObjectIdentifier id = ((DataObject) v).getIdentifier();
            v = id == null ? null : id.getURIString();
            if (v == null) return null;
        }
        String uri = v.toString();
        if (uri.indexOf(':') < 0 || uri.indexOf(' ') >= 0) return null;
        Object o = getPMLObject(uri);
        if (type.isInstance(o)) return o;
        String ns = type.getName().indexOf(".pmlj.") >= 0 ? Config.PMLJ_NS : Config.PMLP_NS;
        PMLObjectImpl bare = create(ns + type.getSimpleName().substring(2));
        if (!type.isInstance(bare)) return null;
        bare.setIdentifier(new DataObjectIdentifier(uri));
        return bare;
    }
}
