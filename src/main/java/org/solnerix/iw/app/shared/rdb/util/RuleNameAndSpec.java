package org.solnerix.iw.app.shared.rdb.util;

/**
 * Class to store the uri,name,and spec of proof steps
 */

public class RuleNameAndSpec {

    /**
     * uriStr and name default to null, while the other three fields default to "". The constructor
     * overwrites all five with whatever is passed, null included.
     */
    String uriStr=null;
    String name=null;
    String spec="";
	String language = "";
	String languageURI = "";
	
	/**
 	 * Constructor for this class
 	 * @param name The name of the proof step
 	 * @param URI The uri of the proof step
 	 * @param spec The spec of the proof step
 	 * @param language The language of the spec
 	 * @param languageURI The uri of the language
 	 */
	public RuleNameAndSpec(String name,String URI, String spec, String language, String languageURI) {
		// The second constructor argument is the URI and the first is the name, as in
		// ProvenanceElementNameAndURI.
		uriStr = URI;
		this.name=name;
		this.spec = spec;
		this.language = language;
		this.languageURI = languageURI;
	}
    
	/**
 	 * Gets the name of the proof step
 	 * @return A name for the proof step
 	 */
    public String getName(){
        return name;
    }
    
	/**
	 * Gets the uri for this proof step
 	 * @return A URI for the proof step
 	 */
    
    public String getUriStr(){
        return uriStr;
    }
    
	/**
	 * Gets the spec for this proof step
 	 * @return A spec for the proof step
 	 */
    public String getSpec(){
    	return spec;
    }

	/**
 	 * Gets the language for this spec
 	 * @return A language for this spec
 	 */
    public String getLanguage(){
    	return language;
    } 
    
	/**
 	 * Gets the language URI for this proof step
 	 * @return A language URI for the proof step
 	 */
    public String getLanguageURI(){
    	return languageURI;
    } 
    
	/**
 	 * Sets the name of the proof step
 	 */
    public void setName(String name){
        this.name=name;
    }
	/**
 	 * Sets the uri for this proof step
 	 */
    public void setUriStr(String uri){
        uriStr=uri;
    }

	/**
 	 * Sets the spec for this proof step
 	 */
    public void setSpec(String spec) {
        this.spec=spec;
    }

	/**
 	 * Sets the language for this spec
 	 */
    public void setLanguage(String language) {
        this.language=language;
    }
    
	/**
 	 * Sets the languageURI for this spec
 	 */
    public void setLanguageURI(String languageURI) {
        // Setters store the value as given, with no check, so null can replace the "" defaults.
        this.languageURI=languageURI;
    }
}
