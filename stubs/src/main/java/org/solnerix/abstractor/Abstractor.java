// Stands in for the abstractor service at IWContext.Config.ABSTRACTOR_URI, which ExplParameters and
// BriefDescription ask for an abstracted proof. GET ?url=<proof> loads the proof with the PML library
// and writes a proof whose conclusion is justified directly by the leaf axioms below it; the answer's
// first line is that proof's URL (its '#' as %23), empty when the proof can't be loaded. A leaf is
// its own abstraction. GET /Abstractor/<name> serves the documents it wrote (kept in memory).
package org.solnerix.abstractor;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class Abstractor extends HttpServlet {
    private static List proofs = new ArrayList();   // proof URLs; a proof's position names its document
    private static Map docs = new HashMap();         // document name -> RDF/XML

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        if (request.getPathInfo() != null) {
            String doc = (String) docs.get(request.getPathInfo().substring(1));
            if (doc == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            response.setContentType("application/rdf+xml;charset=UTF-8");
            response.getWriter().print(doc);
            return;
        }
        response.setContentType("text/plain");
        String url = request.getParameter("url");
        IWNodeSet ns = url == null ? null : PMLObjectManager.getNodeSet(url, 1);
        if (ns == null || isLeaf(ns)) {
            response.getWriter().println(ns == null ? "" : ns.getIdentifier().getURIString().replaceAll("#", "%23"));
            return;
        }
        String name;
        synchronized (proofs) {
            if (!proofs.contains(url))
                proofs.add(url);
            name = "proof" + proofs.indexOf(url) + ".owl";
        }
        String doc = request.getRequestURL() + "/" + name;
        docs.put(name, abstractProof(ns, doc));
        response.getWriter().println(doc + "%23answer");
    }

    /** doc#answer: the conclusion of ns, from the leaves below ns by the rule doc#Abstraction */
    private static String abstractProof(IWNodeSet ns, String doc) {
        Model m = ModelFactory.createDefaultModel();
        m.setNsPrefix("pmlj", Config.PMLJ_NS);
        m.setNsPrefix("pmlp", Config.PMLP_NS);
        m.setNsPrefix("ds", Config.DS_NS);
        Resource rule = m.createResource(doc + "#Abstraction", m.createResource(Config.PMLP_NS + "InferenceRule"))
            .addProperty(p(m, Config.PMLP_NS, "hasName"), "Abstraction")
            .addProperty(p(m, Config.PMLP_NS, "hasEnglishDescriptionTemplate"),
                "a conclusion follows from the axioms of its proof");
        Resource info = m.createResource(m.createResource(Config.PMLP_NS + "Information"))
            .addProperty(p(m, Config.PMLP_NS, "hasRawString"), ns.getConclusionRawString());
        if (ns.getLanguage() != null)
            info.addProperty(p(m, Config.PMLP_NS, "hasLanguage"), m.createResource(ns.getLanguage().getIdentifier().getURIString()));
        IWInferenceStep old = ns.getSelectedInferenceStep();
        Resource step = m.createResource(m.createResource(Config.PMLJ_NS + "InferenceStep"))
            .addProperty(p(m, Config.PMLJ_NS, "hasIndex"), "0")
            .addProperty(p(m, Config.PMLJ_NS, "hasInferenceRule"), rule);
        String[] kept = { "hasInferenceEngine", "fromQuery" };
        for (int i = 0; i < kept.length; i++) {
            Object v = old.getPropertyByLocalName(kept[i]);
            if (v instanceof DataObject)
                v = ((DataObject) v).getIdentifier() == null ? null : ((DataObject) v).getIdentifier().getURIString();
            if (v != null)
                step.addProperty(p(m, Config.PMLJ_NS, kept[i]), m.createResource(v.toString()));
        }
        Set leaves = new LinkedHashSet();
        addLeaves(ns, leaves);
        List l = new ArrayList(leaves);
        Resource list = null;
        for (int i = l.size() - 1; i >= 0; i--) {
            Resource cell = m.createResource(m.createResource(Config.PMLJ_NS + "NodeSetList"))
                .addProperty(p(m, Config.DS_NS, "first"), m.createResource((String) l.get(i)));
            list = list == null ? cell : cell.addProperty(p(m, Config.DS_NS, "rest"), list);
        }
        step.addProperty(p(m, Config.PMLJ_NS, "hasAntecedentList"), list);
        m.createResource(doc + "#answer", m.createResource(Config.PMLJ_NS + "NodeSet"))
            .addProperty(p(m, Config.PMLJ_NS, "hasConclusion"), info)
            .addProperty(p(m, Config.PMLJ_NS, "isConsequentOf"), step);
        StringWriter w = new StringWriter();
        m.write(w, "RDF/XML-ABBREV");
        return w.toString();
    }

    /** The URIs of the axioms below ns, by the selected steps (an antecedent that can't be loaded counts as one) */
    private static void addLeaves(IWNodeSet ns, Set leaves) {
        List ants = ns.getSelectedInferenceStep().getAntecedents();
        for (int i = 0; i < ants.size(); i++) {
            IWNodeSet a = PMLObjectManager.getNodeSet((String) ants.get(i), 1);
            if (a == null || isLeaf(a))
                leaves.add(a == null ? ants.get(i) : a.getIdentifier().getURIString());
            else
                addLeaves(a, leaves);
        }
    }

    /** True when the selected step of ns (the one followed) has no antecedents */
    private static boolean isLeaf(IWNodeSet ns) {
        return ns.getSelectedInferenceStep() == null || ns.getSelectedInferenceStep().getAntecedents().isEmpty();
    }

    private static Property p(Model m, String ns, String name) {
        return m.createProperty(ns, name);
    }
}
