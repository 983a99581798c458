/*
 * Mutable holder for one metadata edit: a URI, a first value, a list of modification strings and a
 * submitter URI, which starts as an empty string while the two other strings start null.
 */
package org.solnerix.iw.app.shared.rdb.util;

import java.util.ArrayList;
import java.util.List;

public class MetadataEditInfo {
    
    String uriStr=null;
    String first=null;
    /**
     * Starts as an empty list so addModify works without setModifies; getModifies returns this
     * same list, and setModifies replaces it, so passing null makes addModify throw.
     */
    List modifies=new ArrayList();
    String submitterURI = ("");
    
    public MetadataEditInfo() {
        
    }
    
    public String getFirst(){
        return first;
    }
    
    public String getUriStr(){
        return uriStr;
    }
    
     public List getModifies() {
        return modifies;
    } 
     
    public String getSubmitterURI() {
    	return submitterURI;
    }
    
    public void setFirst(String first) {
        this.first=first;
    }
    
    public void setUriStr(String uri){
        uriStr=uri;
    }
    
    public void setModifies(List modifies) {
        this.modifies=modifies;
    }
    
    public void addModify(String modify) {
        modifies.add(modify);
    }
    
    public void  setSubmitterURI(String submitter){
    	submitterURI = submitter;
    }
}
