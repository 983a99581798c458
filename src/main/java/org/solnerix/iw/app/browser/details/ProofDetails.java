/*
 * Builds HTML fragments and DisplayEntity trees that describe proof objects for a browser view. An
 * object's property map is read, ordered-list values are unwrapped, and each value goes to
 * getPropertyValueHTMLString or getPropertyValueDisplayEntity, which pick a rendering by the
 * value's runtime type. Rendering can recurse: an unnamed or unsaved object found as a value is
 * expanded inline by calling the list or entity builders again. The context-list methods sort the
 * leaf axioms from AxiomHelper into assertion and assumption groups and attach source-usage links,
 * while the conclusion widgets use SentenceRenderer output. Every method is static and keeps no
 * state between calls; the constants hold servlet path prefixes and two inference rule URIs.
 */
package org.solnerix.iw.app.browser.details;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntProperty;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.app.util.rendering.SentenceRenderer;
import org.solnerix.iw.pml.util.AxiomHelper;
import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.context.accessor.Ontology;
import org.solnerix.pml.context.accessor.OntologyManager;
import org.solnerix.pml.shared.Config;
import org.solnerix.pml.shared.util.ToolURI;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlj.IWQuestion;
import org.solnerix.pml.v2.pmlp.IWIdentifiedThing;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.IWSource;
import org.solnerix.pml.v2.pmlp.IWSourceUsage;
import org.solnerix.pml.v2.util.PMLObjectManager;
import org.solnerix.pml.v2.vocabulary.PMLJ;

public class ProofDetails {
	/**
	 * Each prefix ends in a query parameter, so a URL-encoded URI is appended directly after it;
	 * viewAbstractedRule names its parameter "url" rather than "uri".
	 */
	final static String browseProvenanceStr = "ViewProvenance?uri=";
	final static String browseNodeSetStr = "BrowseNodeSet?uri=";
	final static String browseQueryStr = "ViewJustification?uri=";
	final static String viewAbstractedRule = "ViewAbstractedRule?url=";
	/**
	 * Compared through ToolURI.equalURI in axiomHasRule. The assumption URI splits undischarged
	 * axioms and the assertion URI splits discharged ones, so any axiom whose rule matches neither
	 * lands in the other group of its pair.
	 */
	final static String assertionRuleURI = "http://inference-web.org/registry/DPR/Told.owl#Told";
	final static String assumptionRuleURI = "http://inference-web.org/registry/DPR/Assumption.owl#Assumption";
	
	/**
	 * Renders an identified thing as a collapsible bullet list: a name row first, then one row per
	 * other property, sorted by display label. Each value is rendered by
	 * getPropertyValueHTMLString. A multi-valued property becomes several rows with numbered
	 * labels. Returns null when pe is null or has no properties, so callers must handle a null
	 * fragment.
	 */
	public static String getProvenanceDetailsHTMLInList(IWIdentifiedThing pe) {
		String result = null;
		
		Ontology iwOntModel = null;
		Map propsDisplayMap = new HashMap();
		Map propsType = new HashMap();
		String currentPropName = null;
		String currentPropType = null;
		String currentPropValue = null;

		if (pe != null) {
			// Every later property lookup and label in this method goes through this model, which
			// is chosen by pe's ontology URI.
			iwOntModel = OntologyManager.getOntology(pe.getOntologyURI());			
			Map properties = pe.getProperties();
			if (properties != null && properties.size() > 0) {				
				Object[] propNames=properties.keySet().toArray();
				// The final row order comes from the label sort further down. This sort only fixes
				// which property wins when two properties share a display label, because the later
				// URI overwrites the earlier entry in the label-keyed maps.
				Arrays.sort(propNames);
				result = "<ul>";	
				String namePropName = pe.getNamePropertyName();
				String peName = pe.getHasName();
				if (peName != null) {
					// The name row uses the name property's URI as its tooltip and the property's
					// range URI as the value tooltip. The name is escaped, but the other rows'
					// values are already HTML.
					String nameType = iwOntModel.getProperty(namePropName).getURI(); 
					result += "<li><b><span title='" + nameType + "'>name</span></b>: <span title=\"" + iwOntModel.getProperty(namePropName).getRange().getURI() + "\">" + escapeHtml(peName) + "</span></li>"; 
				}
								
				int size=propNames.length;
				for(int i=0; i<size; i++) {
					String propName = (String)propNames[i];
					currentPropValue = "";
					
					// The name was emitted above, so it is skipped here. endsWith lets a full
					// property URI match the bare name property name.
					if (!propName.endsWith(namePropName)) {// if propName does not end with hasName
						OntProperty prop = iwOntModel.getProperty(propName);
						Object propValue = properties.get(propName);
						if (propValue != null) {
							boolean orderedList = false;
							// A DataObject whose class is the PML list class, or a subclass of it,
							// is only a container. It is replaced by its contents so the ArrayList
							// branch below handles it like any other multi-valued property.
							if (propValue instanceof DataObject) {
								OntClass objCls = ((DataObject)propValue).getOntologyClass();
								if (objCls.equals(Config.PMLListCls) || ((DataObject)propValue).getOntology().isSubClassOf(objCls, Config.PMLListCls)) {
									orderedList = true;
									// if value is ordered list, get its contents
									propValue = PMLObjectManager.getPMLListObjectPropertyValue((DataObject)propValue);
									
								}
							}
			
							// The ontology label is preferred, with the property's local name as
							// the fallback.
							currentPropName = iwOntModel.getPropertyLabel(propName);
							if (currentPropName == null)
								currentPropName = prop.getLocalName();
							currentPropType = prop.getURI();
							
							// Each element gets its own key made of the label plus a 1-based
							// index. For example, three values of "antecedent" give "antecedent1"
							// to "antecedent3". Elements that render empty are dropped, so gaps in
							// the numbering can appear. Labels sort as strings, so "antecedent10"
							// comes before "antecedent2".
							if (propValue instanceof ArrayList) {			
								int idx = 0;
								List propValues = (ArrayList)propValue;
								int vSize=propValues.size();
								for(int vi=0; vi<vSize; vi++) {
									
									String currentLabel = currentPropName + Integer.toString(vi+1);
									Object value = propValues.get(vi);
									String oneValue = getPropertyValueHTMLString(pe, prop, value);
									if (oneValue!=null && !oneValue.equals("")) {
										propsDisplayMap.put(currentLabel, oneValue);
										propsType.put(currentLabel, currentPropType);
									}
								}	
							} else {
								// A single value is always stored, even when it renders as null or
								// empty, so its row still appears with a blank value.
								String valueStr = 
										getPropertyValueHTMLString(pe, prop, propValue);
								if (valueStr!=null) {
									if (!valueStr.equals(""))								
										currentPropValue = valueStr;
								}						

								propsDisplayMap.put(currentPropName, currentPropValue);
								propsType.put(currentPropName, currentPropType);								
							}
						}					
					}
				}
			
				// sort the hashmap according key
				Object[] displayPropNames=propsDisplayMap.keySet().toArray();
				// String sort is case-sensitive, so labels starting with an uppercase letter come
				// before lowercase ones.
				Arrays.sort(displayPropNames);
				size = displayPropNames.length;
				for(int j=0; j<size; j++) {
					String disPropName = (String)displayPropNames[j];
					String disPropType = (String)propsType.get(disPropName);
					// Labels are inserted without escaping. The values are the HTML produced by
					// getPropertyValueHTMLString.
					result += "<li><b><span title='" + disPropType + "'>" + disPropName + "</span></b>: " + (String)propsDisplayMap.get(disPropName) + "</li>";
				}
				result += "</ul>";
				
				// add collapsable apparatus
					
					// get random number
					
					Random randomGen = new Random();
					// A random number gives each fragment its own element ids, so several
					// collapsible blocks on one page toggle independently. A negative number gives
					// ids such as "Control-17", which still pair the control with its div.
					int rNum = randomGen.nextInt();
					String rStr = Integer.toString(rNum);
					// The finished list is wrapped in a hidden div. The anchor calls the page's
					// toggle function with the div id, its own id and the two symbols it switches
					// between.
					result = "<a id=\"Control" + rStr + "\" href=\"javascript:toggle(\'Text" + rStr + "\', \'Control" + rStr + "\', '+', '-');\">"
								+ "<label class=\"adornment\"> + </label></a><br>"
								+ "<div id=\"Text" + rStr + "\" style=\"display: none\">" 
								+ result + "</div>";
				}
			}
		
		return result;
	}
	
	/**
	 * Renders the properties of any PML object as a flat bullet list sorted by label. Unlike the
	 * provenance variant it has no name row and no collapsible wrapper, and a multi-valued
	 * property stays in one row with a nested list. Returns null for a null object or an empty
	 * property map. getPMLObjectPropertyRenderedHTMLString calls it for objects that are not
	 * identified things.
	 */
	public static String getJustificationElementDetailsHTMLInList(PMLObject je) {
		String result = null;
		
		Ontology iwOntModel = null;
		Map propsDisplayMap = new HashMap();
		Map propsType = new HashMap();
		String currentPropName = null;
		String currentPropValue = null;
		String currentPropType = null;
		
		if (je != null) {
			iwOntModel = OntologyManager.getOntology(je.getOntologyURI());
			Map properties = je.getProperties();
			if (properties != null && properties.size() > 0) {				
				Object[] propNames=properties.keySet().toArray();
				Arrays.sort(propNames);
				result = "<ul>";	
				
				int size=propNames.length;
				for(int i=0; i<size; i++) {
					String propName = (String)propNames[i];
					// The property is looked up before the null check on its value, so every key
					// in the map must resolve in this ontology.
					OntProperty prop = iwOntModel.getProperty(propName);

					Object propValue = properties.get(propName);
					currentPropValue = "";
					if (propValue != null) {
						if (propValue instanceof DataObject) {
							OntClass objCls = ((DataObject)propValue).getOntologyClass();
							if (objCls.equals(Config.PMLListCls) || ((DataObject)propValue).getOntology().isSubClassOf(objCls, Config.PMLListCls)) {
								// if value is ordered list, get its contents
								propValue = PMLObjectManager.getPMLListObjectPropertyValue((DataObject)propValue);
							}
						}
		
						currentPropName = iwOntModel.getPropertyLabel(propName);
						if (currentPropName == null)
							currentPropName = prop.getLocalName();
						// This yields the same URI as prop.getURI(); it is used as the row's
						// tooltip.
						currentPropType = iwOntModel.getProperty(propName).getURI();
						
						if (propValue instanceof ArrayList) {					
							ListIterator propValues = ((ArrayList)propValue).listIterator();
							// With more than one element, each non-empty render becomes an item of
							// a nested list. With one element that element's render is used, and
							// an empty list leaves the value as "".
							if (((ArrayList)propValue).size()>1)
							{
								currentPropValue = "<ul>";
	
								while (propValues.hasNext()) {
									Object value = propValues.next();
									String oneValue = getPropertyValueHTMLString(je, prop, value);
									if (oneValue!=null && !oneValue.equals("")) {
										currentPropValue += "<li>" + oneValue + "</li>";
									}
								}
								currentPropValue += "</ul>";
							} else {
								// Kept as a loop, so if the single element renders empty the value
								// stays "".
								while (propValues.hasNext()) {
									Object value = propValues.next();
									String oneValue = getPropertyValueHTMLString(je, prop, value);
									
									if (oneValue!=null && !oneValue.equals("")) {
										currentPropValue = oneValue;										
									}
								}							
							}
						} else {
							String valueStr = 
								getPropertyValueHTMLString(je, prop, propValue);
							if (valueStr!=null) {								
								if (!valueStr.equals(""))								
									currentPropValue = valueStr;
							}							
						}
						// Rows are keyed by label, so two properties with the same label collapse
						// into one row. The property whose URI sorts last wins.
						propsDisplayMap.put(currentPropName, currentPropValue);
						propsType.put(currentPropName, currentPropType);
					}
				}
		
				// sort the hashmap according key
				Object[] displayPropNames=propsDisplayMap.keySet().toArray();
				Arrays.sort(displayPropNames);
				size = displayPropNames.length;
				for(int j=0; j<size; j++) {
					String disPropName = (String)displayPropNames[j];
					result += "<li><span title=\"" + propsType.get(disPropName) + "\">" 
						+ "<b>" + disPropName + "</b></span>" + ": " + (String)propsDisplayMap.get(disPropName) + "</li>";
				}
				result += "</ul>";
			}
		}
		
		return result;
	}

	/**
	 * Renders one property value as HTML. The tooltip range is taken from the class-specific range
	 * first and falls back to the property's declared range. A datatype value becomes escaped
	 * text, or a shortened link when it parses as a URL. Strings on object properties become links
	 * or are resolved as IW documents. PMLObject and DataObject values are delegated to
	 * getPMLObjectPropertyRenderedHTMLString. Any other value type yields "".
	 */
	static String getPropertyValueHTMLString(DataObject po, OntProperty prop, Object value) {
		String result = "";
		Ontology clsOnt = OntologyManager.getOntology(po.getClassURI());
		Ontology propOnt = OntologyManager.getOntology(prop.getURI());
		// A missing ontology is only reported on stdout. The range lookup below then fails inside
		// its try block, and range falls back to the declared range.
		if (clsOnt == null) System.out.println ("clsont null for" + po.getClassURI());
		if (propOnt == null) System.out.println ("propont null for" + prop.getURI());		
		
		String range = null;
		// Any exception here, such as a null ontology, a missing class or a null range, leaves
		// range null.
		try {
			 range = propOnt.getPropertyRange(
					 clsOnt.getOntClass(po.getClassURI()), prop).getURI();
		} catch (Exception ex) {
			// nop						
		}
		if (range == null && prop.getRange() != null) {
			range = prop.getRange().getURI();
		}

		// The datatype check comes first, so a string on a datatype property is never fetched as
		// an IW document, even when it looks like a URI.
		if (prop.isDatatypeProperty()) {
			String vStr = null;
			if (value instanceof String) {
				vStr = ((String)value).trim();
			} else {
				vStr = value.toString();
			}
			
			result = escapeHtml(vStr);

			// handle the case where value is URI
			
			try {
			     // The URL constructor throws for strings without a known protocol. In that case
			     // the value stays plain escaped text and only strings such as "http:..." or
			     // "file:..." become links.
			     URL testURL = new URL(vStr);
			     if (testURL.getProtocol() != null && testURL.getProtocol().length() > 0) {
			    	 // The link text is the shortened form and the href is the full escaped value.
			    	 String displayStr = getShorttenedURI(vStr);
			    	 result = "<a href=\'" + escapeHtml(vStr) + "\'>" + escapeHtml(displayStr) + "</a>";
			     }
			} catch (Exception ex) {
				// nop						
			}

			result = "<span title=\"" + range + "\">" + result + "</span>" ;
		} else if (value instanceof String) {
			// check if this is uri
			try {
				URI testUri = new URI((String)value);
				// The scheme test ignores case, so "HTTPS" passes, while a "urn" value fails the
				// test and is shown as escaped text.
				if (testUri.getScheme() != null && testUri.getScheme().matches("(?i)https?|ftp|file|mailto")) {
					
					// check if this is an IW document
					String docURI = (String)value;
					// A URI is loaded and rendered as a PML object only when it is both on a
					// preferred host and an IW document. Any other URI becomes a plain external
					// link.
					if (org.solnerix.iw.app.shared.Config.isPreferredHost(docURI) && IWDocHelper.isIWDoc(docURI)) {
						PMLObject valObj = (PMLObject)PMLObjectManager.getPMLObject(docURI);
						result = getPMLObjectPropertyRenderedHTMLString(po, prop, valObj);
					} else {
						result = "<a href=\'" + escapeHtml((String)value) + "\'>" + escapeHtml((String)value) + "</a>";							
					}
				
				} else {
					result = escapeHtml((String)value);
				}
			} catch (URISyntaxException se) {
				// A string that is not a valid URI is shown as escaped text.
				result = escapeHtml((String)value);
			}		
		} else if (value instanceof PMLObject) {
			result = getPMLObjectPropertyRenderedHTMLString(po, prop, (PMLObject)value); 
		} else if (value instanceof DataObject) {
			// A raw DataObject is first turned into a PMLObject, so it can go through the same
			// type dispatch as PMLObject values.
			PMLObject valuePE = (PMLObject)PMLObjectManager.getPMLObjectFromDataObject((DataObject)value);			
			result = getPMLObjectPropertyRenderedHTMLString(po, prop, valuePE);			
		}
		
		return result;
	}
	
	/**
	 * Renders a PML object found as a property value, choosing by runtime type. Node sets, queries
	 * and questions are tested before the generic identified-thing case, and that order decides
	 * which branch an object takes. An object that is not an identified thing, or an identified
	 * thing that is unnamed, is expanded inline through the list builders, which call back into
	 * this method. That mutual recursion is how nested structure becomes nested lists.
	 */
	static String getPMLObjectPropertyRenderedHTMLString(DataObject pe, OntProperty prop, PMLObject propPML) {		
		String result = "";
		try {
			if (propPML instanceof IWNodeSet) {
				// A pattern or rule node set property matches either the local name
				// "hasPatternNodeSet" (any case) or a local name containing "ruleNodeSet". Such a
				// property shows a link to the abstracted-rule view carrying both the node set URI
				// and the owning object's URI, instead of the conclusion.
				if (prop.getLocalName().equalsIgnoreCase("hasPatternNodeSet") || prop.getLocalName().indexOf("ruleNodeSet")>=0) {
					// deal with rule abstraction link
					IWNodeSet peProp = (IWNodeSet)propPML;
					String uriStr = peProp.getIdentifier().getURIString();
					result += "&nbsp;&nbsp;&nbsp;&nbsp;(<a href='" + viewAbstractedRule + URLEncoder.encode(uriStr, "UTF-8") + "&ruleUri=" + URLEncoder.encode(pe.getIdentifier().getURIString(), "UTF-8") + "'b target='_blank'>Rule Abstraction</a>)";					
				} else {
					
					// Any other node set is shown as a conclusion widget labelled "data:" that
					// links to its browse page.
					result = getConclusionWidget((IWNodeSet)propPML, "data:", true);
				}
			} else if (propPML instanceof IWQuery ) {
				IWQuery peProp = (IWQuery)propPML;
				String uriStr = peProp.getIdentifier().getURIString();
				// get query string using sentence render
				
				SentenceRenderer renderer = new SentenceRenderer(peProp, "English");				
				String queryStr = renderer.render();
				// A null render leaves result as "", so the value cell is blank.
				if (queryStr != null) {
					result = "<a href=\"javascript: void openJustification(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\">"
							+ "<span title=\"" + peProp.getClassURI() + "\">"
							+ queryStr + "</span>" 
							+ "</a>";
				}
			} else if (propPML instanceof IWQuestion) {
				IWQuestion peProp = (IWQuestion)propPML;
				String uriStr = peProp.getIdentifier().getURIString();
				
				// escapeHtml returns null only for null input, so a question without content
				// renders as "".
				String question = escapeHtml(peProp.getContentString());
				if (question != null) {
					result = "<a href=\"javascript: void openJustification(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\">"
							+ "<span title=\"" + peProp.getClassURI() + "\">"
							+ question + "</span>" 
							+ "</a>";
				}
				
			} else if (!(propPML instanceof IWIdentifiedThing)) {
				// A PML object that is not an identified thing has no provenance page, so its
				// properties are shown inline instead.
				result = getJustificationElementDetailsHTMLInList(propPML);
			} else {
				IWIdentifiedThing peProp = (IWIdentifiedThing)propPML;
				String uriStr = (peProp.getIdentifier() == null) ? null : peProp.getIdentifier().getURIString();
				String ontClsName = peProp.getOntologyClassName();

				// handle unnamed nodes
				if (Config.isUnnamedConcept(ontClsName) || peProp.getObjectName() == null) {
					result = ProofDetails.getProvenanceDetailsHTMLInList(peProp);
				} else {
					result = 
						"<a href=\"javascript: void openProvenance(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\">" 
							+ "<span title=\"" + peProp.getClassURI() + "\">"
							+ escapeHtml(peProp.getHasName())  + "</span>"
						+ "</a>";
				}
			}
		} catch (UnsupportedEncodingException me) {
			// Java requires every platform to support UTF-8, so this catch only produces the raw
			// identifier URI as a fallback.
			result = propPML.getIdentifier().getURIString();
		}

		return result;
	}

	/**
	 * Renders a standalone object, as opposed to a property value, for the context lists. A node
	 * set becomes its rendered sentence in a pink div, linked to its browse page when withLink is
	 * set. Queries and questions become openJustification links. Everything else is cast to
	 * IWIdentifiedThing, so callers must pass one of these four kinds. Returns null for a null
	 * object.
	 */
	static String getPMLObjectRenderedHTMLString(PMLObject po, boolean withLink) {		
		String result = null;
		
		if (po != null) {
			try {
				if (po instanceof IWNodeSet) {
					IWNodeSet ns = (IWNodeSet)po;
					// add pink div to it
					String uriStr = ns.getIdentifier().getURIString();
					String encodedUri = uriStr;
					try {
						// If encoding fails, the raw URI is used in the link.
						encodedUri = URLEncoder.encode(uriStr, "UTF-8");
					} catch (Exception ex) {
						 
					}
					String nsName = ns.getObjectName();
					SentenceRenderer renderer = new SentenceRenderer(ns, "English");
					String rendered = renderer.render();
					String nsType = PMLJ.NodeSet.getURI();
					
					IWLanguage lang = renderer.getLanguage();
					String rawStr = renderer.getRawString();
					
					// The raw string shows whether the renderer found a sentence. Without one, a
					// linked node set shows its shortened URI and an unlinked one shows "Unknown".
					if (rawStr != null && rawStr.trim().length() > 0) {
						rendered = "<div class=pink>" + rendered + "</div>";
						if (withLink)
							rendered = "<a href=\"BrowseNodeSet?uri=" + encodedUri + "\">" + rendered + "</a>";
					} else {
						if (withLink) {
							rendered = "<div class=pink>" + escapeHtml(getShorttenedURI(uriStr))  + "</div>";
							rendered = "<a href=\"BrowseNodeSet?uri=" + encodedUri + "\">" + rendered + "</a>";
							
						} else {
							rendered = "Unknown";
							rendered = "<div class=pink>" + rendered  + "</div>";
						}
					}
					
					// The tooltip is always the node set class URI, whatever subclass the object
					// has.
					result = "<span title=\"" + nsType + "\">" + rendered + "</span>";
					
				} else if (po instanceof IWQuery) {
					IWQuery peProp = (IWQuery)po;
					String uriStr = peProp.getIdentifier().getURIString();
					// get query string using sentence render
					SentenceRenderer renderer = new SentenceRenderer(peProp, "English");				
					String queryStr = renderer.render();
					if (queryStr != null) {
						result = "<a href=\"javascript: void openJustification(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\">"
							  + "<span title=\"" + peProp.getClassURI() + "\">"
								+ queryStr  + "</span>" 
								+ "</a>";
					}
				} else if (po instanceof IWQuestion) {
					IWQuestion peProp = (IWQuestion)po;
					String uriStr = peProp.getIdentifier().getURIString();
					
					String question = escapeHtml(peProp.getContentString());
					if (question != null) {
						result = "<a href=\"javascript: void openJustification(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\">"
							+ "<span title=\"" + peProp.getClassURI() + "\">"
								+ question + "</span>" 
								+ "</a>";
					}
				} else {
					IWIdentifiedThing pePo = (IWIdentifiedThing)po;
					// handle unsaved object as well, i.e. nonnull PE but null getIdentifier();
					if (pePo.getIdentifier() == null || pePo.getIdentifier().getURIString() == null) {
						// An unsaved object has no URI to link to, so its properties are expanded
						// inline instead.
						result = ProofDetails.getProvenanceDetailsHTMLInList(pePo);
					} else {				
						String uriStr = pePo.getIdentifier().getURIString();
						String ontClsName = pePo.getOntologyClassName();
						result = 
							"<a href=\"javascript: void openProvenance(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\">" 
							+ "<span title=\"" + pePo.getClassURI() + "\">"
							    + escapeHtml(pePo.getHasName()) + "</span>" 

							+ "</a>";
					}
				}
			} catch (UnsupportedEncodingException me) {
				// The fallback is the raw URI when one exists; otherwise result stays null.
				if (po.getIdentifier() != null && po.getIdentifier().getURIString() != null) {
					result = po.getIdentifier().getURIString();
				} 
			}	
		}
		
		return result;
	}
	
	/**
	 * Lists the leaf axioms a node set depends on. AxiomHelper returns a list whose first element
	 * holds the axioms and whose second holds the discharged axioms. These are split by inference
	 * rule into four labelled groups, and each entry is a linked conclusion plus any source links.
	 * With no leaves at all, the result is the node set's own source-usage links, which may be
	 * null.
	 */
	public static String getContextHTMLList(org.solnerix.pml.v2.pmlj.IWNodeSet ns) {
		String content = null;
		
		AxiomHelper ah = new AxiomHelper();
		List axioms = new ArrayList();
		List assertionAxioms = new ArrayList();
		List assumptionAxioms = new ArrayList();
		List discharged = new ArrayList();
		List dischargedAssertions = new ArrayList();
		List dischargedAssumptions = new ArrayList();
		
		IWNodeSet axiom = null;
		IWNodeSet dAxiom = null;
			
		List leafs = ah.getAxiomsWithDischarged(ns);
		if (leafs != null && leafs.size()>0) {
			// A null entry keeps the empty list created above, so the size checks below work
			// without extra null tests.
			if (leafs.get(0) != null)
				axioms = (List)leafs.get(0);
			if (leafs.get(1) != null)
				discharged = (List)leafs.get(1);
			
			if (axioms != null && axioms.size() > 0) {
				ListIterator aIt = axioms.listIterator();
				while (aIt.hasNext()) {
					axiom = (IWNodeSet)aIt.next();
					// Only the assumption rule decides here: every undischarged axiom with any
					// other rule, including none, counts as an assertion.
					if (axiomHasRule(axiom, assumptionRuleURI)) {
						assumptionAxioms.add(axiom);
					} else {
						assertionAxioms.add(axiom);
					}
				}
			}
			
			if (discharged != null && discharged.size() > 0) {
				ListIterator dIt = discharged.listIterator();
				while (dIt.hasNext()) {
					dAxiom = (IWNodeSet)dIt.next();
					// For discharged axioms the test is reversed: only the assertion rule marks an
					// assertion, and everything else counts as an assumption.
					if (axiomHasRule(dAxiom, assertionRuleURI)) {
						dischargedAssertions.add(dAxiom);
					} else {
						dischargedAssumptions.add(dAxiom);
					}
				}
			}
			
			String context = null;
					
			if ((axioms != null && axioms.size()>0)
					|| (discharged != null && discharged.size()>0)) {
				
				// indent context with ul
				context = "<ul>";
				
				// assertion axioms
				if (assertionAxioms.size() > 0) {
					String assertionLabel = null;
					// The group label is singular or plural by count, and unlike the
					// inference-step version it shows no number.
					if (assertionAxioms.size()>1) {
						assertionLabel = "ancestor assertions:";
					} else {
						assertionLabel = "ancestor assertion:";
					}
	
					context += "<li>";
					context += "<b>"+assertionLabel+"</b>";
					context += "<ul>";
					ListIterator ait = assertionAxioms.listIterator();
					while (ait.hasNext()) {
						IWNodeSet tempAxiom = (IWNodeSet)ait.next();
		
						
						// An axiom whose render is null is skipped, so a plural label can head
						// fewer visible items than its count suggests.
						String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
						String source = getSourceUsage(tempAxiom);
						if (tempA!=null) {
							context += "<li>";
							if (source != null) {
								// When source links exist, they and the conclusion share a div
								// with the CSS class hidden_axiom.
								context += "<div class=hidden_axiom>" + tempA + source + "</div>";
							} else {
								context += tempA;
							}
							context += "</li>";							
						} 
					}			
					context += "</ul>";
					context += "</li>";
				}						
					
				// assumption axiom
				if (assumptionAxioms.size() > 0) {
					String assumptionLabel = null;
					if (assumptionAxioms.size()>1) {
						assumptionLabel = "ancestor assumptions:";
					} else {
						assumptionLabel = "ancestor assumption:";
					}
					
					context += "<li>";
					context += "<b>"+assumptionLabel+"</b>";
					context += "<ul>";
					ListIterator ait = assumptionAxioms.listIterator();
					while (ait.hasNext()) {
						IWNodeSet tempAxiom = (IWNodeSet)ait.next();

						String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
						String source = getSourceUsage(tempAxiom);
						if (tempA!=null) {
							context += "<li>";
							if (source != null) {
								context += "<div class=hidden_axiom>" + tempA + source + "</div>";
							} else {
								context += tempA;
							}
							context += "</li>";
						} 
					}			
					context += "</ul>";
					context += "</li>";					
				}		
				
				// discharged assertion
				if (dischargedAssertions.size() > 0) {
					String dischargedAssertionLabel = null;
					if (dischargedAssertions.size()>1) {
						dischargedAssertionLabel = "discharged ancestor assertions:";
					} else {
						dischargedAssertionLabel = "discharged ancestor assertion:";
					}
					
					context += "<li>";
					context += "<b>"+dischargedAssertionLabel+"</b>";
					context += "<ul>";
					ListIterator ait = dischargedAssertions.listIterator();
					while (ait.hasNext()) {
						IWNodeSet tempAxiom = (IWNodeSet)ait.next();
						String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
						String source = getSourceUsage(tempAxiom);
						if (tempA!=null) {
							context += "<li>";
							if (source != null) {
								context += "<div class=hidden_axiom>" + tempA + source + "</div>";
							} else {
								context += tempA;
							}					
							context += "</li>";
						} 
					}			
					context += "</ul>";
					context += "</li>";
				}					
				
				// discharged assumption
				if (dischargedAssumptions.size() > 0) {
					String dischargedAssumptionLabel = null;
					if (dischargedAssumptions.size()>1) {
						dischargedAssumptionLabel = "discharged ancestor assumptions:";
					} else {
						dischargedAssumptionLabel = "discharged ancestor assumption:";
					}
					
					context += "<li>";
					context += "<b>"+dischargedAssumptionLabel+"</b>";
					context += "<ul>";
					ListIterator ait = dischargedAssumptions.listIterator();
					while (ait.hasNext()) {
						IWNodeSet tempAxiom = (IWNodeSet)ait.next();
						String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
						String source = getSourceUsage(tempAxiom);
						if (tempA!=null) {
							context += "<li>";
							if (source != null) {
								// This group wraps entries with the CSS class "hidden", while the
								// other three groups use "hidden_axiom".
								context += "<div class=hidden>" + tempA + source + "</div>";
							} else {
								context += tempA;
							}						
							context += "</li>";
						} 
					}			
					context += "</ul>";
					context += "</li>";
				}
						
				context += "</ul>";
				// context was assigned above, so content is always set on this path. It stays null
				// only when both leaf lists were empty.
				if (context != null) 
					content = context;
			} 		
		} else {
			// if no leaf, get source usage of conclusion
			content = getSourceUsage(ns);
		}
		
		return content;
	}
	
	/**
	 * Lists leaf axioms for an inference step. AxiomHelper returns a flat list of (axioms,
	 * discharged) pairs, and each pair is grouped as in the node-set version, with counts added to
	 * plural labels such as "ancestor assertions(3):". With more than one pair (more than two
	 * entries), each pair becomes an item of an ordered list. With no leaves, the step's own
	 * source-usage links are returned.
	 */
	public static String getContextHTMLList(org.solnerix.pml.v2.pmlj.IWInferenceStep infStep) {
		String content = null;
		
		AxiomHelper ah = new AxiomHelper();
		List axioms = null;
		List assertionAxioms = null;
		List assumptionAxioms = null;
		List discharged = null;
		List dischargedAssertions = null;
		List dischargedAssumptions = null;
		
		IWNodeSet axiom = null;
		IWNodeSet dAxiom = null;
			
		String context = null;
		
		List leafs = ah.getAxiomsWithDischarged(infStep);
		if (leafs != null && leafs.size()>0) {
			// Starting from "" means a step whose pairs are all empty yields "", or an empty
			// ordered list when there are several pairs, rather than null.
			context = "";
			int lSize = leafs.size();
			// For example, four entries give two pairs and so an ordered list of two items, while
			// two entries give one pair and no ordered list.
			if(lSize > 2)
				context += "<ol>\n";
			// leafs holds pairs of (axioms, discharged) lists
			for (int lIdx=0; lIdx<lSize-1; lIdx+=2) {
				// Fresh lists for each pair keep one pair's axioms from leaking into the next
				// pair's groups.
				axioms = new ArrayList();
				discharged = new ArrayList();
				assertionAxioms = new ArrayList();
				assumptionAxioms = new ArrayList();
				dischargedAssertions = new ArrayList();
				dischargedAssumptions = new ArrayList();
			
				if (leafs.get(lIdx) != null)
					axioms = (List)leafs.get(lIdx);
				if (leafs.get(lIdx+1) != null)
					discharged = (List)leafs.get(lIdx+1);
				
				if (axioms != null && axioms.size() > 0) {
					ListIterator aIt = axioms.listIterator();
					while (aIt.hasNext()) {
						axiom = (IWNodeSet)aIt.next();
						if (axiomHasRule(axiom, assumptionRuleURI)) {
							assumptionAxioms.add(axiom);
						} else {
							assertionAxioms.add(axiom);
						}
					}
				}
				
				if (discharged != null && discharged.size() > 0) {
					ListIterator dIt = discharged.listIterator();
					while (dIt.hasNext()) {
						dAxiom = (IWNodeSet)dIt.next();
						if (axiomHasRule(dAxiom, assertionRuleURI)) {
							dischargedAssertions.add(dAxiom);
						} else {
							dischargedAssumptions.add(dAxiom);
						}
					}
				}
						
				// A pair with no axioms emits nothing, not even an empty list item, so the
				// ordered-list numbering skips it.
				if ((axioms != null && axioms.size()>0)
						|| (discharged != null && discharged.size()>0)) {
					
					// indent context with ul
					if(lSize > 2)
						context += "<li>";
					context += "<ul>";
					
					// assertion axioms
					if (assertionAxioms.size() > 0) {
						int aaSize = assertionAxioms.size();
						String assertionLabel = null;
						if (aaSize>1) {
							// The count is the number of classified axioms, not the number
							// actually rendered below.
							assertionLabel = "ancestor assertions(" + aaSize+"):";
						} else {
							assertionLabel = "ancestor assertion:";
						}
		
						context += "<li>";
						context += "<b>"+assertionLabel+"</b>";
						context += "<ul>";
						ListIterator ait = assertionAxioms.listIterator();
						while (ait.hasNext()) {
							IWNodeSet tempAxiom = (IWNodeSet)ait.next();
							String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
							String source = getSourceUsage(tempAxiom);
							if (tempA!=null) {
								context += "<li>";					
								if (source != null) {
									context += "<div class=hidden_axiom>" + tempA + source + "</div>";
								} else {
									context += tempA;
								}							
								context += "</li>";
							} 
						}			
						context += "</ul>";
						context += "</li>";
					}						
						
					// assumption axiom
					if (assumptionAxioms.size() > 0) {
						int aaSize = assumptionAxioms.size();
						String assumptionLabel = null;
						if (aaSize>1) {
							assumptionLabel = "ancestor assumptions(" + aaSize+"):";
						} else {
							assumptionLabel = "ancestor assumption:";
						}
						
						context += "<li>";
						context += "<b>"+assumptionLabel+"</b>";
						context += "<ul>";
						ListIterator ait = assumptionAxioms.listIterator();
						while (ait.hasNext()) {
							IWNodeSet tempAxiom = (IWNodeSet)ait.next();
							String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
							String source = getSourceUsage(tempAxiom) ;
							if (tempA!=null) {
								context += "<li>";
								if (source != null) {
									context += "<div class=hidden_axiom>" + tempA + source + "</div>";
								} else {
									context += tempA;
								}
								context += "</li>";
							} 
						}			
						context += "</ul>";
						context += "</li>";					
					}		
					
					// discharged assertion
					if (dischargedAssertions.size() > 0) {
						int daSize = dischargedAssertions.size();
						String dischargedAssertionLabel = null;
						if (daSize>1) {
							dischargedAssertionLabel = "discharged ancestor assertions(" + daSize + "):";
						} else {
							dischargedAssertionLabel = "discharged ancestor assertion:";
						}
						
						context += "<li>";
						context += "<b>"+dischargedAssertionLabel+"</b>";
						context += "<ul>";
						ListIterator ait = dischargedAssertions.listIterator();
						while (ait.hasNext()) {
							IWNodeSet tempAxiom = (IWNodeSet)ait.next();
							String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);							
							String source = getSourceUsage(tempAxiom);
							if (tempA!=null) {
								context += "<li>";
								if (source != null) {
									context += "<div class=hidden_axiom>" + tempA + source + "</div>";
								} else {
									context += tempA;
								}						
								context += "</li>";
							} 
						}			
						context += "</ul>";
						context += "</li>";
					}					
					
					// discharged assumption
					if (dischargedAssumptions.size() > 0) {
						int daSize = dischargedAssumptions.size();
						String dischargedAssumptionLabel = null;
						if (daSize>1) {
							dischargedAssumptionLabel = "discharged ancestor assumptions(" + daSize + "):";
						} else {
							dischargedAssumptionLabel = "discharged ancestor assumption:";
						}
						
						context += "<li>";
						context += "<b>"+dischargedAssumptionLabel+"</b>";
						context += "<ul>";
						ListIterator ait = dischargedAssumptions.listIterator();
						while (ait.hasNext()) {
							IWNodeSet tempAxiom = (IWNodeSet)ait.next();
							String tempA = getPMLObjectRenderedHTMLString(tempAxiom, true);
							String source = getSourceUsage(tempAxiom);
							if (tempA!=null) {
								context += "<li>";
								if (source != null) {
									// As in the node-set version, discharged assumptions use the
									// class "hidden" rather than "hidden_axiom".
									context += "<div class=hidden>" + tempA + source + "</div>";
								} else {
									context += tempA;
								}						
								context += "</li>";
							} 
						}			
						context += "</ul>";
						context += "</li>";
					}
							
					context += "</ul>";
					if(lSize > 2)
						context += "</li>";
				} 
			}
			if(lSize > 2)
				context += "</ol>\n";
			if (context != null) 
				content = context;
		} else {
			// if no leaf, get source usage of conclusion
			content = getSourceUsage(infStep);
		}
		
		return content;
	}	

	/**
	 * Builds source links for a node set from the source usage of its selected inference step.
	 * With a source URI the result is an openProvenance link. Otherwise it is an openURLSource
	 * link carrying the source-info string unencoded. A document-fragment usage adds a "source
	 * usage" link, and a v1 usage adds a "source" link. Returns null when there is no step, no
	 * source usage or no source-info string.
	 */
	private static String getSourceUsage(org.solnerix.pml.v2.pmlj.IWNodeSet ns) {
		String suLink = null;			
		
		IWInferenceStep infStep = ns.getSelectedInferenceStep();
		if (infStep != null) {
			String srcUsgStr = null;
			IWSourceUsage su = infStep.getHasSourceUsage();
			IWSource source = null;
			String srcUri = null;
			String srcName = null;
			
			if (su != null) {
				srcUsgStr = su.getSourceInfoStringFormat();
				source = su.getHasSource();
				if (source != null) {
					srcName = source.getHasName();
					srcUri = (source.getIdentifier() == null) ? null : source.getIdentifier().getURIString();
					try {
						// If the source has no identifier, or encoding fails, the exception is
						// swallowed. srcUri then keeps its earlier value, and a null value selects
						// the openURLSource link below.
						srcUri = URLEncoder.encode(srcUri, "UTF-8");
					} catch (Exception ex) {
						// nop	
					}
				}
			}

			// Only the source-info string decides whether any link is made. A source with a URI
			// but no info string gives null.
			if (srcUsgStr != null) { // SU exists, add pop up link
				
				if (srcUri != null) {
					suLink = "<A CLASS=\"unadornment\" HREF=\"javascript: void openProvenance(\'" 
					+ srcUri
					+ "');\">source provenance</A>";
				} else {
					suLink = "<A CLASS=\"unadornment\" HREF=\"javascript: void openURLSource(\'" 
					 + "RenderSourceUsageInfo?srcUsgStr="
					+ srcUsgStr
					+ "');\">source provenance</A>";					
				}
				
				// A document-fragment link is joined with ", ". The v1 link in the next branch is
				// appended with no separator.
				if (su.isSourceDocumentFragment()) {
					String suStr = su.getSourceUsageStringForDocumentFragmentSource();
					if (suStr!=null) {
						if (suLink==null) {
							suLink = "";
						} else {
							suLink += ", ";
						}
						suLink += "<A CLASS=\"unadornment\" HREF=\"javascript: void openURLSourceUsage(\'" 
							+ "RenderSourceUsage?srcUsgStr="							
							+ suStr
							+ "');\">" + "source usage " + "</A>";
					}
				} else if (su.isV1SourceUsage()) {
					String suStr = su.getV1SourceUsageString();
					if (suStr!=null) {
						suLink += "<A CLASS=\"unadornment\" HREF=\"javascript: void openURLSourceUsage(\'" 
							+ "RenderV1SourceUsage?srcUsgStr="							
							+ suStr	
							+ "');\">" + "source" + "</A>";
					}					
				}
			}
		} 
		
		return suLink;		
	}
	
	/**
	 * Same link building as the node-set overload, but it takes the inference step directly
	 * instead of the node set's selected step. A null step gives null.
	 */
	private static String getSourceUsage(org.solnerix.pml.v2.pmlj.IWInferenceStep infStep) {
		String suLink = null;			
		if (infStep != null) {
			String srcUsgStr = null;
			IWSourceUsage su = infStep.getHasSourceUsage();
			IWSource source = null;
			String srcUri = null;
			String srcName = null;
			
			if (su != null) {
				srcUsgStr = su.getSourceInfoStringFormat();
				source = su.getHasSource();
				if (source != null) {
					srcName = source.getHasName();
					srcUri = (source.getIdentifier() == null) ? null : source.getIdentifier().getURIString();
					try {
						srcUri = URLEncoder.encode(srcUri, "UTF-8");
					} catch (Exception ex) {
						// nop	
					}
				}
			}

			if (srcUsgStr != null) { // SU exists, add pop up link
				
				if (srcUri != null) {
					suLink = "<A CLASS=\"unadornment\" HREF=\"javascript: void openProvenance(\'" 
					+ srcUri 
					+ "');\">source provenance</A>";
				} else {
					suLink = "<A CLASS=\"unadornment\" HREF=\"javascript: void openURLSource(\'" 
					+ "RenderSourceUsageInfo?srcUsgStr="					
					+ srcUsgStr
					+ "');\">source provenance</A>";					
				}
				
				// As in the node-set overload, the fragment link gets a ", " separator and the v1
				// link gets none.
				if (su.isSourceDocumentFragment()) {
					String suStr = su.getSourceUsageStringForDocumentFragmentSource();
					if (suStr!=null) {
						if (suLink==null) {
							suLink = "";
						} else {
							suLink += ", ";
						}
						suLink += "<A CLASS=\"unadornment\" HREF=\"javascript: void openURLSourceUsage(\'" 
							+ "RenderSourceUsage?srcUsgStr="							
							+ suStr
							+ "');\">" + "source usage " + "</A>";
					}
				} else if (su.isV1SourceUsage()) {
					String suStr = su.getV1SourceUsageString();
					if (suStr!=null) {
						suLink += "<A CLASS=\"unadornment\" HREF=\"javascript: void openURLSourceUsage(\'" 
							+ "RenderV1SourceUsage?srcUsgStr="							
							+ suStr	
							+ "');\">" + "source" + "</A>";
					}					
				}
			}
		} 
		
		return suLink;		
}
	
	/**
	 * Builds a DisplayEntity tree for an object instead of HTML. The top entity's label and label
	 * type are the ontology class label and class URI, and its value is an ArrayList with one
	 * entity per non-null property. Entries follow the map's iteration order and are not sorted.
	 * Returns null for a null object or an empty property map.
	 */
	public static DisplayEntity getPMLObjectDisplayEntity(PMLObject pe) {
		DisplayEntity result = null;

		String displayLabel = null;
		String displayLabelType = null;
		String displayValueType = null;
		String displayValueLink = null;
				
		Ontology ont = null;
		Map propsDisplayMap = new HashMap();
		Map propsType = new HashMap();
		String currentPropName = null;
		String currentPropType = null;
		String currentPropValue = null;
		
		if (pe != null) {
			ont = OntologyManager.getOntology(pe.getOntologyURI());			
			Map properties = pe.getProperties();
			if (properties != null && properties.size() > 0) {				
				displayLabelType = pe.getClassURI();
				displayLabel = ont.getOntClassLabel(displayLabelType);
				Object displayValue = new ArrayList();
				
				Object[] propURIs=properties.keySet().toArray();
				
				int size=propURIs.length;
				for(int i=0; i<size; i++) {
					String propUri = (String)propURIs[i];

					Object propValue = properties.get(propUri);
					// A new entity is made for each property, but it is added to the list only
					// when the property value is non-null.
					DisplayEntity currentPropDisplay = new DisplayEntity();
					OntProperty prop = ont.getProperty(propUri);
					
					if (propValue != null) {
						if (propValue instanceof DataObject) {
							OntClass objCls = ((DataObject)propValue).getOntologyClass();
							// Ordered-list containers are unwrapped here, as in the HTML builders.
							if (objCls.equals(Config.PMLListCls) || ((DataObject)propValue).getOntology().isSubClassOf(objCls, Config.PMLListCls)) {
								// if value is ordered list, get its contents
								propValue = PMLObjectManager.getPMLListObjectPropertyValue((DataObject)propValue);
							}
						}
		
						currentPropDisplay.setLabel(ont.getPropertyLabel(prop));
						currentPropDisplay.setLabelType(prop.getURI());
						
						// For a list value, the property entity's value is a list holding one
						// child entity per element, null children included.
						if (propValue instanceof ArrayList) {					
							ListIterator propValues = ((ArrayList)propValue).listIterator();
							List valueList = new ArrayList();

							while (propValues.hasNext()) {
								Object value = propValues.next();
								DisplayEntity oneValue = getPropertyValueDisplayEntity(pe, prop, value);
								valueList.add(oneValue);
							}
							currentPropDisplay.setValue(valueList);
						} else {
							DisplayEntity oneValue = getPropertyValueDisplayEntity(pe, prop, propValue);
							// For a string, the child's value, link and type are copied onto the
							// property entity, which keeps the tree flat. Any other value keeps
							// its child entity nested as the value.
							if (propValue instanceof String) {
								currentPropDisplay.setValue(oneValue.getValue());
								currentPropDisplay.setValueLink(oneValue.getValueLink());
								currentPropDisplay.setValueType(oneValue.getValueType());									
							} else {
								currentPropDisplay.setValue(oneValue);	
							}
						}
						((ArrayList)displayValue).add(currentPropDisplay);
					}
				}

				result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
			}
		} 
		return result;
	}
	
	/**
	 * Builds the display entity for one property value. Unlike the HTML path, the declared range
	 * is preferred here and the class-specific range is the fallback. Datatype values become
	 * trimmed text. Object-property values resolve to linked entities, or are expanded through
	 * getPMLObjectDisplayEntity when unsaved. A property that is neither a datatype nor an object
	 * property gives null.
	 */
	private static DisplayEntity getPropertyValueDisplayEntity(PMLObject pe, OntProperty prop, Object value) {
		DisplayEntity result = null;
		String displayLabel = null;
		String displayLabelType = null;
		String displayValueType = null;
		String displayValueLink = null;
		
		Ontology clsOnt = OntologyManager.getOntology(pe.getClassURI());
		Ontology propOnt = OntologyManager.getOntology(prop.getURI());
		
		displayLabel = propOnt.getPropertyLabel(prop);
		displayLabelType = prop.getURI();
		
		if (prop.getRange() != null) {
			displayValueType = prop.getRange().getURI();
		} else if (propOnt.getPropertyRange(
					clsOnt.getOntClass(pe.getClassURI()), prop) != null) {
			// The class-specific range is computed a second time here only to read its URI.
			displayValueType = propOnt.getPropertyRange(
					clsOnt.getOntClass(pe.getClassURI()), prop).getURI();
		} else {
			System.out.println ("can not get value type for " + displayLabelType);
		} 		
		
		if (prop.isDatatypeProperty()) {
			Object displayValue = null;
			
			if (value instanceof String) {
				displayValue = ((String)value).trim();								
			} else {
				displayValue = value.toString();
			}
			result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
		} else if (prop.isObjectProperty()) {
			if (value instanceof String) {
				try {
					URI testUri = new URI((String)value);
					Object displayValue = null;
					String uriStr = (String)value;
					// Any non-empty scheme passes here, unlike the fixed scheme list in the HTML
					// path. For example, "urn:a" reaches the IW document check.
					if (testUri.getScheme() != null && testUri.getScheme().length() > 0) {
						
						// check if this is an IW document
						if (org.solnerix.iw.app.shared.Config.isPreferredHost(uriStr) && IWDocHelper.isIWDoc(uriStr)) {						    
							result = getPropertyStringValueDisplayEntity(pe, prop, uriStr);
						} else {												
							// For an external or schemeless string, the string is both value and
							// link and the type becomes the property URI.
							displayValueType = prop.getURI();
							displayValue = uriStr;
							displayValueLink = uriStr;
							result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
						}
					} else {											
						displayValueType = prop.getURI();
						displayValue = uriStr;
						displayValueLink = uriStr;
						result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
					}
				} catch (Exception ex) {
					// A string the URI parser rejects is kept as the value with no link.
					displayValueType = prop.getURI();
					Object displayValue = value;
					result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
				}
			} else if (value instanceof PMLObject) {
				// see if it is saved
				if (((PMLObject)value).getIdentifier() != null && ((PMLObject)value).getIdentifier().getURIString() != null ) {
					String uriStr = ((PMLObject)value).getIdentifier().getURIString();
					result = getPropertyStringValueDisplayEntity(pe, prop, uriStr);
				} else {
					result = getPMLObjectDisplayEntity((PMLObject)value);
				}
				
			} else if (value instanceof DataObject) {
				PMLObject valuePE = (PMLObject)PMLObjectManager.getPMLObjectFromDataObject((DataObject)value);		
				// see if it is saved
				String uriStr = (valuePE.getIdentifier() == null) ? null : valuePE.getIdentifier().getURIString();
				if (uriStr != null) {
					result = getPropertyStringValueDisplayEntity(pe, prop, uriStr);					
				} else {
					result = getPMLObjectDisplayEntity(valuePE);
				}
			}
		}
		
		return result;
	}

	/**
	 * Builds the display entity for a URI by dispatching on the document type that IWDocHelper
	 * reports: node set, query, question, or any other identified thing. Node sets link to their
	 * browse page, queries and questions to openJustification, and named things to openProvenance.
	 * An unnamed thing becomes a nested entity of the whole object. A query whose render is null
	 * gives null.
	 */
	static DisplayEntity getPropertyStringValueDisplayEntity(PMLObject pe, OntProperty prop, String uriStr) {
		DisplayEntity result = null;
		String displayLabel = null;
		String displayLabelType = null;
		String displayValueType = null;
		String displayValueLink = null;
		Object displayValue = null;
		Ontology ont = OntologyManager.getOntology(prop.getURI());
		
		displayLabel = ont.getPropertyLabel(prop.getURI());
		displayLabelType = prop.getURI();
		
		try {
			// check if this is an IW document
			if (IWDocHelper.getIWType(uriStr).equalsIgnoreCase("NodeSet")) {
				IWNodeSet peProp = PMLObjectManager.getNodeSet(uriStr);
				
				SentenceRenderer renderer = new SentenceRenderer(peProp, "English");				
				String conclusion = renderer.render();
				// A blank or null render falls back to showing the URI itself.
				if (conclusion == null || (conclusion != null && conclusion.trim().length()==0)) {
					conclusion = uriStr;	
				}
				displayValue = conclusion;
				displayValueLink = "BrowseNodeSet?uri=" + URLEncoder.encode(uriStr, "UTF-8");
				displayValueType = peProp.getClassURI();
				// This is the same pattern/rule node set test as in the HTML renderer. Such a
				// property replaces the conclusion with a "Rule Abstraction" link that also
				// carries the owning object's URI.
				if (prop.getLocalName().equalsIgnoreCase("hasPatternNodeSet") || prop.getLocalName().indexOf("ruleNodeSet")>=0) {
					// deal with rule abstraction link
					displayValue = "Rule Abstraction";
					displayValueLink = "ViewAbstractedRule?url=" + URLEncoder.encode(uriStr, "UTF-8") + "&ruleUri=" + URLEncoder.encode(pe.getIdentifier().getURIString(), "UTF-8");
				}
				
				result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);	
				
			} else if (IWDocHelper.getIWType(uriStr).equalsIgnoreCase("Query")) {
				IWQuery peProp = PMLObjectManager.getQuery(uriStr);
				// get query string using sentence render
				SentenceRenderer renderer = new SentenceRenderer(peProp, "English");				
				String queryStr = renderer.render();
				if (queryStr != null) {
					displayValue = queryStr;
					displayValueType = peProp.getClassURI();
					displayValueLink = "javascript: void openJustification(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\"";					
					ont = OntologyManager.getOntology(prop.getURI());
					displayLabel = ont.getPropertyLabel(prop.getURI());
					displayLabelType = prop.getURI();
					result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
				}
			} else if (IWDocHelper.getIWType(uriStr).equalsIgnoreCase("Question")) {
				IWQuestion peProp = (IWQuestion)PMLObjectManager.getPMLObject(uriStr);
				String question = peProp.getContentString();				
				if (question != null) {
					displayValue = question;
					displayValueType = peProp.getClassURI();
					displayValueLink = "javascript: void openJustification(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\"";					
					result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
				}
			} else {			
				IWIdentifiedThing peProp = (IWIdentifiedThing)PMLObjectManager.getPMLObjectFromURI(uriStr);
				String ontClsName = peProp.getOntologyClassName();

				// handle unnamed nodes
				if (Config.isUnnamedConcept(ontClsName) || peProp.getObjectName() == null) {
					// An unnamed target has no useful name to show, so the whole object is
					// expanded as a nested entity.
					result = getPMLObjectDisplayEntity(peProp);
				} else {				
					displayValue = peProp.getHasName();
					displayValueType = peProp.getClassURI();
					displayValueLink = "javascript: void openProvenance(\'" + URLEncoder.encode(uriStr, "UTF-8") + "');\"";					
					result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
				}
			}
		} catch (UnsupportedEncodingException me) {
			// The encoding fallback shows the raw URI as both value and link and keeps whatever
			// type had been set.
			displayValue = uriStr;
			displayValueLink = uriStr;
			result = new DisplayEntity(displayLabel, displayLabelType, displayValue, displayValueType, displayValueLink);
		}
				
		return result;		
	}
	
	static String getConclusionWidget(IWNodeSet ns, String displayLabel, boolean withLink) {
		// Delegates with sentenceCrossed set to false, so the sentence is not struck through.
		return getConclusionWidget(ns, displayLabel, withLink, false);
	}
	
	/**
	 * Renders a node set conclusion with a toggle that reveals which language rendered it and the
	 * source text it came from. The pretty string is used when non-empty, otherwise the raw
	 * string. If neither has visible text, the result is the escaped URI as a link, or "Unknown",
	 * without the label. Returns null for a null node set.
	 */
	static String getConclusionWidget(IWNodeSet ns, String displayLabel, boolean withLink, boolean sentenceCrossed) {
		String result = null;
		String rawStr = null;
		String rendered = null;
		IWLanguage language = null;
		String conclusionStr = null;
		
		String uriStr = null;
		String encodedUri = null;
		String nsName = null;
		
		if (ns!=null) {
			// The identifier is dereferenced without a check, so the node set must be saved.
			uriStr = ns.getIdentifier().getURIString();
			encodedUri = uriStr;
			try {
				encodedUri = URLEncoder.encode(uriStr, "UTF-8");								
			} catch (Exception ex) {
				
			}
			nsName = ns.getObjectName();

			SentenceRenderer renderer = new SentenceRenderer(ns, "English");
			rendered = renderer.render();
			language = renderer.getLanguage();
			rawStr = renderer.getPrettyString();
			if (rawStr == null || (rawStr != null && rawStr.length()<1)) {
				rawStr = renderer.getRawString();
			}
			if (rawStr != null && rawStr.trim().length() > 0) {
				if (withLink) {
					rendered = "<a href=\"BrowseNodeSet?uri=" + encodedUri + "\">" + rendered + "</a>";
				}
				conclusionStr = "";
				
				rawStr = "<span style=\"color:gray\"><i>&nbsp;&nbsp;&nbsp;" + rawStr + "</i></span>";					
				// This credit is used when the renderer reports no language; a known language
				// replaces it with an openProvenance link.
				String langLink = "<b>IW-Text-Printer</b>";				
				
				if (language != null) {
					String langName = language.getHasName();
					String langCls = language.getClassURI();
					String langUri = language.getIdentifier().getURIString();
					String encodedLanguageURI = langUri;
					try {
						encodedLanguageURI = URLEncoder.encode(langUri, "UTF-8");								
					} catch (Exception ex) {		    	
				    	 
					}
					langLink = "<span title=\"" + langCls + "\">" + langName + "</span>";
					langLink = "<a href=\"javascript: void openProvenance('" + encodedLanguageURI + "');\">" + langLink + "</a>";
				}
				
				conclusionStr = conclusionStr + "The conclusion is renderred by " + langLink;
	    		// append raw string after language
	    		conclusionStr += " from:<br>";
				
	    		conclusionStr += rawStr; 
				
				// The toggle ids are built from the node set's object name. Two widgets for the
				// same node set on one page share ids, so the toggle acts on whichever element the
				// page finds first.
				result = "<b>" + displayLabel + "</b>"
	    		 + "<a id=\"concControl" + nsName + "\" href=\"javascript:toggle(\'concText" 
						+ nsName + "\', \'concControl" + nsName + "\', '>', '<');\">"
						+ "<label class=\"adornment\"> > </label></a><br>"
						+ "<div id=\"concText" + nsName + "\" style=\"display: none\">" 
						+ conclusionStr + "</div>";					

				// With sentenceCrossed set, the rendered sentence follows the hidden block inside
				// strike tags.
				if (sentenceCrossed) {
					result += "<strike>" + rendered + "</strike>";
				} else
					result += rendered;
			} else {
				if (withLink) {
					result = "<a href=\"BrowseNodeSet?uri=" + encodedUri + "\">" + escapeHtml(uriStr) + "</a>";
				} else {
					result = "Unknown";
				}
			}
		}	
		
		return result;		
	}

	/**
	 * Variant of the conclusion widget: the sentence is shown bold in a pink div. A "show
	 * metadata" toggle reveals a list holding the rendering credit and the caller's additions,
	 * which are inserted as HTML without escaping. With no sentence, only the additions can
	 * produce metadata. For example, a node set without text and with null additions yields only
	 * the pink div with its URI or "Unknown".
	 */
	static String getConclusionMetadata(IWNodeSet ns, String displayLabel, boolean withLink, boolean sentenceCrossed, String additions) {
		String result = null;
		String rawStr = null;
		String rendered = null;
		IWLanguage language = null;
		String conclusionStr = null;
		
		String uriStr = null;
		String encodedUri = null;
		String nsName = null;
		
		if (ns!=null) {
			uriStr = ns.getIdentifier().getURIString();
			encodedUri = uriStr;
			try {
				encodedUri = URLEncoder.encode(uriStr, "UTF-8");								
			} catch (Exception ex) {
				
			}
			nsName = ns.getObjectName();

			SentenceRenderer renderer = new SentenceRenderer(ns, "English");
			rendered = renderer.render();
			language = renderer.getLanguage();
			rawStr = renderer.getPrettyString();
			if (rawStr == null || (rawStr != null && rawStr.length()<1)) {
				rawStr = renderer.getRawString();
			}
			if (rawStr != null && rawStr.trim().length() > 0) {
				
				// add pink div to rendered
				rendered = "<div class=pink><b>" + rendered + "</b></div>";
				
				if (withLink) {
					rendered = "<a href=\"BrowseNodeSet?uri=" + encodedUri + "\">" + rendered + "</a>";
				}
				conclusionStr = "";
				
				rawStr = "<span style=\"color:gray\"><i>&nbsp;&nbsp;&nbsp;" + rawStr + "</i></span>";					
				String langLink = "<b>IW-Text-Printer</b>";				
				
				if (language != null) {
					String langName = language.getHasName();
					String langCls = language.getClassURI();
					String langUri = language.getIdentifier().getURIString();
					String encodedLanguageURI = langUri;
					try {
						encodedLanguageURI = URLEncoder.encode(langUri, "UTF-8");								
					} catch (Exception ex) {		    	
				    	 
					}
					langLink = "<span title=\"" + langCls + "\">" + langName + "</span>";
					langLink = "<a href=\"javascript: void openProvenance('" + encodedLanguageURI + "');\">" + langLink + "</a>";
				}
				
				conclusionStr = conclusionStr + "The conclusion is renderred by " + langLink;
	    		// append raw string after language
	    		conclusionStr += " from:<br>";
				
	    		conclusionStr += rawStr; 
	    		
			} else {
				if (withLink) {
					rendered = "<a href=\"BrowseNodeSet?uri=" + encodedUri + "\">" + "<div class=pink>" + escapeHtml(uriStr) + "</div>" + "</a>";
				} else {
					rendered = "<div class=pink>Unknown</div>";
				}
			}	
			
			String metadata = null;
			// conclusionStr is non-null only when a sentence was found, so each metadata item
			// appears independently.
			if (conclusionStr != null || additions != null) {
				
				metadata = "<ul>";
				if (conclusionStr != null) {
					metadata += "<li>" + conclusionStr + "</li>";
				}
				if (additions != null) {				
					metadata += "<li>" + additions + "</li>";
				}
				metadata += "</ul>";
			}
			
			result = rendered;
			
			// The toggle ids again come from the object name, and the labels switch between "show
			// metadata" and "hide metadata".
			if (metadata != null) {
				result += "<br>"
				+ "<a id=\"concControl" + nsName  
				+ "\" href=\"javascript:toggle(\'concText" 
						+ nsName + "\', \'concControl" + nsName + "\', \'show metadata\', \'hide metadata\');\">"
						+ "<label class=\"adornment\">show metadata</label></a><br>"
						+ "<div id=\"concText" + nsName + "\" class=showhide style=\"display: none\">" 
						+ metadata + "</div>";					
			}
		}	
		
		return result;		
	}


	/**
	 * Reports whether the node set's selected inference step uses the given rule, comparing the
	 * rule's identifier URI with ToolURI.equalURI. It returns false whenever the node set, rule
	 * URI, step, rule or identifier is missing.
	 */
	private static boolean axiomHasRule(IWNodeSet ns, String ruleURI){
		boolean result = false;
		// The single & evaluates both null comparisons, which has the same result as && because
		// neither side has side effects.
		if (ns!=null & ruleURI!=null) {
			IWInferenceStep infStep = ns.getSelectedInferenceStep();
			if (infStep != null) {
				IWInferenceRule rule = infStep.getHasInferenceRule();
				if (rule != null && rule.getIdentifier() != null && rule.getIdentifier().getURIString()!=null) {
					String uri = rule.getIdentifier().getURIString();
					result = ToolURI.equalURI(ruleURI, uri);
				}
			}
		}	
		return result;
	}
	
	/**
	 * Replaces the five characters that are special in HTML text and in quoted attribute values.
	 * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A URI longer than 35 characters keeps its first 25 and last 10 characters, joined by "...".
	 * A 50-character URI therefore becomes 38 characters. Shorter strings and null are returned
	 * unchanged.
	 */
	static String getShorttenedURI(String inURI) {
		String result = inURI;
		if (inURI!=null) {
			String displayStr = inURI;		
			 if (displayStr.length()>35) {
				 displayStr = displayStr.substring(0, 25) 
				 	+ "..." + displayStr.substring(displayStr.length()-10);
				 result = displayStr;
			 }
		}
		return result; 
	}

	static String getRandomString() {
		// get random number		
		Random randomGen = new Random(System.currentTimeMillis());
		int rNum = randomGen.nextInt();
		
		return Integer.toString(rNum);
	}
	
}
