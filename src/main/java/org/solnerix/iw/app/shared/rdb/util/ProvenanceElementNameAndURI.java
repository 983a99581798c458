/*
 * Mutable pair of a name and a URI string; the constructor takes the name first, then the URI.
 */
package org.solnerix.iw.app.shared.rdb.util;

public class ProvenanceElementNameAndURI {


	String uriStr=null;
	String name=null;
	
	public ProvenanceElementNameAndURI(String name,String URI) {
		uriStr = URI;
		this.name=name;
	}
	
	public String getName(){
		return name;
	}
	
	public String getUriStr(){
		return uriStr;
	}
	
	public void setName(String name){
		this.name=name;
	}
	public void setUriStr(String uri){
		uriStr=uri;
	}

}
