/*
 * Holds fixed lookup tables and display constants for provenance concepts: concept names map to
 * numeric string codes, rule types to Integer codes, and concept names to short abbreviations. The
 * abbreviation table is built once when the class loads, and the three lookup methods scan it to
 * go from name to abbreviation, from abbreviation to name, or from a URI path segment to name.
 * getProvenanceShortName stands apart and takes the fragment of a URI string.
 */
package org.solnerix.iw.app.shared;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Config extends org.solnerix.pml.shared.Config {
    public final static String  STYLE_ENGLISH="English";
    public final static String  STYLE_PROOF="Proof";
    public final static String  STYLE_DAG="Dag";

    public final static String  FORMAT_ENGLISH="English";
    public final static String  FORMAT_KIF="KIF";
    public final static String  FORMAT_RAW="Raw";
    public final static String  FORMAT_ENGLISH_PROP_PRETTY = "English(Prop Pretty)";
	public final static String  FORMAT_ENGLISH_LOCAL_PRETTY = "English(Local Pretty)"; 
    public final static String  DEFAULT_DER_RULE_SPEC_NAME="Step1";

  /**
    * @return a mapping list between concept -> its code
    */
  public static Map getConceptCodes() {
    // Codes are decimal strings, not numbers; PrettyNameMapping and Team have abbreviations but no
    // code here, so conceptCodes.get on either returns null.
    Map conceptCodes=new HashMap();
    conceptCodes.put("IdentifiedThing", "1");
    conceptCodes.put("InferenceRule", "2");
    conceptCodes.put("DeclarativeRule", "3");
    conceptCodes.put("MethodRule","4");
    conceptCodes.put("TranslationRule","5");
    conceptCodes.put("AbstractionRule","6");
    conceptCodes.put("Information","7");
    conceptCodes.put("Language","8");
    conceptCodes.put("Source","9");
    conceptCodes.put("Agent","10");
    conceptCodes.put("Organization","11");
    conceptCodes.put("Person","12");
    conceptCodes.put("Sensor","13");
    conceptCodes.put("Software","14");
    conceptCodes.put("InferenceEngine","15");
    conceptCodes.put("WebService", "16");
    conceptCodes.put("Document", "17");
    conceptCodes.put("Dataset", "18");
    conceptCodes.put("Ontology", "19");
    conceptCodes.put("Publication", "20");
    conceptCodes.put("Website", "21");
    conceptCodes.put("SourceUsage", "22");
    conceptCodes.put("Format", "23");


    return conceptCodes;
  } // getConceptCodes
  /**
   * Static fields initialize in textual order, so this table is filled before any lookup method
   * can run; the map is public and mutable, so a put by any caller changes every later lookup.
   */
  public static Map conceptAbbreviations = getConceptAbbreviations();
  public static Map conceptCodes = getConceptCodes();

  /**
   * Rule types get their own Integer numbering, which differs from conceptCodes: TranslationRule
   * is 4 here but "5" there, and AbstractionRule is 3 here but "6" there.
   */
  public static Map initRuleTypeCodes() {
    Map ruleTypeCodes=new HashMap();
    ruleTypeCodes.put("DeclarativeRule", new Integer(1));
    ruleTypeCodes.put("MethodRule",new Integer(2));
    ruleTypeCodes.put("AbstractionRule",new Integer(3));
    ruleTypeCodes.put("TranslationRule",new Integer(4));
    return ruleTypeCodes;
  }

  public static Map ruleTypeCodes = initRuleTypeCodes();

  /**
    * @return mapping list between concepts and their abbreviations (e.g. Information --->
    * INFO, Agent ---> AGT, etc.)
    */
  public static  Map getConceptAbbreviations() {
      Map conceptAbbrs=new HashMap();
      // top-level concepts
      conceptAbbrs.put("IdentifiedThing",  "IDT");
      conceptAbbrs.put("InferenceRule",  "IR");
      conceptAbbrs.put("DeclarativeRule", "DPR");
      conceptAbbrs.put("MethodRule",    "MPR");
      conceptAbbrs.put("TranslationRule",  "TR");
      conceptAbbrs.put("AbstractionRule",  "ABR");
      conceptAbbrs.put("Format",  "FMT");
      conceptAbbrs.put("Information",  "INFO");
      conceptAbbrs.put("Language",  "LG");
      conceptAbbrs.put("Source",  "SRC");
      conceptAbbrs.put("Agent",  "AGT");
      conceptAbbrs.put("Organization",  "ORG");
      conceptAbbrs.put("Person",  "PER");
      conceptAbbrs.put("Sensor",  "SENS");
      conceptAbbrs.put("Software",  "SFWR");
      conceptAbbrs.put("InferenceEngine",  "IE");
      conceptAbbrs.put("WebService",  "WSRV");
      conceptAbbrs.put("Document",  "DOC");
      conceptAbbrs.put("Dataset",  "DSET");
      conceptAbbrs.put("Ontology",  "ONT");
      conceptAbbrs.put("Publication",  "PUB");
      conceptAbbrs.put("Website",  "WST");
      conceptAbbrs.put("SourceUsage",  "SRCUSG");
      
      // add other concepts
      conceptAbbrs.put("PrettyNameMapping",  "PNMP");
      conceptAbbrs.put("Team",  "TM");
      

      return conceptAbbrs;
  } // getConceptAbbreviations

  /**
    * @param c concept name
    * @return the abbreviation of the given concept name
    */
  public static String getConceptAbbreviation(String c) {
    // Scans the entries and matches the key ignoring case, stopping at the first hit, so "person"
    // yields "PER"; a null or unknown name yields null.
    String a=null;
    String key=null;
    String val=null;
    boolean found=false;
    // loop thru the hashmap to locate the key (concept)
    for (Iterator i=conceptAbbreviations.keySet().iterator(); i.hasNext() && !found;) {
      key=(String)i.next();
      val=(String)conceptAbbreviations.get(key);
      if (key.equalsIgnoreCase(c)) {
        a=val;
        found=true;
      }
    }
    return a;
  } // getConceptAbbreviation


  /**
    * @param a abbreviated concept name
    * @return concept name
    */
  public static String getConceptFromAbbreviation(String a) {
    // Reverse lookup that matches the abbreviation ignoring case, so "agt" gives "Agent"; no match
    // or null input gives null.
    String c=null;
    String key=null;
    String val=null;
    boolean found=false;
    // loop thru the hashmap to locate the entry whose value is the abbreviation
    for (Iterator i=conceptAbbreviations.keySet().iterator(); i.hasNext() && !found;) {
      key=(String)i.next();
      val=(String)conceptAbbreviations.get(key);
      if (val.equalsIgnoreCase(a)) {
        c=key;
        found=true;
      }
    }
    return c;
  } // getConceptFromAbbreviation

  public static String getConceptFromURI(String uri) {

  	// Stays "Unknown" when no abbreviation appears as a whole path segment; a null uri throws
  	// NullPointerException at indexOf.
  	String concept = "Unknown";
  	String key,val;
  	boolean found = false;
  	
  	for(Iterator it = conceptAbbreviations.keySet().iterator();it.hasNext() && !found;) {
  		key = (String)it.next();
  		val = (String)conceptAbbreviations.get(key);
  		
  		// The match is case-sensitive and needs a slash on both sides, so "x/AGT/1" gives "Agent"
  		// but "x/agt/1" or "x/AGT" does not; if several segments match, HashMap iteration order
  		// decides the winner.
  		if(uri.indexOf("/"+val+"/")>-1) {
  			concept = key;
  			found  =true;
  		}
  	}
  	
  	return concept;
  }
  
  public static String getProvenanceShortName(String provenanceUri) {
	  // Stays null when the URI has no fragment.
	  String shortName = null;
	  
	  try {
		URI uri = new URI(provenanceUri);
		// getFragment returns the decoded part after '#', so "doc#Step1" gives "Step1".
		shortName = uri.getFragment();
	  }catch (Exception ex) {
		  System.out.println("Error get short name from "+provenanceUri+"\n"+ex.getMessage());
	  }
	  
	  return shortName;
  }
} // Config
