/*
 * Writes provenance objects (formats, rules, information, languages, sources, agents, documents
 * and source usages) into relational tables through JDBC, with one static insert method per kind.
 * Each insert looks up a table from the object's ontology class name and builds a MySQL-style
 * INSERT ... SET statement, adding optional columns only when their values are present. It then
 * runs the statement through executeUpdate on the connection of the Statement passed in. Subtypes
 * chain downward: a person passes through insertAgent, insertAgentAUX, insertSourceAUX and
 * insertIdentifiedThingAUX, so one object fills its own table plus the all_agents, all_sources and
 * all_identified_things index tables. Nested information (content, descriptions, rule examples,
 * query content) is given a new URI built from baseUri and fileStem and is inserted recursively.
 * SQL failures are caught and printed step by step rather than thrown to the caller.
 */
package org.solnerix.iw.app.shared.rdb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.solnerix.iw.app.shared.Config;
import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlp.IWAgent;
import org.solnerix.pml.v2.pmlp.IWDataset;
import org.solnerix.pml.v2.pmlp.IWDocument;
import org.solnerix.pml.v2.pmlp.IWFormat;
import org.solnerix.pml.v2.pmlp.IWIdentifiedThing;
import org.solnerix.pml.v2.pmlp.IWInferenceEngine;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.pmlp.IWInformation;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.IWOntology;
import org.solnerix.pml.v2.pmlp.IWOrganization;
import org.solnerix.pml.v2.pmlp.IWPerson;
import org.solnerix.pml.v2.pmlp.IWPrettyNameMapping;
import org.solnerix.pml.v2.pmlp.IWPublication;
import org.solnerix.pml.v2.pmlp.IWSensor;
import org.solnerix.pml.v2.pmlp.IWSoftware;
import org.solnerix.pml.v2.pmlp.IWSource;
import org.solnerix.pml.v2.pmlp.IWSourceUsage;
import org.solnerix.pml.v2.pmlp.IWWebService;
import org.solnerix.pml.v2.pmlp.IWWebsite;

/**
 * Inserts PML provenance elements into the relational database.
 * 
 */
public class InsertProvenanceElement {
	/**
	 * Stores various connections and statement 
	 */
	public static Connection scn = null;
	public static Connection kscn = null;
	public static Connection dcn = null;
	static Statement sst=null;
	static Statement srcst = null;
	static Statement dst = null;
	static String _SQLstatement = null;
	static ResultSet rs=null;
	static ResultSet sourceRS = null;

	/**
	 * Verb placed at the start of every error message printed by the catch blocks below, giving
	 * text such as "Error insert information for:" followed by the URI.
	 */
	static String function = "insert";

	
	/**
	 * Inserts IWFormat into the database
	 * @param format - IWFormat
	 * @param baseUri 
	 * @param fileStem
	 * @param statement
	 */
	public static void insertFormat(IWFormat format, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	String tableName = null;
    	
    	// A null format is ignored: no row is written and nothing is printed.
    	if(format != null){
    		// table name
    		tableName = format.getOntologyClassName();
    		// An instance is constructed before the static conceptDBTableName map is read, and the
    		// object itself is not kept. The map turns the ontology class name into a table name.
    		// That name is spliced into the SQL text because JDBC placeholders can bind only
    		// values, never table names.
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = format.getIdentifier().getURIString();
    		
    		name = format.getHasName();	
    		
    		// owner
    		object = format.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = format.getHasCreationDateTime();
			
    		
			try {
				// MySQL INSERT ... SET form. Each optional column is appended with its own ? and
				// its value is added to values in the same step, so placeholder order always
				// matches value order. Appending a column without its value, or in another order,
				// would misbind every later parameter.
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				// URI and hasName are always bound, even when null; only the later columns are
				// optional. Arrays.asList is fixed-size, so it is copied into an ArrayList to
				// allow the add calls below.
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		// Blank strings count as absent: trim() then equals("") skips a value such as "
	    		// ", so the column is not named in the statement at all.
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
				sql += ";";
				
				// values.toArray() is passed as the varargs array itself, so its elements become
				// parameters 1, 2, 3 ... in list order.
				executeUpdate(statement, sql, values.toArray());
				
				// Sits in the same try as the row insert, so it runs only if that insert did not
				// throw. It adds the author and description rows and the all_identified_things row
				// for the format.
				insertIdentifiedThingAUX(format, baseUri, fileStem, statement);
			}
			catch (Exception e) {
				// Prints the verb, class name and URI, for example "Error insert <class>
				// for:<uri>", then the stack trace. The exception is not rethrown, so the caller
				// carries on.
				System.out.println("Error " + function + " " + format.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
    	}
	}
 	
    /**
     * Stores an inference rule row with its content, examples and pattern node sets. The content
     * is written before the rule row so that its URI can fill the hasContent column. Examples and
     * pattern node sets are written afterwards as link rows keyed by the rule URI. Finally the
     * identified-thing rows are added.
     */
    public static void insertInferenceRule(IWInferenceRule inferenceRule, String baseUri, String fileStem, Statement statement){
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	
		String tableName =  null;
		String hasEnglishDescriptionTemplate = null;
		IWInformation hasContent = null;
		String hasContentUri = null;
		List hasExample = null;
		int type = 0;
		String fromLanguage = null;
		String toLanguage = null;
		List hasPatternNodeSet = null;
		
    	if(inferenceRule != null){
    		// table name
    		tableName = inferenceRule.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = inferenceRule.getIdentifier().getURIString();
    		
    		name = inferenceRule.getHasName();	
    		
    		// owner
    		object = inferenceRule.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = inferenceRule.getHasCreationDateTime();
			
			hasEnglishDescriptionTemplate = inferenceRule.getHasEnglishDescriptionTemplate();
			
			hasContent = inferenceRule.getHasContent();
			
			
			// for information just update content AND 'parent' URI
			// insert content
			if(hasContent != null){
				hasContent.setHasName(inferenceRule.getHasName() + " Content");
				String informationStem = fileStem + "-Content";
				String informationFileUrl = baseUri + Config.getConceptAbbreviation("Information") + "/" + informationStem + ".owl" + 
				"#" + informationStem;
				hasContent.setIdentifier(new DataObjectIdentifier(informationFileUrl));
				hasContentUri = informationFileUrl;
								
				// Runs before and outside the rule's try, so the content row is attempted even if
				// the rule row later fails; insertInformation catches its own errors.
				insertInformation(hasContent, baseUri, informationStem, statement);
				
			}
			
			
			
			hasExample = inferenceRule.getHasRuleExample();
			
			
			// The source and target languages use the DataObject-or-String rule; the extra null
			// check changes nothing, because instanceof is already false for null.
			object =  inferenceRule.getPropertyByLocalName("hasFromLanguage");
			if(object != null){
				if (object instanceof DataObject) {
					fromLanguage = ((DataObject) object).getIdentifier().getURIString();
				}
				else if (object instanceof String) {
					fromLanguage = (String) object;
				}
			}	
			
			object = inferenceRule.getPropertyByLocalName("hasToLanguage");
			if(object != null){
				if (object instanceof DataObject) {
					toLanguage = ((DataObject) object).getIdentifier().getURIString();
				}
				else if (object instanceof String) {
					toLanguage = (String) object;
				}
			}	
			
    		// Each element of this list is later cast to IWNodeSet, and only its identifier URI is
    		// stored.
    		hasPatternNodeSet = (List)inferenceRule.getPropertyByLocalName("hasPatternNodeSet");
   
    		
    		
    		// The rule type code is derived from the rule's ontology class name, not from any
    		// property of the rule.
    		type = ProvenanceRDBManager.getRuleTypeCode(inferenceRule.getOntologyClassName());
    		
			try {
				sql = "INSERT INTO " + tableName + "  set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
	    		if(hasEnglishDescriptionTemplate != null && ! hasEnglishDescriptionTemplate.trim().equals("")){
	    			sql += ", hasEnglishDescriptionTemplate=?";
	    			values.add(hasEnglishDescriptionTemplate);
				}
	    		
	    		
	    		if(fromLanguage != null && ! fromLanguage.trim().equals("")){
	    			sql += ", hasFromLanguage=?";
	    			values.add(fromLanguage);
				}
	    		
	    		if(toLanguage != null && ! toLanguage.trim().equals("")){
	    			sql += ", hasToLanguage=?";
	    			values.add(toLanguage);
				}
	    		
	    		// The integer is concatenated into the SQL text rather than bound. A code of 0 or
	    		// below leaves the Type column out of the row.
	    		if(type > 0){
	    			sql += ", Type=" + type;
				}
	    		
	    		// hasContentUri is set only when content existed, and it is always built
	    		// non-empty, so a null check is enough here.
	    		if(hasContentUri != null ){
	    			sql += ", hasContent=?";
	    			values.add(hasContentUri);
				}
	    		
	    		
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				// Examples are numbered from 1 in list order. The second example of rule stem "r1"
				// gets stem "r1-Rule-Example-2" and name "<rule name> Rule Example 2". Its own
				// descriptions then get stems such as "r1-Rule-Example-2-Description-1".
				if(hasExample != null && hasExample.size() > 0){
					ListIterator li = hasExample.listIterator();
					int cnt = 1;
					// An exception thrown in this loop or the next one, such as a failed cast of
					// an element, reaches the outer catch. It then skips the remaining examples,
					// the pattern node sets and insertIdentifiedThingAUX.
					while(li.hasNext()){
						IWInformation inf = (IWInformation)(li.next());
						String infUri = null;
						
						
						inf.setHasName(name + " Rule Example " + cnt);
						
						String informationStem = fileStem + "-Rule-Example-" + cnt;
						// update information uri
						String informationFileUrl = baseUri + Config.getConceptAbbreviation("Information") + "/" + informationStem + ".owl" + 
						"#" + informationStem;
						// Overwrites the example's identifier so that the link row below and the
						// information row share the same generated URI.
						inf.setIdentifier(new DataObjectIdentifier(informationFileUrl));
						infUri = informationFileUrl;
						
						insertInformation(inf, baseUri, informationStem, statement);						
						// add relationship
						insertRuleExample(uri, infUri, statement);
						
						cnt++;
						
					}
				}

				if(hasPatternNodeSet != null && hasPatternNodeSet.size() > 0){
					ListIterator li = hasPatternNodeSet.listIterator();
					
					while(li.hasNext()){
						IWNodeSet ns = (IWNodeSet)(li.next());
						
						String nodeSetUri = ns.getIdentifier().getURIString();
						
						// The content column is always written as an empty string from here.
						insertRulePatternNodeSet(uri, nodeSetUri, "", statement);
					
						
					}
				}
								
				insertIdentifiedThingAUX(inferenceRule, baseUri, fileStem, statement);

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + inferenceRule.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
		
    	}
	}

	/**
	 * Writes one rule_example link row. A failure is printed and swallowed, so the caller's loop
	 * moves on to the next example.
	 */
	static void insertRuleExample(String ruleUri, String exampleUri, Statement statement){
		try{
			executeUpdate(statement, "INSERT INTO rule_example set " + 
     			  	"Rule_URI=?, " +
    			  	"Example_URI=?" +
    			  		";", ruleUri, exampleUri);
		}
		catch (Exception e) {
			System.out.println("Error " + function + " rule example for:" + ruleUri + " and " + exampleUri);
			e.printStackTrace();
		}
	}
	

	/**
	 * Writes one rule_pattern_nodeset row holding the rule URI, the node-set URI and the content
	 * text, each bound as a parameter.
	 */
	static void insertRulePatternNodeSet(String ruleUri, String nodeSetUri, String content, Statement statement){
		try{
			executeUpdate(statement, "INSERT INTO rule_pattern_nodeset set " + 
     			  	"Rule_URI=?, " +
    			  	"NS_URI=?, " +
    			  	"content=?" +
    			  		";", ruleUri, nodeSetUri, content);
		}
		catch (Exception e) {
			System.out.println("Error " + function + " rule example for:" + ruleUri + " and " + nodeSetUri);
			e.printStackTrace();
		}
	}
	
 
	/**
	 * Stores an information row, then its encodings, MIME types, pretty name mappings, authors and
	 * descriptions. Unlike most kinds here it does not call insertIdentifiedThingAUX, so no
	 * all_identified_things row is written for information. It is re-entered for nested content,
	 * descriptions and query content, each time with a longer fileStem.
	 */
	public static void insertInformation(IWInformation information, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	
		String tableName = null;
		
		List hasEncoding = null;
		String hasFormat = null;
		String hasLanguage = null;
		IWSourceUsage hasReferenceSourceUsage = null;
		List hasMimetype = null;
		String hasPrettyString = null;
		String hasRawString = null;
		String hasURL = null;
		
		List hasPrettyNameMappingList = null;
		
    	if(information != null){
    		// table name
    		tableName = information.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = information.getIdentifier().getURIString();
    		
    		name = information.getHasName();	
    		
    		// owner
    		object = information.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = information.getHasCreationDateTime();
			
			hasEncoding = information.getHasEncoding();
			
    		// The language is read with the DataObject-or-String rule, but no column is written
    		// for it further down.
    		object = information.getPropertyByLocalName("hasLanguage");
			if (object instanceof DataObject) {
				hasLanguage = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasLanguage = (String)object;
			}
			
			
    		object = information.getPropertyByLocalName("hasFormat");
			if (object instanceof DataObject) {
				hasFormat = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasFormat = (String)object;
			}
			
			// get hasReferenceSourceUsage
			hasReferenceSourceUsage = information.getHasReferenceSourceUsage();
			
			hasMimetype = information.getHasMimetype();
			
			hasPrettyString = information.getHasPrettyString();
			
			hasRawString = information.getHasRawString();
			
			
			
			hasURL = information.getHasURL();

			// get pretty name mapping
			hasPrettyNameMappingList = information.getHasPrettyNameMappingList();
    		
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
	    		// hasFormat is bound whenever it is non-null, even when blank, unlike the trimmed
	    		// checks around it.
	    		if(hasFormat != null){
	    			sql += ", hasFormat=?";
	    			values.add(hasFormat);
				}
				
	    		
	    		// The reference source usage is renamed, re-identified and inserted before this
	    		// information row, which then stores its URI. With fileStem "i1" its stem is
	    		// "i1-ReferenceSourceUsage", placed under the SourceUsage abbreviation rather than
	    		// the Information one. The new name is the information name followed directly by
	    		// "Reference Source Usage".
	    		if(hasReferenceSourceUsage != null){
	    			hasReferenceSourceUsage.setHasName(name +  "Reference Source Usage");
	    			String informationStem = fileStem + "-ReferenceSourceUsage";
					String usageFileUrl = baseUri + Config.getConceptAbbreviation("SourceUsage") + "/" + informationStem + ".owl" + 
					"#" + informationStem;
			    	hasReferenceSourceUsage.setIdentifier(new DataObjectIdentifier(usageFileUrl));
			    	// insert the source usage
			    	insertSourceUsage(hasReferenceSourceUsage, baseUri, informationStem, statement);
			    	// update
			    	sql += ", hasReferenceSourceUsage=?";
			    	// The usage URI goes into the column even if insertSourceUsage printed an
			    	// error, because that method swallows its failures.
			    	values.add(usageFileUrl);
				}
				
	    		// the language is not stored
	    		if(hasLanguage != null && ! hasLanguage.trim().equals("")){
				}
				
	    		
	    		if(hasPrettyString != null && ! hasPrettyString.trim().equals("")){
	    			sql += ", hasPrettyString=?";
	    			values.add(hasPrettyString);
				}
				
	    		if(hasRawString != null && ! hasRawString.trim().equals("")){
	    			sql += ", hasRawString=?";
	    			values.add(hasRawString);
				}
				
	    		if(hasURL != null && ! hasURL.trim().equals("")){
	    			sql += ", hasURL=?";
	    			values.add(hasURL);
				}
	    		

	    		
	    		
				
				sql += ";";

				executeUpdate(statement, sql, values.toArray());

				// insert information encoding
				if(hasEncoding !=  null && hasEncoding.size() > 0){
					ListIterator li = hasEncoding.listIterator();
					while(li.hasNext()){
						String enc = (String)(li.next());
						
			    													
						insertInformationEncoding(uri, enc, statement);
					}
					
				}
				// insert information mimetype
				if(hasMimetype !=  null && hasMimetype.size() > 0){
					ListIterator li = hasMimetype.listIterator();
					while(li.hasNext()){
						String m = (String)(li.next());

			    		
				    	insertInformationMimeType(uri, m, statement);
					}
					
				}
				
				
				
				// INSERT PRETTY NAME MAPPING
				if(hasPrettyNameMappingList !=  null && hasPrettyNameMappingList.size() > 0){
					// Each mapping is written against the information URI. A mapping that lacks
					// either a replacee or a short name writes nothing.
					ListIterator li = hasPrettyNameMappingList.listIterator();
					int cnt = 1;
					while(li.hasNext()){
						IWPrettyNameMapping prettyNameMapping = (IWPrettyNameMapping)(li.next());
						
						insertPrettyNameMapping(uri, prettyNameMapping, statement);
						
						
						cnt += 1;
					
					}
										
				}

				
				// Authors come first, then descriptions. Descriptions re-enter insertInformation
				// with stems such as fileStem + "-Description-1".
				insertAuthors(information, statement);
				
				insertDescriptions(information, baseUri, fileStem, statement);
				

			}
			catch (Exception e) {
				System.out.println("Error " + function + " information for:" + uri);
				e.printStackTrace();
			}
		
    	}
	}

	/**
	 * Writes one information_pretty_name_mapping row, then one information_long_pretty_name row
	 * per long name. Both the replacee and the short pretty name must be non-blank; otherwise
	 * neither the mapping nor its long names are written. Long-name rows carry only the
	 * information URI, so long names from two mappings of the same information share one key.
	 */
	static void insertPrettyNameMapping(String uri, IWPrettyNameMapping prettyNameMapping, Statement statement){
		if(uri != null && prettyNameMapping != null){
			
	    	String hasReplacee = null;
	    	String hasShortPrettyName = null;
	    	List hasLongPrettyNameList = null;
	    	
			hasReplacee = prettyNameMapping.getHasReplacee();
    			
			hasShortPrettyName = prettyNameMapping.getHasShortPrettyName();
			
			hasLongPrettyNameList = prettyNameMapping.getHasLongPrettyName();
    	
    		try{
    			String sql = null;
    			
    			if(hasReplacee != null && ! hasReplacee.trim().equals("") && 
    					hasShortPrettyName != null && ! hasShortPrettyName.trim().equals("")){
    				sql = "INSERT INTO information_pretty_name_mapping set " +
    				"Information_URI=?, " + 
    				"hasReplacee=?, " + 
    				"hasShortPrettyName=?";
    			
    			// If this insert throws, the long names are skipped too, because they share the
    			// same try.
    			executeUpdate(statement, sql + ";", uri, hasReplacee, hasShortPrettyName);
    			
    			if(hasLongPrettyNameList != null && hasLongPrettyNameList.size() > 0){
    				ListIterator li = hasLongPrettyNameList.listIterator();
    				while(li.hasNext()){
    					// Long names are cast to String and written without a blank check, so an
    					// empty string still produces a row.
    					String longName = (String)li.next();
    					
    					
    					sql = "INSERT INTO information_long_pretty_name set " +
	    				"Information_URI=?, " + 
	    				"hasLongPrettyName=?" + 
	    				"";
    	    			executeUpdate(statement, sql + ";", uri, longName);
    				}
    			}
   			
    			}
    		}
    		catch (Exception e) {
    			System.out.println("Error " + function +  " pretty name mapping for:" + uri);
    			e.printStackTrace();
    		}
    	
		} 
	}
	
	
	/**
	 * Writes one information_mimetype row per call; insertInformation loops over the list and
	 * calls this once per element.
	 */
	static void insertInformationMimeType(String uri, String mimetype, Statement statement){
    	String sql = null;
		try{
			sql = "INSERT INTO information_mimetype set " +
				  "Information_URI=?, " +
				  "hasMimetype=?" + 
				  		"";   			
   			
   			executeUpdate(statement, sql + ";", uri, mimetype);
		}
		catch (Exception e) {
			System.out.println("Error " + function + " information encoding for:" + uri + " and " + mimetype);
			e.printStackTrace();
		}
	}
	

	/**
	 * Writes one information_encoding row per call. A failure is printed and the caller continues
	 * with the next encoding.
	 */
	static void insertInformationEncoding(String uri, String encoding, Statement statement){
    	String sql = null;
		try{
			sql = "INSERT INTO information_encoding set " +
				  "Information_URI=?, " +
				  "hasEncoding=?" + 
				  		"";   			
   			
   			executeUpdate(statement, sql + ";", uri, encoding);
		}
		catch (Exception e) {
			System.out.println("Error " + function + " information encoding for:" + uri + " and " + encoding);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stores a language row, then its escape character sequences, then authors, descriptions and
	 * the all_identified_things row.
	 */
	public static void insertLanguage(IWLanguage language, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	String tableName = null;
		
		List hasEscapeCharacterSequence = null;
		
    	if(language != null){
    		// table name
    		tableName = language.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = language.getIdentifier().getURIString();
    		
    		name = language.getHasName();	
    		
    		// owner
    		object = language.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = language.getHasCreationDateTime();
			
			hasEscapeCharacterSequence = language.getHasEscapeCharacterSequence();
			
			
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				// insert has escape character sequence
				if(hasEscapeCharacterSequence != null && hasEscapeCharacterSequence.size() > 0){
					// Sits inside the same try as the language insert, so it runs only if that
					// insert succeeded.
					insertEscapeCharacterSequence(uri, hasEscapeCharacterSequence, statement);
				}

				insertIdentifiedThingAUX(language, baseUri, fileStem, statement);
				

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + language.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
    	}
	}
	
	
	// helper function
	static void insertEscapeCharacterSequence(String uri, List hasEscapeCharacterSequence, Statement statement){
		
    	String sql = null;
		
		// Each sequence has its own try, so one failed row is printed and the rest are still
		// written. Elements are cast to String.
		if(uri != null && hasEscapeCharacterSequence != null && 
				hasEscapeCharacterSequence.size() > 0){
			ListIterator li = hasEscapeCharacterSequence.listIterator();
			
			while(li.hasNext()){
				String seq = (String)(li.next());
			
		
				try{
					sql = "INSERT INTO language_escape_character_sequence set " +
						  "Language_URI=?, " +
						  "hasEscapeCharacterSequence=?" + 
						  		"";   			
		   			
		   			executeUpdate(statement, sql + ";", uri, seq);
				}
				catch (Exception e) {
					System.out.println("Error " + function + " language escape char sequence for:" + uri + " and " + seq);
					e.printStackTrace();
				}
			}
			
		} 
		    
	}
	
	
	
	/**
	 * Stores the base source row. Only URI, name, owner and creation time are written.
	 */
	public static void insertSource(IWSource source, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	String tableName = null;
    	if(source != null){
    		// table name
    		tableName = source.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = source.getIdentifier().getURIString();
    		
    		name = source.getHasName();	
    		
    		// owner
    		object = source.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = source.getHasCreationDateTime();
			
    		
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + source.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
			// Outside the try, so the all_sources, author, description and all_identified_things
			// rows are attempted even when the source row failed.
			insertSourceAUX(source, baseUri, fileStem, statement);
    	}
	}
	
	
	/**
	 * Shared tail for every source kind; agents and documents reach it through their own AUX
	 * methods. It writes the all_sources row, then the identified-thing rows. It does not check
	 * source for null, and every caller here passes an object it has already checked.
	 */
	static void insertSourceAUX(IWSource source, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
    	
     
		uri = source.getIdentifier().getURIString();
		
		name = source.getHasName();	
		
		insertAllSources(uri, name, statement);
		

		insertIdentifiedThingAUX(source, baseUri, fileStem, statement);

	}
	
	
	/**
	 * Stores an agent row in the table mapped from its class name, then chains to insertAgentAUX.
	 * insertPerson and insertSensor reuse it unchanged, so the actual object's class name still
	 * picks the table.
	 */
	public static void insertAgent(IWAgent agent, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	String tableName = null;
    	
    	if(agent != null){
    		// table name
    		tableName = agent.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = agent.getIdentifier().getURIString();
    		
    		name = agent.getHasName();	
    		
    		// owner
    		object = agent.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = agent.getHasCreationDateTime();
			
    		
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				// Inside the try, so it is skipped when the agent row fails.
				insertAgentAUX(agent, baseUri, fileStem, statement);

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + agent.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
    	}
	}
	
	
	/**
	 * Shared tail for agents, organizations, software and inference engines. It writes
	 * organization membership and inference-engine links, then the all_agents row, then the source
	 * and identified-thing rows. An agent therefore appears in all_agents, all_sources and
	 * all_identified_things.
	 */
	static void insertAgentAUX(IWAgent agent, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
    	
		List isMemberOf = null;
		List usesInferenceEngine =  null;

    	if(agent != null){
    		
    		uri = agent.getIdentifier().getURIString();
    		
    		name = agent.getHasName();	
    		
    		
			isMemberOf = agent.getIsMemberOf();
			
			
			// Membership is written only with a non-null agent URI; the inference-engine links
			// below have no such check.
			if(isMemberOf != null && isMemberOf.size() > 0 && uri != null){
				insertMemberOfOrganization(uri, isMemberOf, statement);
			}
			
			usesInferenceEngine = agent.getUsesInferenceEngine();
			
			if(usesInferenceEngine != null && usesInferenceEngine.size() > 0){
				insertAgentUsesInferenceEngine(uri, usesInferenceEngine, statement);
			}
				
			insertAllAgents(uri, name, statement);
						
			insertSourceAUX(agent, baseUri, fileStem, statement);
			

    	}
	}
	
	
	
	/**
	 * Stores an organization row, then rows for its own member list, then the rows shared by all
	 * agents.
	 */
	public static void insertOrganization(IWOrganization organization, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String sql = null;
    	String tableName = null;
		List hasMember = null;
		
    	if(organization != null){
    		// table name
    		tableName = organization.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = organization.getIdentifier().getURIString();
    		
    		name = organization.getHasName();	
    		
    		// owner
    		object = organization.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = organization.getHasCreationDateTime();
			
			hasMember = organization.getHasMember();
			
    		
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				// INSERT member
				insertOrganizationMember(uri, hasMember, statement);
				
				insertAgentAUX(organization, baseUri, fileStem, statement);
				
				
				

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + organization.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
    	}
	}
	
	
	
	/**
	 * Adds no person-specific columns; the row goes to whatever table the person's class name maps
	 * to.
	 */
	public static void insertPerson(IWPerson person, String baseUri, String fileStem, Statement statement){
		
		insertAgent(person, baseUri, fileStem, statement);
	}
	
	
	/**
	 * Adds no sensor-specific columns; the sensor follows the same path as any other agent.
	 */
	public static void insertSensor(IWSensor sensor, String baseUri, String fileStem, Statement statement){
		
		insertAgent(sensor, baseUri, fileStem, statement);
	}
	
	
	/**
	 * A software row adds an optional hasVersion column, then the shared agent rows.
	 * insertWebService reuses this method, so web services get the same columns in their own
	 * mapped table.
	 */
	public static void insertSoftware(IWSoftware software, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String hasVersion = null;
    	String sql = null;
    	String tableName = null;
    	if(software != null){
    		// table name
    		tableName = software.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = software.getIdentifier().getURIString();
    		
    		name = software.getHasName();	
    		
    		// owner
    		object = software.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = software.getHasCreationDateTime();
			
			hasVersion = software.getHasVersion();
			
    		
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
	    		if(hasVersion != null && ! hasVersion.trim().equals("")){
	    			sql += ", hasVersion=?";
	    			values.add(hasVersion);
				}
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				insertAgentAUX(software, baseUri, fileStem, statement);

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + software.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
    	}
	}
	
	
	public static void insertWebService(IWWebService webService, String baseUri, String fileStem, Statement statement){
		
		insertSoftware(webService, baseUri, fileStem, statement);
		
	}
	
	
	/**
	 * Stores an inference engine row with an optional version, then one inference_engine_rule link
	 * per rule, then the shared agent rows.
	 */
	public static void insertInferenceEngine(IWInferenceEngine inferenceEngine, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime =  null;
    	String hasVersion = null;
    	List hasInferenceEngineRules =  null;
    	String sql = null;
    	String tableName = null;
    	
    	if(inferenceEngine != null){
    		// table name
    		tableName = inferenceEngine.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = inferenceEngine.getIdentifier().getURIString();
    		
    		name = inferenceEngine.getHasName();	
    		
    		// owner
    		object = inferenceEngine.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = inferenceEngine.getHasCreationDateTime();
			
			hasVersion = inferenceEngine.getHasVersion();
			
			hasInferenceEngineRules = inferenceEngine.getHasInferenceEngineRule();
			
    		
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
	    		if(hasVersion != null && ! hasVersion.trim().equals("")){
	    			sql += ", hasVersion=?";
	    			values.add(hasVersion);
				}
	    		
			
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				// insert rules
				insertInferenceEngineRule(uri, hasInferenceEngineRules, statement);
				

				insertAgentAUX(inferenceEngine, baseUri, fileStem, statement);
				


			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + inferenceEngine.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
    	}
	}
	
	
	/**
	 * Stores a document row with optional abstract, version and content. insertDocumentAUX then
	 * adds publishers, all_documents, all_sources and the identified-thing rows. insertDataset,
	 * insertOntology and insertWebsite delegate here.
	 */
	public static void insertDocument(IWDocument document, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String hasVersion = null;
		String hasAbstract = null;
		IWInformation hasContent = null;
		String hasContentUri = null;
		
    	String sql = null;
    	String tableName = null;
		
    	
    	if(document != null){
    		// table name
    		tableName = document.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = document.getIdentifier().getURIString();
    		
    		name = document.getHasName();	
    		
    		// owner
    		object = document.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = document.getHasCreationDateTime();
			
			hasAbstract = document.getHasAbstract();
			
			
			hasContent = document.getHasContent();
			
			hasVersion = document.getHasVersion();
			
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
	    		
	    		if(hasAbstract != null && ! hasAbstract.trim().equals("")){
	    			sql += ", hasAbstract=?";
	    			values.add(hasAbstract);
				}
	    		
	    		if(hasVersion != null && ! hasVersion.trim().equals("")){
	    			sql += ", hasVersion=?";
	    			values.add(hasVersion);
				}
	    		
	    		
	    		// The content is re-identified and inserted before the document row so its URI can
	    		// fill hasContent; unlike rule content, its name is left unchanged. With fileStem
	    		// "d1" the content stem is "d1-Content".
	    		if(hasContent != null){
	    			String informationStem = fileStem + "-Content";
	    			String informationFileUrl = baseUri + Config.getConceptAbbreviation("Information") + "/" + informationStem + ".owl" + 
					"#" + informationStem;
			    	hasContent.setIdentifier(new DataObjectIdentifier(informationFileUrl));
			    	hasContentUri = informationFileUrl;
			    	// insert the information
			    	insertInformation(hasContent, baseUri, informationStem, statement);
				}
	    		
	    		if(hasContentUri != null){
	    			sql += ", hasContent=?";
	    			values.add(hasContentUri);
				}
				
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
							
				insertDocumentAUX(document, baseUri, fileStem, statement);

				

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + document.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
    	}
	}

	/**
	 * Order is publishers, then the all_documents row, then the source tail; each step catches its
	 * own errors, so a later step runs even if an earlier one failed.
	 */
	static void insertDocumentAUX(IWDocument document, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		
    	
    	if(document != null){
    		
    		uri = document.getIdentifier().getURIString();
    		
    		// insert document publisher
    		insertDocumentPublisher(document, statement);
    		
    		insertAllDocuments(uri, document.getHasName(), statement);

    		insertSourceAUX(document, baseUri, fileStem, statement);
			
    	}
	}

	
	
	/**
	 * Publishers may be DataObjects or URI strings, and other elements are skipped. Each row has
	 * its own try, so one failure leaves the remaining publishers untouched.
	 */
	static void insertDocumentPublisher(IWDocument document, Statement statement){
		if(document != null){
			String uri = document.getIdentifier().getURIString();
			List publisher = document.getHasPublisher();
			if(publisher != null && publisher.size() > 0 && uri != null){
				
				ListIterator li = publisher.listIterator();
				while(li.hasNext()){
					Object obj = li.next();
					String uri1 = null;
					// publisher
					if (obj instanceof DataObject) {
						uri1 = ((DataObject) obj).getIdentifier().getURIString();
					}
					else if (obj instanceof String) {
						uri1 = (String) obj;
					}
					
					if(uri1 != null){
						
						try{
			    			executeUpdate(statement, "INSERT INTO document_publisher set " + 
			     			  	"Document_URI=?, " +
			    			  	"Publisher_URI=?" +
			    			  		";", uri, uri1);
			    			
						}
						catch (Exception e) {
							System.out.println("Error " + function + " " + document.getOntologyClassName() + " publisher for:" + uri);
							e.printStackTrace();
						}

					}
					
				}
				
				
				
			} 
		}
	}

	
	
	public static void insertDataset(IWDataset dataset, String baseUri, String fileStem, Statement statement){

		insertDocument(dataset, baseUri, fileStem, statement);
	}

	
	public static void insertOntology(IWOntology ontology, String baseUri, String fileStem, Statement statement){

		insertDocument(ontology, baseUri, fileStem, statement);
	}


	public static void insertWebsite(IWWebsite website, String baseUri, String fileStem, Statement statement){

		insertDocument(website, baseUri, fileStem, statement);
	}
	
	
	/**
	 * Follows the same steps as insertDocument and adds optional ISBN and publication date-time
	 * columns. Column order in the SQL follows the order of the appends.
	 */
	public static void insertPublication(IWPublication publication, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		String name = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	String hasVersion = null;
		String hasAbstract = null;
		IWInformation hasContent = null;
		String hasContentUri = null;
    	String hasISBN = null;
    	String hasPublicationDateTime = null;
		
    	String sql = null;
    	String tableName = null;
		
    	
    	if(publication != null){
    		// table name
    		tableName = publication.getOntologyClassName();
    		new ProvenanceRDBManager();
    		tableName = (String)ProvenanceRDBManager.conceptDBTableName.get(tableName);
    		uri = publication.getIdentifier().getURIString();
    		
    		name = publication.getHasName();	
    		
    		// owner
    		object = publication.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = publication.getHasCreationDateTime();
			
			hasAbstract = publication.getHasAbstract();
			
			
			hasContent = publication.getHasContent();
			
			hasVersion = publication.getHasVersion();
			
			hasISBN = publication.getHasISBN();
			
			hasPublicationDateTime = publication.getHasPublicationDateTime();
			
			try {
				sql = "INSERT INTO " + tableName + " set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
	    		
	    		if(hasAbstract != null && ! hasAbstract.trim().equals("")){
	    			sql += ", hasAbstract=?";
	    			values.add(hasAbstract);
				}
	    		
	    		if(hasVersion != null && ! hasVersion.trim().equals("")){
	    			sql += ", hasVersion=?";
	    			values.add(hasVersion);
				}
				
	    		// Content goes in before the publication row so that hasContent can point at the
	    		// generated URI, for example "p1-Content" for fileStem "p1".
	    		if(hasContent != null){
	    			String informationStem = fileStem + "-Content";
	    			String informationFileUrl = baseUri + Config.getConceptAbbreviation("Information") + "/" + informationStem + ".owl" + 
					"#" + informationStem;
			    	hasContent.setIdentifier(new DataObjectIdentifier(informationFileUrl));
			    	hasContentUri = informationFileUrl;
			    	// insert the information
			    	insertInformation(hasContent, baseUri, informationStem, statement);
				}
				
				if(hasContentUri != null){
					sql += ", hasContent=?";
					values.add(hasContentUri);
				}

	    		if(hasISBN != null && ! hasISBN.trim().equals("")){
	    			sql += ", hasISBN=?";
	    			values.add(hasISBN);
				}
	    		
	    		if(hasPublicationDateTime != null && ! hasPublicationDateTime.trim().equals("")){
	    			sql += ", hasPublicationDateTime=?";
	    			values.add(hasPublicationDateTime);
				}
				
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
							
				insertDocumentAUX(publication, baseUri, fileStem, statement);

				

			}
			catch (Exception e) {
				System.out.println("Error " + function + " " + publication.getOntologyClassName() + " for:" + uri);
				e.printStackTrace();
			}
			
    	}
	}
	
	/**
	 * One try wraps the whole loop, so the first failed insert stops the remaining rules, and the
	 * message names the rule being processed. ruleURI is reset on each pass, so elements that are
	 * neither DataObject nor String are skipped rather than reusing the previous URI.
	 */
	static void insertInferenceEngineRule(String inferenceEngineURI, List inferenceEngineRuleList, Statement statement){
		
		String ruleURI = null;
		Object obj =  null;

		try{
			if(inferenceEngineRuleList != null && inferenceEngineRuleList.size() > 0){
			
				ListIterator li = inferenceEngineRuleList.listIterator();
				while(li.hasNext()){
					obj = li.next();
					
					ruleURI = null;
					
					if (obj instanceof DataObject) {
						ruleURI = ((DataObject) obj).getIdentifier().getURIString();
					}
					else if (obj instanceof String) {
						ruleURI = (String) obj;
					}
					
					if(ruleURI != null){
						executeUpdate(statement, "INSERT INTO inference_engine_rule set " + 
       			  		"IE_URI=?, " +
      			  		"IR_URI=?" +
      			  		";", inferenceEngineURI, ruleURI);
				}
				
			}
		}
	}
	
		catch (Exception e) {
			System.out.println("Error " + function + " inference engine rule for:" + inferenceEngineURI + " and " + ruleURI);
			e.printStackTrace();
		}
	}

	/**
	 * Same structure as insertInferenceEngineRule: the organization is fixed and each resolvable
	 * list element becomes Agent_URI, and the first failure ends the loop.
	 */
	static void insertOrganizationMember(String organizationURI, List organizationMemberList, Statement statement){
		
		String agentURI = null;
		Object obj =  null;

		try{
			if(organizationMemberList != null && organizationMemberList.size() > 0){
			
				ListIterator li = organizationMemberList.listIterator();
				while(li.hasNext()){
					obj = li.next();
					
					agentURI = null;
					
					if (obj instanceof DataObject) {
						agentURI = ((DataObject) obj).getIdentifier().getURIString();
					}
					else if (obj instanceof String) {
						agentURI = (String) obj;
					}
					
					if(agentURI != null){
						executeUpdate(statement, "INSERT INTO organization_member set " + 
       			  		"Organization_URI=?, " +
      			  		"Agent_URI=?" +
      			  		";", organizationURI, agentURI);
				}
				
			}
		}
	}
	
		catch (Exception e) {
			System.out.println("Error " + function + " organization member for:" + organizationURI + " and " + agentURI);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Writes to the same organization_member table as insertOrganizationMember with the roles
	 * reversed: the agent is fixed and each list element becomes Organization_URI.
	 */
	static void insertMemberOfOrganization(String agentURI, List organizationURIList, Statement statement){
		
		String organizationURI = null;
		Object obj =  null;

		try{
			if(organizationURIList != null && organizationURIList.size() > 0){
			
				ListIterator li = organizationURIList.listIterator();
				while(li.hasNext()){
					obj = li.next();
					
					organizationURI = null;
					
					if (obj instanceof DataObject) {
						organizationURI = ((DataObject) obj).getIdentifier().getURIString();
					}
					else if (obj instanceof String) {
						organizationURI = (String) obj;
					}
					
					if(organizationURI != null){
						executeUpdate(statement, "INSERT INTO organization_member set " + 
       			  		"Organization_URI=?, " +
      			  		"Agent_URI=?" +
      			  		";", organizationURI, agentURI);
				}
				
			}
		}
	}
	
		catch (Exception e) {
			System.out.println("Error " + function + " organization member for:" + organizationURI + " and " + agentURI);
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Links one agent to each inference engine in the list through agent_inference_engine. A
	 * single try covers the loop, so the first failure stops the rest.
	 */
	static void insertAgentUsesInferenceEngine(String agentURI, List usesInferenceEngine, Statement statement){
		
		String inferenceEngineURI = null;
		Object obj =  null;

		try{
			if(usesInferenceEngine != null && usesInferenceEngine.size() > 0){
			
				ListIterator li = usesInferenceEngine.listIterator();
				while(li.hasNext()){
					obj = li.next();
					
					inferenceEngineURI = null;
					
					if (obj instanceof DataObject) {
						inferenceEngineURI = ((DataObject) obj).getIdentifier().getURIString();
					}
					else if (obj instanceof String) {
						inferenceEngineURI = (String) obj;
					}
					
					if(inferenceEngineURI != null){
						executeUpdate(statement, "INSERT INTO agent_inference_engine set " + 
      			  		"Agent_URI=?, " +
     			  		"IE_URI=?" +
     			  		";", agentURI, inferenceEngineURI);
				}
				
			}
		}
	}
	
		catch (Exception e) {
			System.out.println("Error " + function + " organization member for:" + agentURI + " and " + inferenceEngineURI);
			e.printStackTrace();
		}
	}

	/**
	 * Stores a source usage in the fixed source_usage table rather than a mapped one, with
	 * optional source URI, usage date-time and query content. It then writes its authors and
	 * descriptions. No all_identified_things row is written for it.
	 */
	public static void insertSourceUsage(IWSourceUsage sourceUsage, String baseUri, String fileStem, Statement statement){
		
		String uri = null;
		String name = null;
		String hasSource = null;
		String hasUsageDateTime = null;
		Object object = null;
		String hasOwner = null;
    	String hasCreationDateTime = null;
    	IWInformation usageQueryContent = null;
    	String usageQueryContentUri = null;
    	
    	String sql = null;
    	
    	if(sourceUsage != null){
    		
    		uri = sourceUsage.getIdentifier().getURIString();
    		
    		name = sourceUsage.getHasName();	
    		
    		
    		// owner
    		object = sourceUsage.getPropertyByLocalName("hasOwner");
			if (object instanceof DataObject) {
				hasOwner = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasOwner = (String) object;
			}
			
			hasCreationDateTime = sourceUsage.getHasCreationDateTime();
			
    		
    		// authors
    		sourceUsage.getHasAuthorList();
    		
    		// has description
    		sourceUsage.getHasDescription();
    		
    		// The used source follows the DataObject-or-String rule and is stored as a URI in
    		// hasSource.
    		object = sourceUsage.getPropertyByLocalName("hasSource");
			if (object instanceof DataObject) {
				hasSource = ((DataObject) object).getIdentifier().getURIString();
			}
			else if (object instanceof String) {
				hasSource = (String) object;
			}
			
			hasUsageDateTime = sourceUsage.getHasUsageDateTime();
			
			usageQueryContent = sourceUsage.getHasUsageQueryContent();
			
			// Query content gets stem fileStem + "-QueryUsageContent" and is inserted before and
			// outside the try, so it is attempted even if the usage row fails. When reached from
			// insertInformation with stem "i1-ReferenceSourceUsage", the result is
			// "i1-ReferenceSourceUsage-QueryUsageContent".
			if(usageQueryContent != null){
				String informationStem = fileStem + "-QueryUsageContent";
    			String informationFileUrl = baseUri + Config.getConceptAbbreviation("Information") + "/" + informationStem + ".owl" + 
				"#" + informationStem;
		    	usageQueryContent.setIdentifier(new DataObjectIdentifier(informationFileUrl));
		    	usageQueryContentUri = informationFileUrl;
		    	// insert the information
		    	insertInformation(usageQueryContent, baseUri, informationStem, statement);
				
			}
			
			try {
				sql = "INSERT INTO source_usage set " +
	    				"URI=?" +
	    				", hasName=?";
				List values = new ArrayList(Arrays.asList(new Object[] {uri, name}));
				
				
	    		
	    		if(hasOwner != null && ! hasOwner.trim().equals("")){
	    			sql += ", hasOwner=?";
	    			values.add(hasOwner);
				}
				
	    		if(hasCreationDateTime != null && ! hasCreationDateTime.trim().equals("")){
	    			sql += ", hasCreationDateTime=?";
	    			values.add(hasCreationDateTime);
				}
				
	    		if(hasSource != null && ! hasSource.trim().equals("")){
	    			sql += ", hasSource=?";
	    			values.add(hasSource);
				}
	    		
	    		if(hasUsageDateTime != null && ! hasUsageDateTime.trim().equals("")){
	    			sql += ", hasUsageDateTime=?";
	    			values.add(hasUsageDateTime);
				}
				
	    		if(usageQueryContentUri != null && ! usageQueryContentUri.trim().equals("")){
	    			sql += ", hasUsageQueryContent=?";
	    			values.add(usageQueryContentUri);
				}
	    		
				
				sql += ";";
				
				executeUpdate(statement, sql, values.toArray());
				
				
				// insert authors and description
				insertAuthors(sourceUsage, statement);
				// Descriptions reuse this usage's fileStem, giving stems such as
				// "i1-ReferenceSourceUsage-Description-1".
				insertDescriptions(sourceUsage, baseUri, fileStem, statement);
							

			}
			catch (Exception e) {
				System.out.println("Error " + function + " source usage for:" + uri + " and " + hasSource);
				e.printStackTrace();
			}
			
    	}
	}

	
	
	/**
	 * Common tail for identified things: authors, descriptions, then the all_identified_things
	 * index row, each catching its own errors.
	 */
	static void insertIdentifiedThingAUX(IWIdentifiedThing identifiedThing, String baseUri, String fileStem, Statement statement){
		
		
		String uri = null;
		
    	
    	if(identifiedThing != null){
    		
    		uri = identifiedThing.getIdentifier().getURIString();
    		
    		
    		// insert authors and descriptions
    		insertAuthors(identifiedThing, statement);
    		
    		insertDescriptions(identifiedThing, baseUri, fileStem, statement);
    		
    		insertAllIdentifiedThings(uri, identifiedThing.getHasName(), statement);
			
    	}
	}
	
	
	/**
	 * Does not check identifiedThing for null; each caller passes an object it has already
	 * checked. Each description is cast to IWInformation, re-identified in place, inserted as
	 * information and then linked.
	 */
	static void insertDescriptions(IWIdentifiedThing identifiedThing, String baseUri, String fileStem, Statement statement){
		List description = identifiedThing.getHasDescription();
		
		String name = identifiedThing.getIdentifier().getName();
		String uri = identifiedThing.getIdentifier().getURIString();
		
		if(description != null && description.size() > 0){
			ListIterator li = description.listIterator();
			
			// Numbering starts at 1 and counts every element, so the third description of stem "s"
			// gets stem "s-Description-3". The stem is also passed on, so that description's own
			// descriptions become "s-Description-3-Description-1".
			int cnt = 1;
			while(li.hasNext()){
				IWInformation e = (IWInformation)(li.next());
				String dUri = null;
				
				String eStem = fileStem + "-Description-" + cnt;
				// update information uri
				String eFileUrl = baseUri + Config.getConceptAbbreviation("Information") + "/" + eStem + ".owl" + 
    			"#" + eStem;
				e.setIdentifier(new DataObjectIdentifier(eFileUrl));
				dUri = eFileUrl;									
				insertInformation(e, baseUri, eStem, statement);
				
				// add relationship						
				insertIdentifiedThingDescription(uri, dUri, statement);
								
				cnt += 1;
			}
			
		}
	}
	
	
	/**
	 * Writes one identified_thing_description link row from owner URI to description URI; failures
	 * are printed and swallowed.
	 */
	static void insertIdentifiedThingDescription(String identifiedThingUri, String descriptionUri, Statement statement){
		try{
			executeUpdate(statement, "INSERT INTO identified_thing_description set " +
				  	"Identified_thing_URI=?, " +
				  	"Description_URI=?" +
				  		";", identifiedThingUri, descriptionUri);    			
		}
		catch (Exception e) {
			System.out.println("Error " + function + " description for:" + identifiedThingUri + " and " + descriptionUri);
			e.printStackTrace();
		}

	}
	
	

	
	/**
	 * Author_Order records position among resolvable entries. The counter advances only for
	 * DataObject or String entries, but it advances even when the insert fails. For a list of a
	 * DataObject, an Integer and the string "b", the rows get orders 1 and 2.
	 */
	static void insertAuthors(IWIdentifiedThing identifiedThing, Statement statement){
		String identifiedThingURI  = null;
		Object obj = null;
		int cnt = 1;
		
		if(identifiedThing != null){
			List author = identifiedThing.getHasAuthorList();
			identifiedThingURI = identifiedThing.getIdentifier().getURIString();
			
			if(identifiedThingURI != null && author != null && author.size() > 0){
				ListIterator li = author.listIterator();
				
				while(li.hasNext()){
					obj = li.next();
					String uri1 = null;
					// author
					if (obj instanceof DataObject) {
						uri1 = ((DataObject) obj).getIdentifier().getURIString();
					}
					else if (obj instanceof String) {
						uri1 = (String) obj;
					}
					
					if(uri1 != null) {
						try{
							String sql = "INSERT INTO identified_thing_author set " +
							  "Identified_thing_URI=?, " +
							  "Author_URI=?, " +
							  "Author_Order=?" +
							  		"";   			
				   			
							// cnt is autoboxed to Integer and bound with setObject like the string
							// values.
							executeUpdate(statement, sql + ";", identifiedThingURI, uri1, cnt);
						}
						catch (Exception e) {
							System.out.println("Error " + function + " author for:" + identifiedThingURI + " and " + uri1);
							e.printStackTrace();
						}
						
						cnt += 1;
					}
				}
				
			} 
		}
	}
	
	
	/**
	 * Writes the all_identified_things index row pairing a URI with its name; the name may be
	 * null.
	 */
	static void insertAllIdentifiedThings(String uri, String name, Statement statement){
		
		try{
			executeUpdate(statement, "INSERT INTO all_identified_things set " +
	    		"Identified_thing_URI=?, " +
	    		"hasName=?" +
	    		";", uri, name);
			
		}
		catch (Exception e) {
			System.out.println("Error " + function + " identified thing for:" + uri + " and " + name);
			e.printStackTrace();
		}    		
	}
	

	/**
	 * Writes the all_sources index row for any source kind, including agents and documents.
	 */
	static void insertAllSources(String uri, String name, Statement statement){
		
		try{
			executeUpdate(statement, "INSERT INTO all_sources set " +
    			  	"Source_URI=?, " +
    			  	"hasName=?" +
    			  		";", uri, name);
			
		}
		catch (Exception e) {
			System.out.println("Error " + function + " all sources for:" + uri + " and " + name);
			e.printStackTrace();
		}    		
	}

	
	/**
	 * Writes the all_agents index row; insertAgentAUX calls it for every agent kind.
	 */
	static void insertAllAgents(String uri, String name, Statement statement){
		
		try{
			executeUpdate(statement, "INSERT INTO all_agents set " +
    			  	"Agent_URI=?, " +
    			  	"hasName=?" +
    			  		";", uri, name);
			
		}
		catch (Exception e) {
			System.out.println("Error " + function + " all agents for:" + uri + " and " + name);
			e.printStackTrace();
		}    		
	}
	

	/**
	 * Writes the all_documents index row; insertDocumentAUX calls it for every document kind.
	 */
	static void insertAllDocuments(String uri, String name, Statement statement){
		
		try{
			executeUpdate(statement, "INSERT INTO all_documents set " +
    			  	"Document_URI=?, " +
    			  	"hasName=?" +
    			  		";", uri, name);
			
		}
		catch (Exception e) {
			System.out.println("Error " + function + " all document for:" + uri + " and " + name);
			e.printStackTrace();
		}    		
	}

	
	// runs sql on the statement's connection, each ? taking the next of values
	private static void executeUpdate(Statement statement, String sql, Object... values) throws SQLException{
		// The Statement argument supplies only its connection; a new PreparedStatement is prepared
		// on each call. The finally block closes it even when binding or execution throws, and the
		// SQLException then reaches the caller's catch.
		PreparedStatement ps = statement.getConnection().prepareStatement(sql);
		try{
			// JDBC parameter indexes start at 1, so values[0] binds the first ?; with no values
			// the loop does nothing.
			for(int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
		finally{
			ps.close();
		}
	}
	
	
	public static void main(String[] args) {

	}

}
