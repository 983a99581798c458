/*
 * Renders provenance objects, identified by URI, as HTML for a browser.
 * getProvenanceDetailsHTMLPage wraps a details list in either a standalone page or the shared
 * browser template, and can add registration metadata or a link that requests it. The details list
 * comes from getProvenanceDetailsHTMLInList, which walks an object's properties in sorted order
 * and hands each value to getPropertyValueHTMLString. That method chooses, by value type and
 * property kind, between escaped text, outbound links, links into the browser's viewers, and
 * nested lists built by recursing back into the list builders. Every method is static and keeps no
 * state, and escapeHTML guards text and attribute values.
 */
package org.solnerix.iw.app.browser.details;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Literal;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.solnerix.iw.app.browser.util.BasicTemplate;
import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.shared.rdb.util.MetadataEditInfo;
import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.app.util.config.IWContext;
import org.solnerix.iw.app.util.rendering.SentenceRenderer;
import org.solnerix.iw.pml.util.IWPMLObjectManager;
import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.context.accessor.DataObjectManager;
import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.context.accessor.OntologyManager;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.shared.util.ToolURI;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlj.IWQuestion;
import org.solnerix.pml.v2.pmlp.IWIdentifiedThing;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class ProvenanceDetails {
    /**
     * Relative request prefixes for the browser's viewers; where one is used, a URL-encoded URI is
     * appended to it, so for example a URI "a b#c" becomes "ViewProvenance?uri=a+b%23c".
     */
    static final String browseProvenanceStr = "ViewProvenance?uri=";
    static final String browseNodeSetStr = "NodeSetBrowser?url=";
    static final String browseQueryStr = "ViewJustification?uri=";
    static final String viewAbstractedRule = "ViewAbstractedRule?url=";
    
    /**
     * Returns an empty string when the store has no edit metadata for the URI, so the page simply
     * omits the registration block.
     */
    public static String getProvenanceSystemAssignedPropertiesHTMLList(String uriStr) {
	String result = "";
	// -- add registration information --
	MetadataEditInfo metadata = IWContext.Config.rdbMgr.getMetadataEditInfo(uriStr);
	if(metadata != null) {
	    result += "<hr><ul><b>Registration information</b>: <br><br><ul>";
	    result += ("<li><b>URI</b>: " + escapeHTML(uriStr) + "</li>");
	    result += ("<li><b>Created</b>: " + metadata.getFirst() + "</li>");
	    List mods = metadata.getModifies();
	    if(mods != null && mods.size() > 0) {
		result += ("<li><b>Modified</b>: ");
		// A single modification is written inline after the label, while two or more become a
		// nested list with one escaped entry each.
		if(mods.size() == 1) {
		    result += (mods.get(0) + "</li>");
		} else {
		    result += "</li><ul>";
		    for(Iterator modsIt = mods.listIterator(); modsIt.hasNext();) {
			String mod = (String) modsIt.next();
			result += ("<li>" + escapeHTML(mod) + "</li>");
		    }
		    result += "</ul>";
		}
	    }
	    result += "</ul></ul>";
	}
	return result;
    }
    
    /**
     * Builds the whole page. When fullMode is false it emits a self-contained HTML document with
     * its own head, style, script and RDF alternate link; when true it uses the browser template
     * header and footnote instead. regInfo appends registration metadata directly, while
     * reqRegInfo, checked only when regInfo is false, appends a link that reloads this view with
     * reg=yes.
     */
    public static String getProvenanceDetailsHTMLPage(String uriStr, boolean fullMode, boolean regInfo, boolean reqRegInfo) {
	String result = null;
	String details = "", title = "";
	IWIdentifiedThing pe = null;
	Ontology iwOntModel = null;
	if(uriStr == null) {
	    details = "URI was not specified. No details available";
	} 
	else {
	    pe = (IWIdentifiedThing)PMLObjectManager.getPMLObject(uriStr);
	    // The ontology is needed only to look up a readable label for the object's class in the
	    // page title.
	    iwOntModel = (pe == null) ? null : OntologyManager.getOntology(pe.getOntologyURI());
	    details = getProvenanceDetailsHTMLInList(uriStr); //get details information
	    String provName = (pe == null) ? null : pe.getHasName();
	    // details is null when the list builder found no object, which switches the title to a
	    // generic one and shows a not-found message instead.
	    if(details != null)
		title = escapeHTML(provName) + " (" + escapeHTML(iwOntModel.getOntClassLabel(pe.getClassURI())) + ")"; //get title for HTML page
	    else 
		{ title = "IW Lookup"; details = "No details available for " + escapeHTML(uriStr); }
	}
	
	if(!fullMode) {
	    result = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n";
	    result += "<HTML>\n<HEAD><TITLE>" + title + "</TITLE>";
	    result += BasicTemplate.STYLE;  // same style as well
	    result += BrowserTemplate.BROWSER_SCRIPT;
	    // The alternate link advertises the RDF form of the object at its own URI.
	    result += ("<LINK rel=\"alternate\" type=\"application/rdf+xml\" href=\"" + escapeHTML(uriStr) + "\">");
	    result += ("</HEAD>\n");
	    result += ("<body>\n");
	    result += details;
	} else {
	    result = BrowserTemplate.getHeaderWithTitle(title);
	    result += details;
	}
	if(regInfo) {
	    result += getProvenanceSystemAssignedPropertiesHTMLList(uriStr);
	} else {
	    try { 
		if(reqRegInfo) {
		    // The ampersand is written as &amp; because it sits inside an href attribute; the
		    // browser decodes it back to a plain query separator. mode=full is carried over so the
		    // reloaded page keeps the same layout.
		    result += ("<ul><ul><a href='" + browseProvenanceStr + URLEncoder.encode(uriStr,"UTF-8") + "&amp;reg=yes");
		    if(fullMode)
			result += "&amp;mode=full";
		    result += ("'>(Registration details...)</a><br></ul></ul>");
		}
	    } catch (Exception e) {
		result += e.getMessage();
		e.printStackTrace();
	    }
	}
	// The closing part must match the opening chosen above: the template footnote in full mode,
	// the closing body and html tags otherwise.
	if(fullMode) {
	    result += BrowserTemplate.FOOTNOTE;
	} else {
	    result += "</BODY></HTML>";
	}
	return result;
    }

    /**
     * Loads the object through IWPMLObjectManager and returns null when none is found; otherwise a
     * bold class label is followed by the property list built by the overload that takes the
     * object.
     */
    public static String getProvenanceDetailsHTMLInList(String uriStr) {
	String result = null;
	IWIdentifiedThing pe = (IWIdentifiedThing) IWPMLObjectManager.getPMLObject(uriStr);
	if(pe != null) {
	     Ontology iwOntModel = null;
	     iwOntModel = OntologyManager.getOntology(pe.getOntologyURI());
	     result = "<b>" + iwOntModel.getOntClassLabel(pe.getClassURI()) + "</b>";
	     result += getProvenanceDetailsHTMLInList(pe);
	}
	return result;
    }
    
    /**
     * Renders one property value for an arbitrary owner, with the same unwrapping and size rules
     * as the list builders. An empty list yields "", a one-element list yields the bare rendered
     * value, and two or more elements yield a ul with one li per non-empty rendering.
     */
    public static String getPropertyValueDetailsHTML(DataObject dObj, OntProperty property, Object value) {
	String result = "";
	if(property != null && value != null) {
	    // unwrap PML list values
	    if(value instanceof DataObject) {
		OntClass objCls = ((DataObject)value).getOntologyClass();
		// A value whose class is the PML list class, or a subclass of it, is replaced by its
		// member values, so that the ArrayList branch below renders the members rather than the
		// list node.
		if(objCls.equals(Config.PMLListCls) || 
		   ((DataObject)value).getOntology().isSubClassOf(objCls, Config.PMLListCls)) {
		    value = PMLObjectManager.getPMLListObjectPropertyValue((DataObject)value);
		}
	    }
	    if(value instanceof ArrayList) {
		if(((ArrayList)value).size() > 1) {
		    ListIterator values = ((ArrayList)value).listIterator();
		    result =  "<ul>";
		    while(values.hasNext()) {
			Object oneValue = values.next();
			// Null elements, and elements that render to empty text, are dropped, so a list of
			// three values with one null produces two li items.
			String valueStr = (oneValue == null) ? null : getPropertyValueHTMLString(dObj, property, oneValue);
			if(valueStr != null && !valueStr.equals("")) {
			    result += ("<li>" + valueStr + "</li>");
			}
		    }
		    result += "</ul>";
		} else {
		    // Lists of size zero or one take this branch; an empty list leaves the result as the
		    // empty string.
		    ListIterator values = ((ArrayList)value).listIterator();
		    if(values.hasNext()) {
			Object oneValue = values.next();
			String valueStr = getPropertyValueHTMLString(dObj, property, oneValue);
			if(valueStr != null && !valueStr.equals("")) {
			    result = valueStr;
			}
		    }
		}
	    } else {
		String valueStr = getPropertyValueHTMLString(dObj, property, value);
		if(valueStr != null && !valueStr.equals("")) {
		    result = valueStr;
		}
	    }
	}
	return result;
    }
    
    /**
     * Builds a ul of all properties of a provenance object, and returns null when the object is
     * null or has no properties. The name property is written first and the rest follow sorted by
     * display label.
     */
    public static String getProvenanceDetailsHTMLInList(IWIdentifiedThing pe) {
	String result = null;

	Ontology clsOntModel = null;
	OntProperty prop = null;
	Map propsDisplayMap = new HashMap(), propsType = new HashMap();
	String currentPropName = null, currentPropType = null, currentPropValue = null;
	if(pe != null) {
	    clsOntModel = OntologyManager.getOntology(pe.getOntologyURI());

	    Map properties = pe.getProperties(); 
	    if(properties != null && properties.size() > 0) {
		Object[] propNames = properties.keySet().toArray();
		// Sorting the property URIs fixes the processing order, which matters because a later
		// label overwrites an earlier one in the display map.
		Arrays.sort(propNames);
		result =  "<ul>";
		String namePropName = pe.getNamePropertyName();
		String peName = pe.getHasName();
		if(peName != null) {
		    // The span title carries the name property's URI, so hovering over the label shows it.
		    String nameType = clsOntModel.getProperty(namePropName).getURI();
		    result += ("<li><b><span title='" + escapeHTML(nameType) + "'>name</span></b>: " + escapeHTML(peName) + "</li>");
		}
		int size = propNames.length;
		for(int i=0; i<size; i++) {
		    String propName = (String)propNames[i];
	    
		    currentPropValue = "";
		    // The name property is skipped here because it was already written as the first entry.
		    if(!propName.endsWith(namePropName)) {		    
			DataObjectIdentifier propID = DataObjectManager.getObjectID(propName);
			Ontology propOnt = OntologyManager.getOntology(propID.getNameSpace());
			prop = propOnt.getProperty(propName);
			Object propValue = properties.get(propName);
			if(propValue != null) {
			    if(propValue instanceof DataObject) {
				OntClass objCls = ((DataObject)propValue).getOntologyClass();
				if(objCls.equals(Config.PMLListCls) || 
				   ((DataObject)propValue).getOntology().isSubClassOf(objCls, Config.PMLListCls)) {
				    propValue = PMLObjectManager.getPMLListObjectPropertyValue((DataObject)propValue);
				}
			    }
			    // The ontology label is preferred, and the local name from the identifier is the
			    // fallback when the ontology has none.
			    currentPropName = propOnt.getPropertyLabel(propName);
			    if(currentPropName == null)
				currentPropName = propID.getName();
			    currentPropType = prop.getURI();
			    // Unwrapped list values follow the same rule as elsewhere: two or more members
			    // give a nested ul, and one member gives its bare rendering.
			    if(propValue instanceof ArrayList) { 
				if(((ArrayList)propValue).size() > 1) {
				    ListIterator propValues = ((ArrayList)propValue).listIterator();
				    currentPropValue =  "<ul>";
				    while(propValues.hasNext()) {
					Object value = propValues.next();
					String oneValue = getPropertyValueHTMLString(pe, prop, value);
					if(oneValue != null && !oneValue.equals("")) {
					    currentPropValue += ("<li>" + oneValue + "</li>");
					}
				    }
				    currentPropValue += "</ul>";
				} else {
				    ListIterator propValues = ((ArrayList)propValue).listIterator();
				    if(propValues.hasNext()) {
					Object value = propValues.next();
					String oneValue = getPropertyValueHTMLString(pe, prop, value);
					if(oneValue != null && !oneValue.equals("")) {
					    currentPropValue = oneValue;
					}
				    }
				}
			    } else {
				String valueStr = getPropertyValueHTMLString(pe, prop, propValue);
				if(valueStr != null && !valueStr.equals("")) {
				    currentPropValue = valueStr;
				}
			    }
			    // Both maps are keyed by display label, so two properties sharing a label collapse
			    // to one entry, and the one later in sorted URI order wins.
			    propsDisplayMap.put(currentPropName, currentPropValue);
			    propsType.put(currentPropName, currentPropType);
			}
		    }
		}
		Object[] displayPropNames = propsDisplayMap.keySet().toArray();
		// A second sort orders the entries by label, because label order can differ from URI
		// order.
		Arrays.sort(displayPropNames);
		size = displayPropNames.length;
		for(int j=0; j<size; j++) {
		    String disPropName = (String)displayPropNames[j];
		    String disPropType = (String)propsType.get(disPropName);
		    // The value is not escaped here because it is already HTML built by the value
		    // renderers; only the label and its URI title are escaped.
		    result += ("<li><b><span title='" + escapeHTML(disPropType) + "'>" + escapeHTML(disPropName) + "</span></b>: " + 
			(String)propsDisplayMap.get(disPropName) + "</li>");
		}
		result += "</ul>";
	    }
	}
	return result;
    }
    
    /**
     * Renders one value of a plain data object. Datatype values become escaped text, or a link
     * opening in a new window when the text parses as a URL. Object values are resolved to
     * provenance objects where possible and rendered through getPropertyRenderedHTMLString, or
     * else expanded inline.
     */
    private static String getDataObjectPropertyValueHTMLString(DataObject pe, OntProperty prop, Object value) {
	String result = "&nbsp;&nbsp;";
	if(prop.isDatatypeProperty()) {
	    String text;
	    if(value instanceof String)
		text = ((String)value).trim();
	    else
		text = value.toString();
	    result = escapeHTML(text);
	    try {
		// The URL constructor throws for text without a recognised protocol, so for example a
		// value "42" stays plain text while a full http address becomes a link.
		URL testURL = new URL(text);
		if(testURL.getProtocol() != null && testURL.getProtocol().length() > 0)
		    result = "<a href='" + escapeHTML(text) + "' target='_blank'>" + escapeHTML(text) + "</a>";
	    } catch(Exception e){}
	} else {
	    // object property
	    if(value instanceof String) { 
		result = getPropertyStringValueRenderedHTML(pe, prop, (String)value);
	    } else if(value instanceof IWIdentifiedThing) {
		String uriStr = (((IWIdentifiedThing)value).getIdentifier() == null) ? null : ((IWIdentifiedThing)value).getIdentifier().getURIString();
		if(uriStr != null) 
			result = getPropertyRenderedHTMLString(pe, prop, uriStr);
		else 
		    result = getProvenanceDetailsHTMLInList((IWIdentifiedThing)value);
	    } else if(value instanceof DataObject) {
		// A data object that maps to a provenance object with a URI is shown as a link; one
		// without a URI, or one that does not map, is expanded inline as a nested list.
		Object tempValue = PMLObjectManager.getPMLObjectFromDataObject((DataObject)value);
		if(tempValue instanceof IWIdentifiedThing) {
		    IWIdentifiedThing valuePE = (IWIdentifiedThing)tempValue;
		    String uriStr = (valuePE.getIdentifier() == null) ? null : valuePE.getIdentifier().getURIString();
		    if(uriStr != null) 
			    result = getPropertyRenderedHTMLString(pe, prop, uriStr);
		    else 
			result = getProvenanceDetailsHTMLInList(valuePE);
		} else {
		    result = getDataObjectDetailsHTMLInList((DataObject)value);
		}
	    }
	}
	return result;
    }
    
    /**
     * Uses the same layout as the provenance list builder but for any data object. No name entry
     * is singled out, null values are skipped, and each label's title is the property key itself
     * rather than the ontology property's URI.
     */
    public static String getDataObjectDetailsHTMLInList(DataObject pe) {
	String result = null;
	Ontology model = null;
	Map propsDisplayMap = new HashMap(), propsType = new HashMap();
	String currentPropName = null, currentPropType = null, currentPropValue = null;
	if(pe != null) {
	    model = OntologyManager.getOntology(pe.getOntologyURI());

	    Map properties = pe.getProperties(); 
	    if(properties != null && properties.size() > 0) {
		Object[] propNames = properties.keySet().toArray();
		Arrays.sort(propNames);
		result =  "<ul>";
		int size = propNames.length;
		for(int i=0; i<size; i++) {
		    String propName = (String)propNames[i];
		    Object propValue = properties.get(propName);
		    if(propValue != null) {
			currentPropValue = "";
			DataObjectIdentifier propID = DataObjectManager.getObjectID(propName);
			Ontology propOnt = OntologyManager.getOntology(propID.getNameSpace());
			OntProperty prop = propOnt.getProperty(propName);
			currentPropName = propOnt.getPropertyLabel(propName);
			if(currentPropName == null)
			    currentPropName = propID.getName();
			currentPropType = propName;
			// List nodes are unwrapped here as well, so a multi-valued property shows its members.
			if(propValue instanceof DataObject) {
			    OntClass objCls = ((DataObject)propValue).getOntologyClass();
			    if(objCls.equals(Config.PMLListCls) || 
			       ((DataObject)propValue).getOntology().isSubClassOf(objCls, Config.PMLListCls)) {
				propValue = PMLObjectManager.getPMLListObjectPropertyValue((DataObject)propValue);
			    }
			}
			if(propValue instanceof ArrayList) {
			    if(((ArrayList)propValue).size() > 1) {
				ListIterator propValues = ((ArrayList)propValue).listIterator();
				currentPropValue =  "<ul>";
				while(propValues.hasNext()) {
				    Object value = propValues.next();
				    String oneValue = getDataObjectPropertyValueHTMLString(pe, prop, value);
				    if(oneValue != null && !oneValue.equals("")) {
					currentPropValue += ("<li>" + oneValue + "</li>");
				    }
				}
				currentPropValue += "</ul>";
			    } else {
				ListIterator propValues = ((ArrayList)propValue).listIterator();
				if(propValues.hasNext()) {
				    Object value = propValues.next();
				    String oneValue = getDataObjectPropertyValueHTMLString(pe, prop, value);
				    if(oneValue != null && !oneValue.equals("")) {
					currentPropValue = oneValue;
				    }
				}
			    }
			} else {
			    String valueStr = getDataObjectPropertyValueHTMLString(pe, prop, propValue);
			    if(valueStr != null && !valueStr.equals("")) {
				currentPropValue = valueStr;
			    }
			}
			propsDisplayMap.put(currentPropName, currentPropValue);
			propsType.put(currentPropName, currentPropType);
		    }
		}
		Object[] displayPropNames = propsDisplayMap.keySet().toArray();
		Arrays.sort(displayPropNames);
		size = displayPropNames.length;
		for(int j=0; j<size; j++) {
		    String disPropName = (String)displayPropNames[j];
		    String disPropType = (String)propsType.get(disPropName);
		    result += ("<li><b><span title='" + escapeHTML(disPropType) + "'>" + escapeHTML(disPropName) + "</span></b>: " + 
			(String)propsDisplayMap.get(disPropName) + "</li>");
		}
		result += "</ul>";
	    }
	}
	return result;
    }
    
    /**
     * Renders one value of a provenance object's property. The "&nbsp;&nbsp;" default is what
     * comes back for an object-property value of a type that no branch handles.
     */
    private static String getPropertyValueHTMLString(DataObject pe, OntProperty prop, Object value) {
	String result = "&nbsp;&nbsp;";
	if(prop.isDatatypeProperty()) {
	    String text;
	    if(value instanceof String)
		text = ((String)value).trim();
	    else
		text = value.toString();
	    result = escapeHTML(text);
	    try {
		URL testURL = new URL(text);
		if(testURL.getProtocol() != null && testURL.getProtocol().length() > 0)
		    result = "<a href='" + escapeHTML(text) + "' target='_blank'>" + escapeHTML(text) + "</a>";
	    } catch(Exception e){}
	} else {
	    // object property
	    if(prop.getRange() == null) {
		// A missing range is only logged; rendering continues according to the value's own type.
		System.out.println("preperty " + prop.getURI() + " may be object property, value range unknown");
	    }
	    if(value instanceof String) { 
		String strV = (String)value;
		boolean resultSet = false;
		// values hosted on the known data server are expanded inline
		try {
		    URL testUrl = new URL(strV);
		    // Only the host is compared, with the scheme forced to http, so the scheme and port of
		    // the value do not affect the match. A string that fails to parse as a URL leaves
		    // resultSet false and falls through to the string renderer.
		    if(ToolURI.equalURI("http://pml-data.example",new StringBuilder("http://").append(testUrl.getHost()).toString())) {
		        DataObject dObj = PMLObjectManager.getDataObject(strV);
		        result = getDataObjectDetailsHTMLInList(dObj);
		        resultSet = true;
		    }
		} catch(MalformedURLException me) {
		}
		if(!resultSet)
		    result = getPropertyStringValueRenderedHTML(pe, prop, (String)value);
	    } else if(value instanceof Literal) {
		    // Jena literals are shown by their lexical form, escaped.
		    result = escapeHTML(((Literal)value).getString());
	    } else if(value instanceof IWIdentifiedThing) {
		// Identified provenance objects go through the IW renderer, which picks a viewer by
		// document type; objects without a URI are expanded inline.
		String uriStr = (((IWIdentifiedThing)value).getIdentifier() == null) ? null : ((IWIdentifiedThing)value).getIdentifier().getURIString();
		if(uriStr != null) 
			result = getIWPropertyRenderedHTMLString(pe, prop, uriStr);
		else 
		    result = getProvenanceDetailsHTMLInList((IWIdentifiedThing)value);
	    } else if(value instanceof DataObject) {
		Object tempValue = PMLObjectManager.getPMLObjectFromDataObject((DataObject)value);
		if(tempValue instanceof IWIdentifiedThing) {
		    IWIdentifiedThing valuePE = (IWIdentifiedThing)tempValue;
		    String uriStr = (valuePE.getIdentifier() == null) ? null : valuePE.getIdentifier().getURIString();
		    if(uriStr != null) 
			result = getIWPropertyRenderedHTMLString(pe, prop, uriStr);
		    else 
			result = getProvenanceDetailsHTMLInList(valuePE);
		} else {
            // A data object that is not a provenance object is shown as an outbound link when its
            // identifier parses as a URL, as escaped text when it does not, and expanded inline
            // when it has no identifier.
            DataObject dObj = (DataObject)value;
            String tempUri = (dObj.getIdentifier() == null) ? null : dObj.getIdentifier().getURIString();
            if(tempUri != null) {
                try {
                    URL testUrl = new URL(tempUri);
                    result = "<a href='" + escapeHTML(tempUri) + "' target='_blank'>" + escapeHTML(tempUri) + "</a>";
                } catch (MalformedURLException se) {
                    result = escapeHTML(tempUri);
                }
            } else {
		        result = getDataObjectDetailsHTMLInList(dObj);
            }
		}
	    }
	}
	return result;
    }
    
    /**
     * Renders a URI by its IW document type, tested in the order NodeSet, Query, Question, then
     * anything else. Node sets link to the node-set browser, with their rendered English
     * conclusion as the link text, or the escaped URI when that rendering is blank. Queries and
     * questions call the page's openJustification script.
     */
    static String getIWPropertyRenderedHTMLString(DataObject pe, OntProperty prop, String uriStr) {
	String result = "";
	try {
	    if(IWDocHelper.getIWType(uriStr).equalsIgnoreCase("NodeSet")) {
		    IWNodeSet peProp = PMLObjectManager.getNodeSet(uriStr);
		    SentenceRenderer renderer = new SentenceRenderer(peProp, "English");
		    String conclusion = renderer.render();
		    if(conclusion == null || conclusion != null && conclusion.trim().length() == 0)
			conclusion = escapeHTML(uriStr);
		    result = "<a href='" + browseNodeSetStr + URLEncoder.encode(uriStr,"UTF-8") + "'>" + conclusion + "</a>";
		    // Properties whose local name is hasPatternNodeSet, or contains ruleNodeSet, also get
		    // a Rule Abstraction link that passes the owning object's URI as ruleUri.
		    if(prop.getLocalName().equalsIgnoreCase("hasPatternNodeSet") ||
			    prop.getLocalName().indexOf("ruleNodeSet") >= 0) {
			result += "&nbsp;&nbsp;&nbsp;&nbsp;(<a href='" + viewAbstractedRule + URLEncoder.encode(uriStr,"UTF-8") +
				"&ruleUri=" + URLEncoder.encode(pe.getIdentifier().getURIString(),"UTF-8") + "' target='_blank'>Rule Abstraction</a>)";
		    }
	    } else if(IWDocHelper.getIWType(uriStr).equalsIgnoreCase("Query")) {
		    IWQuery peProp = PMLObjectManager.getQuery(uriStr);
		    SentenceRenderer renderer = new SentenceRenderer(peProp, "English");
		    String queryStr = renderer.render();
		    if(queryStr != null) 
			result = "<a href=\"javascript: void openJustification('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" +
			    queryStr + "</a>";
	    } else if(IWDocHelper.getIWType(uriStr).equalsIgnoreCase("Question")) {
		    IWQuestion peProp = (IWQuestion) PMLObjectManager.getPMLObject(uriStr);
		    String question = peProp.getContentString();
		    if(question != null) 
			result = "<a href=\"javascript: void openJustification('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" +
			    escapeHTML(question) + "</a>";
	    } else {
		    IWIdentifiedThing peProp = (IWIdentifiedThing)PMLObjectManager.getPMLObjectFromURI(uriStr);
		    String ontClsName = peProp.getOntologyClassName();
		    // A named object of a named class becomes an openProvenance link labelled with its
		    // name; otherwise its properties are expanded inline, which recurses into the list
		    // builder.
		    if(!Config.isUnnamedConcept(ontClsName) && peProp.getObjectName() != null)
			result = "<a href=\"javascript: void openProvenance('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" + 
			    escapeHTML(peProp.getHasName()) + "</a>";
		    else 
			result = getProvenanceDetailsHTMLInList(peProp);
	    }
	} catch (UnsupportedEncodingException me) {
	    // If UTF-8 encoding is reported as unsupported, the escaped URI replaces the whole
	    // rendering.
	    result = escapeHTML(uriStr);
	}
	return result;
    }
	
    /**
     * Uses the same type dispatch as getIWPropertyRenderedHTMLString except in the last case. Here
     * the linked object is loaded only when the owner is itself a provenance object; otherwise the
     * openProvenance link text is the escaped URI.
     */
    static String getPropertyRenderedHTMLString(DataObject pe, OntProperty prop, String uriStr) {
	String result = "";
	try {
	    if(IWDocHelper.getIWType(uriStr).equalsIgnoreCase("NodeSet")) {
		    IWNodeSet peProp = PMLObjectManager.getNodeSet(uriStr);
		    SentenceRenderer renderer = new SentenceRenderer(peProp, "English");
		    String conclusion = renderer.render();
		    if(conclusion == null || conclusion != null && conclusion.trim().length() == 0)
			conclusion = escapeHTML(uriStr);
		    result = "<a href='" + browseNodeSetStr + URLEncoder.encode(uriStr,"UTF-8") + "'>" + conclusion + "</a>";
		    if(prop.getLocalName().equalsIgnoreCase("hasPatternNodeSet") ||
			    prop.getLocalName().indexOf("ruleNodeSet") >= 0) {
			result += "&nbsp;&nbsp;&nbsp;&nbsp;(<a href='" + viewAbstractedRule + URLEncoder.encode(uriStr,"UTF-8") +
				"&ruleUri=" + URLEncoder.encode(pe.getIdentifier().getURIString(),"UTF-8") + "' target='_blank'>Rule Abstraction</a>)";
		    }
	    } else if(IWDocHelper.getIWType(uriStr).equalsIgnoreCase("Query")) {
		    IWQuery peProp = PMLObjectManager.getQuery(uriStr);
		    SentenceRenderer renderer = new SentenceRenderer(peProp, "English");
		    String queryStr = renderer.render();
		    if(queryStr != null) 
			result = "<a href=\"javascript: void openJustification('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" +
			    queryStr + "</a>";
	    } else if(IWDocHelper.getIWType(uriStr).equalsIgnoreCase("Question")) {
		    IWQuestion peProp = (IWQuestion) PMLObjectManager.getPMLObject(uriStr);
		    String question = peProp.getContentString();
		    if(question != null) 
			result = "<a href=\"javascript: void openJustification('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" +
			    escapeHTML(question) + "</a>";
	    } else if(pe instanceof IWIdentifiedThing) {
		    IWIdentifiedThing peProp = (IWIdentifiedThing)PMLObjectManager.getPMLObjectFromURI(uriStr);
		    String ontClsName = peProp.getOntologyClassName();
		    if(!Config.isUnnamedConcept(ontClsName) && peProp.getObjectName() != null)
			result = "<a href=\"javascript: void openProvenance('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" + 
			    escapeHTML(peProp.getHasName()) + "</a>";
		    else 
			result = getProvenanceDetailsHTMLInList(peProp);
	    } else {
		    result = "<a href=\"javascript: void openProvenance('" + URLEncoder.encode(uriStr,"UTF-8") + "');\">" + 
				    escapeHTML(uriStr) + "</a>";
	    }
	} catch (UnsupportedEncodingException me) {
	    result = escapeHTML(uriStr);
	}
	return result;
    }
    
    /**
     * Escaped text is the baseline. A parseable URL upgrades it to an outbound link, and a URI
     * that the doc helper recognises as an IW document upgrades it again to the in-browser
     * rendering, provided that rendering is not blank.
     */
    public static String getPropertyStringValueRenderedHTML(DataObject dObj, OntProperty prop, String value) {
	String result = "";
	try {
	    result = escapeHTML(value);
	    URL testUrl = new URL(value);
	    String uriStr = value;
	    if(testUrl.getProtocol() != null && testUrl.getProtocol().length() > 0)
		result = "<a href='" + escapeHTML(uriStr) + "' target='_blank'>" + escapeHTML(uriStr) + "</a>";
	    // test whether it is an IW object
	    String tempResult = null;
	    // A URISyntaxException here keeps the outbound link already chosen, while a
	    // MalformedURLException from the earlier parse skips both checks and leaves escaped text.
	    try {
		URI testUri = new URI(uriStr);
		if(testUri.getScheme() != null && testUri.getScheme().length() > 0) {
		    if(IWDocHelper.isIWDoc(uriStr))
			tempResult = ProvenanceDetails.getPropertyRenderedHTMLString(dObj, prop, uriStr);
		    if(tempResult != null && tempResult.trim().length() > 0)
			result = tempResult;
		}
	    } catch(URISyntaxException se) {}
	} catch(MalformedURLException se) {
	    result = escapeHTML(value);
	}
	return result;
    }

    /**
     * Replaces the five characters that are special in HTML text and quoted attributes; for
     * example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null input passes through as null
     * rather than an empty string.
     */
    private static String escapeHTML(String s) {
	if(s == null)
	    return null;
	StringBuilder sb = new StringBuilder(s.length());
	for(int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch(c) {
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '&': sb.append("&amp;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }
}
