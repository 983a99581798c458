/*
 * Inspects RDF/XML documents and their Jena models, loaded through PMLObjectManager, to tell
 * whether they use the IW namespaces listed in Config.iwSpecURIStrs and to list the NodeSets they
 * hold. Namespace lookups go either through a document's Jena model or, where no model is
 * available, through a DOM parse whose root-element xmlns attributes are matched against the IW
 * URIs. getNodeSetsInfo combines both: it requires isIWDoc to pass, finds NodeSet elements under
 * every IW prefix from getIWNsPrefixes, and marks as top those that no other listed NodeSet names
 * as an antecedent. Errors are printed and turned into empty, false, null or default results.
 */
package org.solnerix.iw.app.util;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.NsIterator;
import com.hp.hpl.jena.rdf.model.Property;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xerces.parsers.DOMParser;
import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.v2.util.PMLObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class IWDocHelper
{
    /**
     * Gets the uri for a given namespace prefix from given model uri.
     * 
     * @param uri of model
     * @param prefix of namespace in model
     * @return uri of namespace or null if invalid
     */
    public static String getNsPrefixURI(String uri, String prefix)
    {
        String prefixUri = null;
        OntModel model = null;
        // A uri that PMLObjectManager cannot turn into a model gives null; otherwise Jena's prefix
        // map answers, which is null for an undefined prefix.
        model = PMLObjectManager.getJenaModel(uri);
        if (model != null)
            prefixUri = model.getNsPrefixURI(prefix);
        return prefixUri;
    }

    /**
     * Gets the namespace prefix for a given uri from given model uri.
     * 
     * @param docUri of model
     * @param uri of namespace
     * @return prefix of namespace in model or null if invalid
     */
    public static String getNsURIPrefix(String docUri, String uri)
    {
        String prefix = null;
        OntModel model = null;
        model = PMLObjectManager.getJenaModel(docUri);
        if (model != null)
            prefix = model.getNsURIPrefix(uri);
        return prefix;
    }

    /**
     * For reusables, there is no namespaces associated to it (i.e.
     * PMLObjectManager.getJenaModel(ruri) is null). Therefore, in order to
     * check whether a Reusable is an IW object, have to get the namespace
     * prefix from the reusable itself, then check whether these namespace
     * prefix has any uri associated to it.
     * 
     * @param uri
     * @return set of namespace prefixes which are IW related
     */
    public static Set getIWNsPrefixes(String uri)
    {
        // DOM Level 2 parsers place xmlns attributes in this namespace; only attributes in it
        // count as declarations.
        String xmlnsuri = "http://www.w3.org/2000/xmlns/";
        URI xmlns = null;
        HashSet nspre = new HashSet();
        NodeList pairs = null;
        DOMParser parser = null;
        Element docElem = null;
        NamedNodeMap nnm = null;
        try
        {
            xmlns = new URI(xmlnsuri);
            parser = new DOMParser();
            // keep external entities and DTDs out of parsed documents
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(uri);
            docElem = parser.getDocument().getDocumentElement();
            nnm = docElem.getAttributes();
            int i;
            int len = nnm.getLength();
            Node atr = null;
            String nsuri = "";
            URI nsu = null;
            String pre = "";
            // Each spec URI is tried against every root attribute, and values are compared as
            // java.net.URI objects rather than as raw text, so a scheme written in upper case
            // still matches.
            for (int k = 0; k < Config.iwSpecURIStrs.length; k++)
            {
                String iwuristr = Config.iwSpecURIStrs[k];
                for (int j = 0; j < len; j++)
                {
                    atr = nnm.item(j);
                    String atrnsuri = atr.getNamespaceURI();
                    String nspre1 = atr.getLocalName();
                    String atrnsuristr = atr.getNodeValue();
                    String atrname = atr.getNodeName();
                    // An attribute whose value or namespace is not a URI string throws here, and
                    // the catch below then ends the whole scan, returning the prefixes found so
                    // far.
                    nsu = new URI(atrnsuristr);
                    if (nsu.equals(new URI(iwuristr))
                            && (new URI(atrnsuri)).equals(xmlns))
                    {
                        // A default declaration xmlns="..." has node name and local name both
                        // equal to xmlns, so it is stored as the empty prefix; xmlns:iw="..." has
                        // local name iw and is stored as iw.
                        if (atrname.equalsIgnoreCase(nspre1))
                            nspre.add("");
                        else
                            nspre.add(nspre1);
                    }
                }
            }
        } catch (Exception e)
        {
            System.out
                    .println("IWDocHelper.getIWNsPrefixes: Failed to get IW namespace prefixes. \n"
                            + e.getMessage());
        }
        return nspre;
    }

    /**
     * Gets set of namespaces uris in a given model which are IW related.
     * 
     * @param model
     * @return set of IW related namespace uris
     */
    public static Set getIWNsURIs(OntModel model)
    {
        HashSet iwnsuris = new HashSet();
        String nsuri = null;
        String iwuristr = null;
        Map nsmap = null;
        Set keys = null;
        URI nsu = null;
        // A null model gives an empty set.
        if (model != null)
        {
            nsmap = model.getNsPrefixMap();
            keys = nsmap.keySet();
            for (int j = 0; j < Config.iwSpecURIStrs.length; j++)
            {
                iwuristr = Config.iwSpecURIStrs[j];
                // containsValue is an exact string test, so only spec URIs that appear verbatim as
                // a prefix value get this far. The inner loop then compares each prefix value as a
                // URI and adds the spec string, so the result holds spec strings, not the model's
                // own spellings.
                if (nsmap.containsValue(iwuristr))
                {
                    Iterator iter = keys.iterator();
                    String pre = null;
                    while (iter.hasNext())
                    {
                        pre = (String) iter.next();
                        try
                        {
                            nsuri = (String) nsmap.get(pre);
                            nsu = new URI(nsuri);
                            if (nsu.equals(new URI(iwuristr)))
                                iwnsuris.add(iwuristr);

                        } catch (URISyntaxException e)
                        {
                            System.out
                                    .println("IWDocHelper.getIWNsURIs: URI string syntax error \n"
                                            + e.getMessage());
                        }
                    }
                }
            }
        }
        return iwnsuris;
    }

    /**
     * Gets set of namespaces uris in a given reusable uri which are IW related.
     * 
     * @param uri of Reusable
     * @return set of IW related namespace uris associated with given uri
     */
    public static Set getIWNsURIs(String uri)
    {
        String xmlnsuri = "http://www.w3.org/2000/xmlns/";
        URI xmlns = null;
        HashSet iwnsuris = new HashSet();
        NodeList pairs = null;
        DOMParser parser = null;
        Element docElem = null;
        NamedNodeMap nnm = null;
        try
        {
            xmlns = new URI(xmlnsuri);
            parser = new DOMParser();
            // keep external entities and DTDs out of parsed documents
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(uri);
            docElem = parser.getDocument().getDocumentElement();
            nnm = docElem.getAttributes();
            int i;
            int len = nnm.getLength();
            Node atr = null;
            String nsuristr = "";
            String atrnsuristr = "";
            URI nsu = null;
            for (int k = 0; k < Config.iwSpecURIStrs.length; k++)
            {
                String iwuristr = Config.iwSpecURIStrs[k];
                for (int j = 0; j < len; j++)
                {
                    atr = nnm.item(j);
                    atrnsuristr = atr.getNamespaceURI();
                    nsuristr = atr.getNodeValue();
                    nsu = new URI(nsuristr);
                    // Unlike the model-based overload, this adds the attribute's own value string,
                    // so two spellings of one spec URI that parse as equal are both kept.
                    if (nsu.equals(new URI(iwuristr))
                            && (new URI(atrnsuristr)).equals(xmlns))
                        iwnsuris.add(nsuristr);
                }
            }
        } catch (Exception e)
        {
            System.out
                    .println("IWDocHelper.getIWNsURIs: URI string syntax error \n"
                            + e.getMessage());
        }
        return iwnsuris;
    }

    /**
     * Determines whether a given uri is an IW doc.
     * 
     * @param uri
     * @return true if uri is IW doc, or false otherwise
     */
    public static boolean isIWDoc(String uri)
    {
        boolean isTheCase = false;
        Individual obj = PMLObjectManager.getIndividual(uri);
        if (obj != null)
        {
            // Only the namespace of the individual's RDF type counts; the individual's own
            // namespace plays no part here, unlike in belongsTo.
            String ns = obj.getRDFType().getNameSpace();
            if (ns != null)
            {
                URL ctnurl = null;
                String iwuristr = null;
                try
                {
                    // A namespace or spec string that is not a valid URL lands in the catch and
                    // leaves the result false, unless an earlier spec URL already matched.
                    ctnurl = new URL(ns);

                    for (int i = 0; i < Config.iwSpecURIStrs.length; i++)
                    {
                        iwuristr = Config.iwSpecURIStrs[i];
                        if (ctnurl.equals(new URL(iwuristr)))
                            isTheCase = true;
                    }
                } catch (Exception e)
                {
                    System.out.println("IWDocHelper.isIWDoc: invalid uri -- "
                            + uri + " or " + iwuristr);
                }
            }
        } else
            System.out
                    .println("IWDocHelper.isIWDoc: can not get individual for uri "
                            + uri);
        return isTheCase;

    }

    /**
     * Checks where a given uri belongs to a given model. Since all IW objects
     * resides in non-specific namespace, can only check whether an uri belongs
     * to a model by checking if they share a common namespace.
     * 
     * @param uri
     * @param model
     * @return whether uri is from same namespace as model, or false otherwise
     */
    public static boolean belongsTo(String uri, OntModel model)
    {
        boolean isTheCase = false;
        Individual obj = PMLObjectManager.getIndividual(uri);
        if (obj != null)
        {
            // Compares the individual's own namespace, case-insensitively, with each namespace
            // Jena lists for the model; a null individual, namespace or model gives false.
            String ns = obj.getNameSpace();
            if (ns != null && model != null)
            {
                NsIterator nsIter = model.listNameSpaces();
                String nsuri = null;
                while (nsIter.hasNext())
                {
                    nsuri = nsIter.next();
                    if (nsuri.equalsIgnoreCase(ns))
                        isTheCase = true;
                }
            }
        }
        return isTheCase;
    }

    /**
     * Gets type of a given IWDoc.
     * 
     * @param uri
     * @return one of the following types: NodeSet, Query, Question or Other if
     *         given uri it not among these types.
     */
    public static String getIWType(String uri)
    {
        String type = "Other";
        if (isIWDoc(uri))
        {
            DataObject obj = PMLObjectManager.getDataObject(uri);
            if (obj != null)
            {
                String cls = obj.getOntologyClassName();
                // The class name is returned as stored, so a class named nodeset comes back as
                // nodeset, not NodeSet. Any other class, a missing data object or a non-IW uri
                // gives Other.
                if (cls.equalsIgnoreCase("NodeSet")
                        || cls.equalsIgnoreCase("Query")
                        || cls.equalsIgnoreCase("Question"))
                    type = cls;
            }
        } else
            System.out.println("IWDocHelper.getIWType: " + uri
                    + " not iw doc.");
        return type;
    }

    /**
     * Asks the model for name in each IW namespace from getIWNsURIs and returns the first non-null
     * property, or null when the model has no IW namespace. The set is a HashSet, so with several
     * IW namespaces the order they are tried in is not fixed.
     */
    public static Property getPropertyFromName(OntModel model, String name)
    {
        Property prop = null;
        Set iwnsuris = getIWNsURIs(model);
        Iterator iter = iwnsuris.iterator();
        boolean done = false;
        while (iter.hasNext() && !done)
        {
            prop = model.getProperty((String) iter.next(), name);
            if (prop != null)
                done = true;
        }
        return prop;
    }

    /**
     * Returns URIInfo entries for the NodeSet elements of an IW document, with top NodeSets first.
     * Returns null when the uri is not an IW doc or no NodeSet element is found.
     */
    public static java.util.List getNodeSetsInfo(String uri)
    {
        List infolist = null;
        HashSet tmpuris = new HashSet();
        Set nspres = null;
        Element docElem = null;
        NodeList nodes = null;
        Iterator iter = null;
        List ants = null;
        List nsinfo = null;
        NodeList ntnl = null;
        Text node = null;
        Element elem = null;
        String conc = null;
        String nstmp = "";
        String elemn = "";
        String elemcon = "";
        String tsuri = "";
        // Prefixes come from the root element's xmlns attributes, and the empty prefix selects the
        // bare tag name.
        nspres = getIWNsPrefixes(uri);
        if (isIWDoc(uri))
        {
            try
            {
                DOMParser parser = new DOMParser();
                // keep external entities and DTDs out of parsed documents
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parser.parse(uri);
                docElem = parser.getDocument().getDocumentElement();
                Iterator iterns = nspres.iterator();
                while (iterns.hasNext())
                {
                    nstmp = (String) iterns.next();
                    elemn = "NodeSet";
                    if (!nstmp.equals(""))
                        elemn = nstmp + ":" + elemn;

                    // getElementsByTagName matches the qualified name exactly as written, so a
                    // NodeSet written with a prefix that is not in nspres is not found.
                    nodes = docElem.getElementsByTagName(elemn);

                    // This parses the document again; iterns keeps walking the set it was created
                    // from.
                    nspres = getIWNsPrefixes(uri);
                    ntnl = null;
                    int l = nodes.getLength();
                    if (l > 0)
                    {
                        Iterator iterns2 = null;
                        if (infolist == null)
                            infolist = new ArrayList();
                        for (int k = 0; k < l; k++)
                        {
                            elem = (Element) nodes.item(k);
                            if (elem != null)
                            {
                                iterns2 = nspres.iterator();
                                // Every IW prefix is tried for the conclusion, so a NodeSet whose
                                // conclusion is found under two prefixes is listed twice.
                                // hasConclusion is preferred, and conclusion is tried only when
                                // that prefix yields no hasConclusion descendant.
                                while (iterns2.hasNext())
                                {
                                    nstmp = (String) iterns2.next();
                                    elemn = "hasConclusion";
                                    if (!nstmp.equals(""))
                                        elemn = nstmp + ":" + elemn;
                                    ntnl = elem.getElementsByTagName(elemn);
                                    if (ntnl == null || ntnl.getLength() == 0)
                                    {
                                        elemn = "conclusion";
                                        if (!nstmp.equals(""))
                                            elemn = nstmp + ":" + elemn;
                                        ntnl = elem.getElementsByTagName(elemn);
                                    }
                                    if (ntnl != null && ntnl.getLength() > 0)
                                    {
                                        // Only the first child of the first matching descendant is
                                        // read; an empty element gives null and is skipped.
                                        node = (Text) ((Element) ntnl.item(0)).getFirstChild();
                                        if (node != null)
                                        {
                                            elemcon = node.getNodeValue();
                                            // The URI is read from the literal attribute name
                                            // rdf:about, so it is found only when the document
                                            // uses the rdf prefix. A same-document reference,
                                            // #name, is taken relative to uri.
                                            tsuri = elem.getAttribute("rdf:about");
                                            if (tsuri.startsWith("#"))
                                                tsuri = uri.split("#")[0] + tsuri;
                                            infolist
                                                    .add(new URIInfo(tsuri,
                                                            "NodeSet",
                                                            elemcon));
                                            tmpuris.add(tsuri);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                System.out
                        .println("IWURIChecker.getNodeSetsInfo: Failed to get nodesets info for "
                                + uri);
                e.printStackTrace();
            }
        }
        // First pass: every URI named as an antecedent in the graph of a listed NodeSet is removed
        // from tmpuris, so what remains are NodeSets that no listed NodeSet uses. With A, B and C,
        // where A has antecedents B and C, only A remains.
        if (infolist != null)
        {
            iter = null;
            URIInfo info = null;
            iter = infolist.iterator();
            while (iter.hasNext())
            {
                info = (URIInfo) iter.next();
                ants = PMLObjectManager.getNodeSet(info.getUriStr(), 999)
                        .getAntecedentURIsInGraph();
                Iterator iter2 = ants.iterator();
                String tmpstr = null;
                while (iter2.hasNext())
                {
                    tmpstr = (String) iter2.next();
                    if (tmpuris.contains(tmpstr))
                    {
                        tmpuris.remove(tmpstr);
                    }
                }
            }

            iter = null;
            iter = infolist.iterator();
            nsinfo = new ArrayList();
            // Second pass: tops are inserted at index 0, so they come first in reverse order of
            // discovery, and the rest follow in discovery order.
            while (iter.hasNext())
            {
                info = (URIInfo) iter.next();
                if (tmpuris.contains(info.getUriStr()))
                {
                    info.setIsTop(true);
                    nsinfo.add(0, info);
                } else
                {
                    info.setIsTop(false);
                    nsinfo.add(info);
                }
            }
        }

        return nsinfo;
    }

    /**
     * Keeps only the entries flagged top by getNodeSetsInfo; returns null when that method returns
     * null, and the list may otherwise be empty.
     */
    public static java.util.List getTopNodeSetsInfo(String uri)
    {
        List nsinfo = null;
        List tmpnsinfo = getNodeSetsInfo(uri);
        if (tmpnsinfo != null)
        {
            nsinfo = new ArrayList();
            Iterator iter = tmpnsinfo.iterator();
            URIInfo info = null;
            while (iter.hasNext())
            {
                info = (URIInfo) iter.next();
                if (info.getIsTop())
                    nsinfo.add(info);

            }
        }
        return nsinfo;
    }
}
