/*
 * Classifies a document as "Query", "Question", "NodeSet" or "Other", either from its text or from
 * its parsed XML. Both get methods load the text, from a URL through GetURLContents or from a
 * file, and pass it to getFromContent. getFromContent tests substrings against the RDF tag and the
 * spec URIs in IWContext.iwSpecURIs. xgetIWType instead parses the document with Xerces and
 * matches elements whose rdf:about equals the document's own URL.
 */
package org.solnerix.iw.app.browser.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Iterator;

import org.apache.xerces.parsers.DOMParser;
import org.solnerix.iw.app.util.config.IWContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class URLType {
	final public static String URL = "url";
	final static public String RDF_TAG = "<rdf:RDF";
	final static public String RDF_NODE_NAME = "rdf:RDF";
	
	/**
	 * Get the type of the document referred to by the URL
	 * The types include: NodeSet, Query, Question, Other
	 * 
	 * @param String with the URL
	 * @return String with the type
	 */

	public static String get(String
	 url) {
		String content = null;
		try{
			content = GetURLContents.exec(url);
		}catch (Exception e) {
			System.out.println("GetURLContents for "+url+" failed.");
			e.printStackTrace();
			return "Other";
		}
		return URLType.getFromContent(content); 
	}

	/**
	 * Get the type of the document contained in the File.
	 * The types include: NodeSet, Query, Question, Other
	 * 
	 * @param File with the file
	 * @return String with the type
	 */
	public static String get(File file) {
		String content = "";
		String line = "";
		// Lines are joined without their line breaks before the substring tests run.
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			while( (line = in.readLine()) != null)
				content += line;
		} catch (Exception e) {
			e.printStackTrace();
			return "Other";
		}
		
		// An empty file returns null, unlike the "Other" returned when reading fails.
		if (content.equals("")) return null;
		else return URLType.getFromContent(content); 
	}

	/**
	 * Get the type of the document from the already read RDF file.
	 * The types include: NodeSet, Query, Question, Other
	 * 
	 * @param String with the content of the RDF file
	 * @return String with the type
	 */
	protected static String getFromContent(String content) {
		// A document must contain both the "<rdf:RDF" tag and at least one spec URI before its
		// element tags are examined; if either is missing the result is "Other".
		if (content.indexOf(RDF_TAG) == -1)
			return "Other";
		
		boolean containsIWSpecUri = false;
		Iterator specUriIterator = IWContext.iwSpecURIs.iterator();
		while( specUriIterator.hasNext() ) {
			String currentUri = (String) specUriIterator.next();
			System.out.println("URLType: comparing "+currentUri);
			if( content.indexOf(currentUri) > -1) {
				System.out.println("URLType: found");
				containsIWSpecUri = true;
			}
		}
		
		if( !containsIWSpecUri )
			return "Other";
			
		System.out.println("indes of nodeset:"+content.indexOf("<iw:NodeSet rdf:about"));
		// The order of tests sets priority: a Query counts only when no iw:fromQuery appears, then
		// Question, then NodeSet. Text holding a Query with iw:fromQuery plus a NodeSet is
		// therefore classed "NodeSet".
		if (content.indexOf("<iw:Query rdf:about") > -1 && content.indexOf("<iw:fromQuery") == -1) {
			return "Query";
		} else if (content.indexOf("<iw:Question rdf:about") > -1) {
			return "Question";
		} else if (content.indexOf("<iw:NodeSet rdf:about") > -1) {
			return "NodeSet";
		} else {
			System.out.println("[URLType] " + " is of an unknown type.");
			return "Other";
		}
	}

	public static String xgetIWType(String uriStr) {
		String result = "Other";
		Document rootDoc = null;
		Element rootElem = null;
		String iwStr = null;
		try {
			DOMParser parser = new DOMParser();
			// Do not resolve external entities or external DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(uriStr);
			rootDoc = parser.getDocument();
			rootElem = rootDoc.getDocumentElement();

			NamedNodeMap attrs = rootElem.getAttributes();
			int attrCount = attrs.getLength();
			Attr attr;

			// Find the extension type
			for (int i = 0; i < attrCount; i++) {
				attr = (Attr) attrs.item(i);
				// Picks root attributes whose names end in ":iw", such as an xmlns:iw declaration,
				// and reads each value as the spec URL.
				if (attr.getName().endsWith(":iw")) {
					iwStr = attr.getValue();

					// Find known extensions for document
					URL iwSpecURL = new URL(iwStr);
					Iterator specUriIterator = IWContext.iwSpecURIs.iterator();
					boolean isIWDoc = false;
					while (specUriIterator.hasNext() && !isIWDoc) {
						String currentIWUri = (String) specUriIterator.next();
						// URLs are compared as java.net.URL objects, so a malformed or empty spec
						// URI or rdf:about value throws and ends in the failure path below.
						if (iwSpecURL.equals(new URL(currentIWUri))) {
							URL inUrl = new URL(uriStr);
							isIWDoc = true;

							NodeList iwNSs =
								rootElem.getElementsByTagName("iw:NodeSet");
							Element nsn = null;
							int nns = iwNSs.getLength();
							for (int j = 0; j < nns; j++) {
								nsn = (Element) iwNSs.item(j);
								if (inUrl.equals(
									new URL(nsn.getAttribute("rdf:about")))) {
									NodeList concNL =
										nsn.getElementsByTagName(
											"iw:hasConclusion");
									// Falls back to iw:conclusion when no iw:hasConclusion exists;
									// the node set counts only if the first conclusion's first
									// child is non-empty text.
									if (concNL == null
										|| concNL.getLength() == 0)
										concNL =
											nsn.getElementsByTagName(
												"iw:conclusion");
									if (concNL != null
										&& concNL.getLength() > 0) {
										Element concNode =
											(Element) concNL.item(0);
										if (concNode != null
											&& concNode.getFirstChild() != null
											&& !((Text) concNode.getFirstChild())
												.getNodeValue()
												.equals(""))
											result = "NodeSet";
									}
								}
							}

							// The Query and Question scans run after the NodeSet scan and
							// overwrite result, so a document with matching elements of all three
							// kinds is classed "Question".
							iwNSs = rootElem.getElementsByTagName("iw:Query");
							nns = iwNSs.getLength();
							for (int j = 0; j < nns; j++) {
								nsn = (Element) iwNSs.item(j);
								if (inUrl.equals(
									new URL(nsn.getAttribute("rdf:about")))) {
									result = "Query";
								}
							}

							iwNSs =
								rootElem.getElementsByTagName("iw:Question");
							nns = iwNSs.getLength();
							for (int j = 0; j < nns; j++) {
								nsn = (Element) iwNSs.item(j);
								if (inUrl.equals(
									new URL(nsn.getAttribute("rdf:about")))) {
									result = "Question";
								}
							}
						}
					}
				}
			}
			return result;
		} catch (Exception e) {
			System.out.println(
				"URLType: Failed to determine document type for "
					+ uriStr);
			e.printStackTrace();
			// On any failure, such as a parse error or a first conclusion child that is not text,
			// the result becomes "Other" followed by the failure message instead of plain "Other".
			result += " Failed to determine the type. " + e.getMessage();
		}
		return result;
	}

}
