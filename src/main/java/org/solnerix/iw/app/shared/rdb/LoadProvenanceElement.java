/*
 * Loads provenance elements from a relational database into PML objects, each looked up by the URI
 * already set in the object's identifier. A public load method runs a parameterized SELECT on the
 * concept table named in ProvenanceRDBManager.conceptDBTableName and copies non-empty columns onto
 * the object. It then calls helpers that read link tables (descriptions, authors, examples,
 * members, mime types and more) and nest loadInformation or loadSourceUsage for referenced
 * content. Helpers are layered: the document chain runs through loadDocumentAUX, the agent chain
 * through loadAgentAUX, and both end in loadSourceAUX and loadIdentifiedThingAUX. Failures inside
 * the query blocks are caught and turned into returned text rather than thrown, and
 * loadInformation and loadSourceUsage clear the identifier of the object once they succeed.
 */
package org.solnerix.iw.app.shared.rdb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.v2.pmlj.IWAbstractionRule;
import org.solnerix.pml.v2.pmlp.IWAgent;
import org.solnerix.pml.v2.pmlp.IWDataset;
import org.solnerix.pml.v2.pmlp.IWDeclarativeRule;
import org.solnerix.pml.v2.pmlp.IWDocument;
import org.solnerix.pml.v2.pmlp.IWFormat;
import org.solnerix.pml.v2.pmlp.IWIdentifiedThing;
import org.solnerix.pml.v2.pmlp.IWInferenceEngine;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.pmlp.IWInformation;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.IWMethodRule;
import org.solnerix.pml.v2.pmlp.IWOntology;
import org.solnerix.pml.v2.pmlp.IWOrganization;
import org.solnerix.pml.v2.pmlp.IWPerson;
import org.solnerix.pml.v2.pmlp.IWPrettyNameMapping;
import org.solnerix.pml.v2.pmlp.IWPublication;
import org.solnerix.pml.v2.pmlp.IWSensor;
import org.solnerix.pml.v2.pmlp.IWSoftware;
import org.solnerix.pml.v2.pmlp.IWSource;
import org.solnerix.pml.v2.pmlp.IWSourceUsage;
import org.solnerix.pml.v2.pmlp.IWTranslationRule;
import org.solnerix.pml.v2.pmlp.IWWebService;
import org.solnerix.pml.v2.pmlp.IWWebsite;
import org.solnerix.pml.v2.pmlp.impl.IWInformationImpl;
import org.solnerix.pml.v2.pmlp.impl.IWPrettyNameMappingImpl;
import org.solnerix.pml.v2.pmlp.impl.IWSourceUsageImpl;

// Each load method fills the given object from the database and returns "Normal",
// or the collected error messages when something could not be loaded.
public class LoadProvenanceElement {
	
	/**
	 * Source connection; main fills it from getSourceConnection and closes it at the end of its
	 * run, and being public it can also be set from outside.
	 */
	public static Connection scn=null;
	/**
	 * Second source connection, filled by main from getKSLSourceConnection; the statements main
	 * finally keeps in sst and srcst are taken from it.
	 */
	public static Connection kscn=null;
	/**
	 * Destination connection, filled by main from getDestinationConnection; dst is created on it.
	 */
	public static Connection dcn=null;
	/**
	 * Driver class name; main declares a local of the same name, which hides this field inside
	 * main.
	 */
	private static String JDBCDriverClassName="com.mysql.jdbc.Driver";
	/**
	 * Registry base address; main declares its own local with a different value, so inside main
	 * the local is the one in scope.
	 */
	private static String regitryURL="http://inference-web.org/registry/";
	/**
	 * Statement slots that main assigns twice, first on scn and dcn, then on kscn and dcn; the
	 * load methods take their statement as a parameter instead of reading these.
	 */
	static Statement sst=null;
	static Statement srcst=null;
	static Statement dst=null;
	/**
	 * Holds the result set of the long pretty-name query in loadPrettyNameMapping; as a static
	 * field it is shared by every call and keeps pointing at the last result after that method
	 * returns.
	 */
	static ResultSet auxRS=null;
	/**
	 * Verb placed into every error message, so a failed information load reads like "Error load
	 * <class name> for:<uri>".
	 */
	static String function="load";
	
	/**
	 * Opens a connection to the source database through a newly configured ProvenanceRDBManager
	 * and prints whether it worked. Any exception from configuration or connect is printed and
	 * swallowed, and the method then returns null, so callers have to check the result before
	 * creating statements.
	 */
	public static Connection getSourceConnection() {
		Connection cn=null;
        // The JDBC URL names only the server; the database name and login parameters travel
        // separately in the connection string below.
        String JDBCURL = "jdbc:mysql://db-source.example/";
        String connectionString = "iwbase?user=dbuser&password=PASSWORD_PLACEHOLDER";
        ProvenanceRDBManager rm=null;
        try {
	        rm = new ProvenanceRDBManager();
			rm.setWebApp(false);
	        rm.setJDBCURL(JDBCURL);
	        rm.setConnectionString(connectionString);
	        // Any exception thrown while configuring or connecting skips the success message and
	        // lands in the catch below.
	        cn = rm.connect();
	        System.out.println("connection to source db established");
        } catch (Exception e) {
        	 System.out.println("Connection to source db failed");
        	 e.printStackTrace();
        	 cn = null;
        }
        return cn;
	}
	/**
	 * Same server and settings as getSourceConnection except for the database named in the
	 * connection string, so it opens a separate connection to another database on that server; it
	 * also returns null on failure.
	 */
	public static Connection getKSLSourceConnection() {
		Connection cn=null;
        String JDBCURL = "jdbc:mysql://db-source.example/";
        String connectionString = "kslbase?user=dbuser&password=PASSWORD_PLACEHOLDER";
        ProvenanceRDBManager rm=null;
        try {
	        rm = new ProvenanceRDBManager();
			rm.setWebApp(false);
	        rm.setJDBCURL(JDBCURL);
	        rm.setConnectionString(connectionString);
	        cn = rm.connect();
	        System.out.println("connection to source db established");
        } catch (Exception e) {
        	 System.out.println("Connection to source db failed");
        	 e.printStackTrace();
        	 cn = null;
        }
        return cn;
	}
	/**
	 * Connects to a different server than the two source methods, using the same database name as
	 * getSourceConnection; returns null on failure, and its messages say destination instead of
	 * source.
	 */
	public static Connection getDestinationConnection() {
		Connection cn=null;
        String JDBCURL = "jdbc:mysql://db-destination.example/";
        String connectionString = "iwbase?user=dbuser&password=PASSWORD_PLACEHOLDER";
        ProvenanceRDBManager rm=null;
        try {
	        rm = new ProvenanceRDBManager();
			rm.setWebApp(false);
	        rm.setJDBCURL(JDBCURL);
	        rm.setConnectionString(connectionString);
	        cn = rm.connect();
	        System.out.println("connection to destination established");
        } catch (Exception e) {
        	 System.out.println("Connection to destination db failed");
        	 e.printStackTrace();
        	 cn = null;
        }
        return cn;
	}
	/**
	 * Uses exactly the settings of getDestinationConnection, so it opens another connection to the
	 * same destination database and returns null on failure.
	 */
	public static Connection getLigoConnection() {
		Connection cn=null;
        String JDBCURL = "jdbc:mysql://db-destination.example/";
        String connectionString = "iwbase?user=dbuser&password=PASSWORD_PLACEHOLDER";
        ProvenanceRDBManager rm=null;
        try {
	        rm = new ProvenanceRDBManager();
			rm.setWebApp(false);
	        rm.setJDBCURL(JDBCURL);
	        rm.setConnectionString(connectionString);
	        cn = rm.connect();
	        System.out.println("connection to destination established");
        } catch (Exception e) {
        	 System.out.println("Connection to destination db failed");
        	 e.printStackTrace();
        	 cn = null;
        }
        return cn;
	}
	/**
	 * Fills a declarative rule from the rule table: one query on the row with the rule's URI and
	 * the declarative type code, then nested content loading, rule examples and identified-thing
	 * data. Sub-errors are gathered in ret, and "Normal" comes back only when every step reported
	 * "Normal".
	 */
	public static String loadDeclarativeRule(IWDeclarativeRule nr, Statement st)
	{
		String ret="";
		// getIdentifier() is called outside the try, so an object without an identifier makes this
		// method fail with an exception instead of returning error text.
		String uri=nr.getIdentifier().getURIString();
		// Built up front so both the success path and the catch can append it, giving text such as
		// "Error load <class name> for:<uri>".
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="DeclarativeRule";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		// The table name comes from the static concept-to-table map, keyed by the concept name
		// held in key.
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);

		try {
			// The table name and the rule type code are concatenated into the SQL text, since a
			// table name cannot be bound as a parameter; only the URI is bound. The type filter
			// keeps rows of other rule kinds in the same table from being read for this rule.
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=? and type='"+ProvenanceRDBManager.getRuleTypeCode("DeclarativeRule")+"';");
			ps.setString(1, uri);
			ResultSet rs=ps.executeQuery();
			// Only the first matching row is used. When no row matches, no field is touched and no
			// error is recorded, yet the examples and identified-thing data below are still
			// loaded.
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				// Null, the empty string and the literal text NULL in any letter case all count as
				// absent; the setter is then skipped and whatever value the object already had
				// stays.
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					// The owner is kept as a plain URI string through the generic property setter,
					// not loaded as an object.
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasEnglishDescriptionTemplate");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasEnglishDescriptionTemplate(auxS);
				}
				
				// hasContent holds the URI of an Information row, which loadInformation loads in
				// full using its own statement on the same connection; that statement is closed
				// right after the call.
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					// Content is attached only when the nested load returns exactly "Normal";
					// otherwise its text is added on a new line and hasContent stays unset.
					// Because loadInformation clears the identifier on success, the attached
					// Information carries none.
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
			}
			// Closing the prepared statement also closes rs, so no column can be read after this
			// point; the follow-up loads issue their own queries.
			ps.close();
			// Both follow-up loads run whether or not a row was found, and both run before either
			// result is inspected, so one failing does not skip the other.
			String aux1=loadRuleExample(nr,st);
			String aux=loadIdentifiedThingAUX(nr, st);
			if(!aux1.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux1;
			}
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			// The class-level message is appended once after all collected text, so with one
			// failed example the result reads "\n<example error>Error load <class name>
			// for:<uri>".
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			// Any exception, including one thrown by a setter, lands here; values already set on
			// nr remain, and the exception text follows the message after " -- ".
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		// An empty ret means no step added text, which is the only way to return "Normal".
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Works like loadDeclarativeRule except that the row is selected with the method-rule type
	 * code and messages name the method rule class; the same content, example and identified-thing
	 * steps follow.
	 */
	public static String loadMethodRule(IWMethodRule nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="MethodRule";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);

		try {
			// The code from getRuleTypeCode("MethodRule") narrows the rule table to method rules,
			// so a URI stored only under another rule type finds no row here.
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=? and type='"+ProvenanceRDBManager.getRuleTypeCode("MethodRule")+"';");
			ps.setString(1, uri);
			ResultSet rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasEnglishDescriptionTemplate");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasEnglishDescriptionTemplate(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
			}
			ps.close();
			// As with declarative rules, example and identified-thing loading run even when the
			// rule row is missing.
			String aux1=loadRuleExample(nr,st);
			String aux=loadIdentifiedThingAUX(nr, st);
			if(!aux1.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux1;
			}
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Loads a translation rule the same way as loadDeclarativeRule, with the translation type
	 * code, and additionally copies its from and to language references.
	 */
	public static String loadTranslationRule(IWTranslationRule nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="TranslationRule";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);

		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=? and type='"+ProvenanceRDBManager.getRuleTypeCode("TranslationRule")+"';");
			ps.setString(1, uri);
			ResultSet rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasEnglishDescriptionTemplate");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasEnglishDescriptionTemplate(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
				// The from and to languages are kept as URI strings through the generic property
				// setter; no Language object is loaded for them.
				auxS=rs.getString("hasFromLanguage");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasFromLanguage", auxS);
				}
				
				auxS=rs.getString("hasToLanguage");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasToLanguage", auxS);
				}
				
			}
			ps.close();
			// Example errors are appended before identified-thing errors, which fixes the order of
			// lines in the returned text.
			String aux1=loadRuleExample(nr,st);
			String aux=loadIdentifiedThingAUX(nr, st);
			if(!aux1.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux1;
			}
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Loads an abstraction rule like the other rule kinds and also reads its pattern node sets.
	 * Messages from the three follow-up loads are appended in the order pattern node sets,
	 * examples, identified-thing data.
	 */
	public static String loadAbstractionRule(IWAbstractionRule nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="AbstractionRule";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);

		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=? and type='"+ProvenanceRDBManager.getRuleTypeCode("AbstractionRule")+"';");
			ps.setString(1, uri);
			ResultSet rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasEnglishDescriptionTemplate");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasEnglishDescriptionTemplate(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
			}
			ps.close();
			// Pattern node sets come from their own link table and are stored as URI strings, not
			// as loaded objects.
			String aux2=loadRulePatternNodeSet(nr,st);
			String aux1=loadRuleExample(nr,st);
			String aux=loadIdentifiedThingAUX(nr, st);
			if(!aux2.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux2;
			}
			if(!aux1.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux1;
			}
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Reads the rule_example link table for the rule's URI and loads each listed example as a full
	 * Information. Only examples that load with "Normal" are kept; failures are concatenated into
	 * ret with no separator, and the example message is appended once at the end.
	 */
	static String loadRuleExample(IWInferenceRule nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" rule example for:"+uri;
		ResultSet aux=null;
		try{
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM rule_example where Rule_URI=?;");
			ps.setString(1, uri);
			aux=ps.executeQuery();
			ArrayList theList=new ArrayList();
			// Every linked row is visited; rows whose Example_URI is null, empty or the text NULL
			// are skipped without an error.
			while(aux.next())
			{
				String auxS=aux.getString("Example_URI");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					// Each example gets its own statement, closed once loadInformation returns,
					// while aux from ps is still being iterated.
					Statement auxst=st.getConnection().createStatement();
					String aft=loadInformation(edu, auxst);
					auxst.close();
					if(aft.equalsIgnoreCase("Normal"))
					{
						edu.setIdentifier(null);
						theList.add(edu);
					}
					else
					{
						ret+=aft;
					}
				}
			}		
			ps.close();
			// The list is set only when at least one example loaded, so a rule with no usable
			// examples keeps whatever list it held.
			if(theList.size()>0)
			{
				nr.setHasRuleExample(theList);
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		}catch(Exception e)
		{
			System.out.println(errorMessage);
			e.printStackTrace();
			// The exception text is added after any example errors already collected rather than
			// replacing them.
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Collects every NS_URI value linked to the rule in rule_pattern_nodeset and stores them as
	 * the rule's pattern node sets. Values are added as read, without the null or NULL filter used
	 * elsewhere; ret stays "Normal" unless the query throws.
	 */
	static String loadRulePatternNodeSet(IWAbstractionRule nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		ResultSet aux=null;
		try{
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM rule_pattern_nodeset where Rule_URI=?;");
			ps.setString(1, uri);
			aux=ps.executeQuery();
			ArrayList theList=new ArrayList();
			while(aux.next())
			{
				String temp=aux.getString("NS_URI");
				theList.add(temp);
			}		
			ps.close();
			if(theList.size()>0)
			{
					nr.setHasPatternNodeSet(theList);
			}
		}catch(Exception e)
		{
			// The message is built only on failure, and it replaces the initial "Normal" rather
			// than being appended to it.
			String errorMessage="Error "+function+" rule pattern nodeset for:"+uri;
			System.out.println(errorMessage);
			e.printStackTrace();
			ret=errorMessage+" -- "+e.getMessage();
		}
		return ret;
	}
	
	/**
	 * Loads one Information row and everything hanging off it: its referenced source usage, mime
	 * types, encodings, pretty name mapping and identified-thing data. Other loaders reach it
	 * through content, example and description loading, so changes here affect all of them. On
	 * success it clears the identifier of nr.
	 */
	public static String loadInformation(IWInformation nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Information";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);

		try {
			// No type filter here: every row of the Information table with this URI is a
			// candidate, and only the first one is read.
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			ResultSet rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				// Language and format are stored as URI strings through the generic property
				// setter, unlike content references, which are loaded as objects.
				auxS=rs.getString("hasLanguage");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasLanguage", auxS);
				}
				
				auxS=rs.getString("hasFormat");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasFormat", auxS);
				}
				
				auxS=rs.getString("hasURL");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasURL(auxS);
				}
				
				auxS=rs.getString("hasPrettyString");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasPrettyString(auxS);
				}
				
				auxS=rs.getString("hasRawString");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasRawString(auxS);
				}
				
				// The referenced source usage is loaded as an object; loadSourceUsage can in turn
				// call loadInformation for its query content, so the nesting depth follows the
				// chain of references in the data.
				auxS=rs.getString("hasReferenceSourceUsage");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWSourceUsage edu=new IWSourceUsageImpl("http://inference-web.org/2.0/pml-provenance.owl#","SourceUsage");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement auxst=st.getConnection().createStatement();
					String aft=loadSourceUsage(edu, auxst);
					auxst.close();
					if(aft.equalsIgnoreCase("Normal"))
					{
						// Stored through the generic property setter under
						// hasReferenceSourceUsage; since loadSourceUsage clears the identifier on
						// success, the attached usage carries none.
						nr.setPropertyByLocalName("hasReferenceSourceUsage", edu);
					}
					else
					{
						// A failed usage load is appended without a leading newline, directly in
						// front of any later text.
						ret+=aft;
					}
				}
				
			}
			ps.close();
			// These four helpers run even when no Information row was found, and each reads the
			// identifier again, which is why clearing it has to wait until after them.
			String aux1=loadInformationMimeType(nr,st);
			String aux2=loadInformationEncoding(nr,st);
			String aux0=loadPrettyNameMapping(nr,st);
			String aux=loadIdentifiedThingAUX(nr, st);
			// Messages are joined in the order mime type, encoding, pretty name mapping,
			// identified-thing data, each on a new line.
			if(!aux1.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux1;
			}
			if(!aux2.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux2;
			}
			if(!aux0.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux0;
			}
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		// Clearing the identifier marks a fully loaded Information; afterwards the object carries
		// no identifier, so loading it again would fail when the URI is read, and callers needing
		// the URI must read it beforehand.
		if(ret.equalsIgnoreCase("Normal"))
			nr.setIdentifier(null);
		return ret;
	}
	
	/**
	 * Builds at most one pretty name mapping for the Information: replacee and short name come
	 * from the first row of information_pretty_name_mapping, and every long pretty name linked to
	 * the same Information URI is attached to it. ret stays "Normal" unless a query throws.
	 */
	static String loadPrettyNameMapping(IWInformation nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		ResultSet aux=null;
		ArrayList theList=new ArrayList();
		try{
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM information_pretty_name_mapping where Information_URI=?;");
			ps.setString(1, uri);
			aux=ps.executeQuery();
			// An if rather than a while, so further mapping rows for the same Information are not
			// read.
			if(aux.next())
			{
				IWPrettyNameMapping m=new IWPrettyNameMappingImpl("http://inference-web.org/2.0/pml-provenance.owl#","PrettyNameMapping");
				// Values are copied as read, null included, with no empty or NULL filtering.
				m.setHasReplacee(aux.getString("hasReplacee"));
				m.setHasShortPrettyName(aux.getString("hasShortPrettyName"));
				
				PreparedStatement longPs=st.getConnection().prepareStatement("SELECT * FROM information_long_pretty_name where Information_URI=?;");
				longPs.setString(1, uri);
				// The long names are keyed by the Information URI only, so all of them go to this
				// single mapping; the result set is kept in the static auxRS.
				auxRS=longPs.executeQuery();
				ArrayList auxL=new ArrayList();
				while(auxRS.next())
					auxL.add(auxRS.getString("hasLongPrettyName"));
				// Closing longPs also closes auxRS, so the static field then refers to a closed
				// result set.
				longPs.close();
				if(auxL.size()>0)
					m.setHasLongPrettyName(auxL);
				
				theList.add(m);
			}		
			ps.close();
			// The list holds one mapping or none; the setter is skipped when none was found.
			if(theList.size()>0)
			{
					nr.setHasPrettyNameMappingList(theList);
			}
		}catch(Exception e)
		{
			// On failure the message uses ". -- " as its separator, unlike the " -- " of most
			// other helpers.
			String errorMessage="Error "+function+" pretty name mapping for:"+uri;
			System.out.println(errorMessage);
			e.printStackTrace();
			ret=errorMessage+". -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		if(ret.equalsIgnoreCase("Normal"))
		{
		}
		return ret;
	}

	/**
	 * Reads every hasMimetype value linked to the Information in information_mimetype into a list
	 * of strings and sets it when non-empty. A null URI skips the query and still returns
	 * "Normal"; only a thrown exception changes the result.
	 */
	static String loadInformationMimeType(IWInformation nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM information_mimetype where Information_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("hasMimetype");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasMimetype(theList);
				}
			}catch(Exception e)
			{
				String errorMessage="Error "+function+" information mimetype for:"+uri+".";
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}
	/**
	 * Same pattern as the mime type helper, over information_encoding and its hasEncoding column;
	 * values are kept as read, null included.
	 */
	static String loadInformationEncoding(IWInformation nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM information_encoding where Information_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("hasEncoding");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasEncoding(theList);
				}
			}catch(Exception e)
			{
				String errorMessage="Error "+function+" information encoding for:"+uri;
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}
	/**
	 * Attaches a source usage found through the information_source_usage link table instead of the
	 * Information row's own column. Only the first linked row is used; the usage is loaded with
	 * the caller's statement, and on success its identifier is cleared and it is set through
	 * setHasReferenceSourceUsage.
	 */
	static String xloadInformationReferenceSourceUsage(IWInformation nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" information reference source usage for:"+uri;
		ResultSet aux=null;
		try{
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM information_source_usage where Information_URI=?;");
			ps.setString(1, uri);
			aux=ps.executeQuery();
			if(aux.next())
			{
				String auxS=aux.getString("Source_usage_URI");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWSourceUsage edu=new IWSourceUsageImpl("http://inference-web.org/2.0/pml-provenance.owl#","SourceUsage");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					String aft=loadSourceUsage(edu, st);
					if(aft.equalsIgnoreCase("Normal"))
					{
						edu.setIdentifier(null);
						nr.setHasReferenceSourceUsage(edu);
					}
					else
					{
						// A failed usage load is added without a separator, and the method's own
						// message follows it.
						ret+=aft;
					}
				}
			}		
			ps.close();
			if(!ret.equals(""))
			{
				ret+=errorMessage;
			}
		}catch(Exception e)
		{
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Loads a Format row and its identified-thing data; no format-specific columns are read beyond
	 * name, owner and creation time.
	 */
	public static String loadFormat(IWFormat nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Format";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			// A while, not an if: every row with this URI is applied in turn, so a later row's
			// non-empty value overwrites an earlier one, while empty values leave earlier ones in
			// place. Rows named "A" then "B" leave hasName as "B".
			while (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
			}
			ps.close();
			// Runs whether or not any row matched, so a missing format still gets its descriptions
			// and authors looked up.
			String aux=loadIdentifiedThingAUX(nr, st);
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Loads a Language row, then its escape character sequences and identified-thing data,
	 * appending each failure on a new line before the class message.
	 */
	public static String loadLanguage(IWLanguage nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Language";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
			}
			ps.close();
			// Escape sequences are read before the identified-thing data; the order only affects
			// the order of messages.
			String aux2=loadLanguageEscapeCharacterSequence(nr, st);
			String aux=loadIdentifiedThingAUX(nr, st);
			if(!aux2.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux2;
			}
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Collects every hasEscapeCharacterSequence value for the language from
	 * language_escape_character_sequence and sets them when at least one exists, keeping values as
	 * read. A null URI means nothing is queried and "Normal" is returned.
	 */
	static String loadLanguageEscapeCharacterSequence(IWLanguage nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM language_escape_character_sequence where Language_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("hasEscapeCharacterSequence");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasEscapeCharacterSequence(theList);
				}
			}catch(Exception e)
			{
				String errorMessage="Error "+function+" language escape character sequence for:"+uri;
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}
	/**
	 * Loads a Source row and then the shared source-level data through loadSourceAUX; the
	 * follow-up loading runs even when no row matched.
	 */
	public static String loadSource(IWSource nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Source";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
			}
			ps.close();
			// The source-level result is the only sub-result here, so any failure in descriptions
			// or authors surfaces through it.
			String aux=loadSourceAUX(nr, st);
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}

	/**
	 * Source-level extra data is exactly the identified-thing data; the agent and document chains
	 * end here, so a change to source loading reaches every one of their subtypes.
	 */
	static String loadSourceAUX(IWSource nr, Statement st)
	{
		return loadIdentifiedThingAUX(nr, st);
	}
	/**
	 * Loads a generic Agent row, then the agent chain in loadAgentAUX (organizations, inference
	 * engines, source and identified-thing data), whether or not the row existed.
	 */
	public static String loadAgent(IWAgent nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Agent";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
			}
			ps.close();
			String aux=loadAgentAUX(nr, st);
			if(!aux.equalsIgnoreCase("Normal"))
			{
				ret+="\n"+aux;
			}
			if (!ret.equals(""))
			{
				ret+=errorMessage;
			}
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Shared agent step used by each agent loader. The three loads all run before their results
	 * are checked; their messages are joined on new lines and no class-level message is added,
	 * since the caller appends its own.
	 */
	static String loadAgentAUX(IWAgent nr, Statement st)
	{
		String ret="";
		String aux1=loadMemberOfOrganization(nr, st);
		String aux=loadAgentUsesInferenceEngine(nr, st);
		String aux2=loadSourceAUX(nr, st);
		if(!aux1.equalsIgnoreCase("Normal"))
		{
			ret+="\n"+aux1;
		}
		if(!aux.equalsIgnoreCase("Normal"))
		{
			ret+="\n"+aux;
		}
		if(!aux2.equalsIgnoreCase("Normal"))
		{
			ret+="\n"+aux2;
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	
	/**
	 * Loads an Organization; unlike loadAgent, member lists and agent data are read only when the
	 * row exists, so a missing organization returns "Normal" with nothing filled.
	 */
	public static String loadOrganization(IWOrganization nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Organization";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				// organization_member is read twice for an organization: here keyed by the
				// organization to list its members, and inside loadAgentAUX keyed by the same URI
				// as an agent to list organizations it belongs to.
				String aux1=loadOrganizationMember(nr, st);
				String aux=loadAgentAUX(nr, st);
				if(!aux1.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux1;
				}
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
			
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Loads a Person row and, only when that row exists, the shared agent data; a missing person
	 * yields "Normal" with no fields set.
	 */
	public static String loadPerson(IWPerson nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Person";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				String aux=loadAgentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Same shape as loadPerson over the Sensor table: base columns, then agent data only for a
	 * found row.
	 */
	public static String loadSensor(IWSensor nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Sensor";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				String aux=loadAgentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Same shape as loadPerson over the Software table; no version column is read here, unlike
	 * loadWebService and loadInferenceEngine.
	 */
	public static String loadSoftware(IWSoftware nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Software";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				String aux=loadAgentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Like loadSoftware over the WebService table, but also reads hasVersion.
	 */
	public static String loadWebService(IWWebService nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="WebService";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				String aux=loadAgentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Loads an inference engine with its version, then the rule URIs it uses and the shared agent
	 * data, both only for a found row.
	 */
	public static String loadInferenceEngine(IWInferenceEngine nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="InferenceEngine";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				// Rule errors are added before agent errors, so the returned text lists them in
				// that order.
				String aux1=loadInferenceEngineRule(nr, st);
				if(!aux1.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux1;
				}
				
				String aux=loadAgentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	
	/**
	 * Loads a Document row with version, abstract and nested content, then the document chain; all
	 * follow-up loading happens only when the row exists.
	 */
	public static String loadDocument(IWDocument nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Document";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasAbstract");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasAbstract(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
				// Called after content, so a content failure appears before the document-chain
				// messages.
				String aux=loadDocumentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Shared document step: publishers, then source and identified-thing data; messages go on new
	 * lines, and no class message is added here.
	 */
	static String loadDocumentAUX(IWDocument nr, Statement st)
	{
		String ret="";
		String aux1=loadDocumentPublisher(nr, st);
		String aux=loadSourceAUX(nr, st);
		if(!aux1.equalsIgnoreCase("Normal"))
		{
			ret+="\n"+aux1;
		}
		if(!aux.equalsIgnoreCase("Normal"))
		{
			ret+="\n"+aux;
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	/**
	 * Collects every Publisher_URI for the document from document_publisher and sets them as URI
	 * strings when any exist; a null URI skips the query and returns "Normal".
	 */
	static String loadDocumentPublisher(IWDocument nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM document_publisher where Document_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("Publisher_URI");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasPublisher(theList);
				}
			}catch(Exception e)
			{
				String errorMessage="Error "+function+" document publisher for:"+uri;
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}	
	
	/**
	 * Reads the same columns as loadDocument from the Dataset table and goes through the same
	 * document chain, only for a found row.
	 */
	public static String loadDataset(IWDataset nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Dataset";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasAbstract");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasAbstract(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
				String aux=loadDocumentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	
	/**
	 * Same steps as loadDocument over the Ontology table.
	 */
	public static String loadOntology(IWOntology nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Ontology";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasAbstract");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasAbstract(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
				String aux=loadDocumentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	
	/**
	 * Same steps as loadDocument over the Website table.
	 */
	public static String loadWebsite(IWWebsite nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Website";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasAbstract");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasAbstract(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
				String aux=loadDocumentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	
	/**
	 * Like loadDocument over the Publication table, with ISBN and publication date added; both are
	 * set as the raw text read, when non-empty.
	 */
	public static String loadPublication(IWPublication nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="Publication";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				String auxS=rs.getString("hasName");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasName(auxS);
				}
				
				auxS=rs.getString("hasOwner");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setPropertyByLocalName("hasOwner", auxS);
				}
				
				auxS=rs.getString("hasVersion");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasVersion(auxS);
				}
				
				auxS=rs.getString("hasCreationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasCreationDateTime(auxS);
				}
				
				auxS=rs.getString("hasAbstract");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasAbstract(auxS);
				}
				
				auxS=rs.getString("hasISBN");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasISBN(auxS);
				}
				
				auxS=rs.getString("hasPublicationDateTime");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					nr.setHasPublicationDateTime(auxS);
				}
				
				auxS=rs.getString("hasContent");
				if(auxS!=null && !auxS.equals("") && !auxS.equalsIgnoreCase("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasContent(edu);
					}
					else
					{
						ret+="\n"+aft;
					}
				}
				
				String aux=loadDocumentAUX(nr, st);
				if(!aux.equalsIgnoreCase("Normal"))
				{
					ret+="\n"+aux;
				}
				if (!ret.equals(""))
				{
					ret+=errorMessage;
				}
			}
			ps.close();
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			ret+=errorMessage+" -- "+e.getMessage();
		}
		if(ret.equals(""))
			ret="Normal";
		return ret;
	}
	
	/**
	 * Lists every IR_URI linked to the engine in inference_engine_rule as URI strings; no rule
	 * objects are loaded, and a null URI returns "Normal" without a query.
	 */
	static String loadInferenceEngineRule(IWInferenceEngine nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" inference engine rule for:"+uri;
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM inference_engine_rule where IE_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("IR_URI");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasInferenceEngineRule(theList);
				}
			}catch(Exception e)
			{
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}
	
	/**
	 * Reads organization_member keyed by Organization_URI and sets the Agent_URI values as the
	 * organization's members, as strings.
	 */
	static String loadOrganizationMember(IWOrganization nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" organization members for:"+uri;
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM organization_member where Organization_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("Agent_URI");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasMember(theList);
				}
			}catch(Exception e)
			{
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}
	
	/**
	 * Reverse lookup on organization_member: keyed by Agent_URI, it collects the Organization_URI
	 * values of organizations the agent belongs to.
	 */
	static String loadMemberOfOrganization(IWAgent nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" member of organizations for:"+uri;
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM organization_member where Agent_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("Organization_URI");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setIsMemberOf(theList);
				}
			}catch(Exception e)
			{
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}
	
	/**
	 * Reads agent_inference_engine keyed by the agent and sets the IE_URI values it uses as URI
	 * strings.
	 */
	static String loadAgentUsesInferenceEngine(IWAgent nr, Statement st)
	{
		String ret="Normal";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" agent uses inference engine for:"+uri;
		if(uri!=null)
		{
			ResultSet aux=null;
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM agent_inference_engine where Agent_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("IE_URI");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setUsesInferenceEngine(theList);
				}
			}catch(Exception e)
			{
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+" -- "+e.getMessage();
			}
		}
		return ret;
	}

	/**
	 * Loads a SourceUsage row, its optional query content as a nested Information, and the
	 * identified-thing data. On success it clears the identifier, as loadInformation does, so a
	 * usage attached by a caller carries none.
	 */
	public static String loadSourceUsage(IWSourceUsage nr, Statement st)
	{
		String ret="";
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" "+nr.getOntologyClassName()+" for:"+uri;
		String key="SourceUsage";
		ProvenanceRDBManager rdbm=new ProvenanceRDBManager();
		String tblName=(String) ProvenanceRDBManager.conceptDBTableName.get(key);
		ResultSet rs=null;
		try {
			PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM "+tblName+" where uri=?;");
			ps.setString(1, uri);
			rs=ps.executeQuery();
			if (rs.next())
			{
				// These five columns are copied without the empty or NULL check, so a missing
				// column value reaches the setter as null and a stored text NULL is kept as text.
				nr.setHasName(rs.getString("hasName"));
				nr.setPropertyByLocalName("hasOwner", rs.getString("hasOwner"));
				nr.setHasCreationDateTime(rs.getString("hasCreationDateTime"));
				nr.setHasUsageDateTime(rs.getString("hasUsageDateTime"));
				// hasSource is kept as a URI string, not loaded as a Source.
				nr.setPropertyByLocalName("hasSource", rs.getString("hasSource"));
				
				String auxS=rs.getString("hasUsageQueryContent");
				// Unlike the other checks, this comparison is case-sensitive: only the exact
				// uppercase NULL counts as absent.
				if(auxS!=null && !auxS.equals("") && !auxS.equals("NULL"))
				{
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(auxS));
					Statement aux=st.getConnection().createStatement();
					String aft=loadInformation(edu, aux);
					aux.close();
					if(aft.equals("Normal"))
					{
						nr.setHasUsageQueryContent(edu);
					}
					else
					{
						ret+=aft;
					}
				}
			}
			ps.close();
			String aux=loadIdentifiedThingAUX(nr, st);
			// The identified-thing result is appended whatever it is, including the word Normal.
			// With no earlier error, ret becomes exactly "Normal"; with an earlier error "E", ret
			// becomes "ENormal", which does not match "Normal", so the identifier is kept.
			ret+=aux;
			
		} catch (Exception e) {
			System.out.println(errorMessage);
			e.printStackTrace();
			// Only the message is added here, without the exception text the other loaders
			// include.
			ret+=errorMessage;
		}
		if(ret.equals(""))
			ret="Normal";
		if(ret.equalsIgnoreCase("Normal"))
			nr.setIdentifier(null);
		return ret;
	}
	
	
	/**
	 * Common last step for every concept: descriptions, then authors. Both run before either
	 * result is checked; failures are concatenated with no separator and no class message.
	 */
	static String loadIdentifiedThingAUX(IWIdentifiedThing nr, Statement st)
	{
		String ret="";
		String aux1=loadIdentifiedThingDescription(nr,st);
		String aux=loadIdentifiedThingAuthor(nr, st);
		if(!aux1.equalsIgnoreCase("Normal"))
		{
			ret+=aux1;
		}
		if(!aux.equalsIgnoreCase("Normal"))
		{
			ret+=aux;
		}
		if(ret.equalsIgnoreCase(""))
			ret="Normal";
		return ret;
	}
	
	
	
	/**
	 * Loads each Description_URI linked to the thing as a full Information and sets the successful
	 * ones as its descriptions. ret starts as null, not empty, to mark whether any failure has
	 * been recorded yet.
	 */
	static String loadIdentifiedThingDescription(IWIdentifiedThing nr, Statement st)
	{
		String ret=null;
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" description for:"+uri;
		ResultSet aux=null;
		if(uri!=null)
		{
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM identified_thing_description where Identified_thing_URI=?;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("Description_URI");
					Statement auxst=st.getConnection().createStatement();
					IWInformation edu=new IWInformationImpl("http://inference-web.org/2.0/pml-provenance.owl#","Information");
					edu.setIdentifier(new DataObjectIdentifier(temp));
					String aft=loadInformation(edu, auxst);
					auxst.close();
					if(!aft.equalsIgnoreCase("Normal"))
					{
						// The header is added only before the first failure, so two failed
						// descriptions give "Error load description for:<uri>\nA\nB".
						if(ret==null)
							ret=errorMessage;
						ret+="\n"+aft;
					}
					else
					{
						theList.add(edu);
					}
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasDescription(theList);
				}
			}catch(Exception e)
			{
				System.out.println(errorMessage);
				e.printStackTrace();
				// An exception replaces any failure text gathered so far, and descriptions already
				// loaded are not set.
				ret=errorMessage+"\n"+e.getMessage();
			}
		}
		if(ret==null)
			ret="Normal";
		return ret;
	}
	
	/**
	 * Reads the thing's Author_URI values ordered by Author_Order, so the list order follows that
	 * column, and sets them as URI strings; ret stays null, and so becomes "Normal", unless the
	 * query throws.
	 */
	static String loadIdentifiedThingAuthor(IWIdentifiedThing nr, Statement st)
	{
		String ret=null;
		String uri=nr.getIdentifier().getURIString();
		String errorMessage="Error "+function+" author for:"+uri;
		ResultSet aux=null;
		if(uri!=null)
		{
			try{
				PreparedStatement ps=st.getConnection().prepareStatement("SELECT * FROM identified_thing_author where Identified_thing_URI=? order by Author_Order;");
				ps.setString(1, uri);
				aux=ps.executeQuery();
				ArrayList theList=new ArrayList();
				while(aux.next())
				{
					String temp=aux.getString("Author_URI");
					theList.add(temp);
				}		
				ps.close();
				if(theList.size()>0)
				{
					nr.setHasAuthorList(theList);
				}
			}catch(Exception e)
			{
				System.out.println(errorMessage);
				e.printStackTrace();
				ret=errorMessage+"\n"+e.getMessage();
			}
		}
		if(ret==null)
			ret="Normal";
		return ret;
	}
	
	/**
	 * Opens the two source connections and the destination connection, creates statements on them
	 * and closes scn and dcn; it loads nothing. If a getter returned null, the first
	 * createStatement on that connection throws NullPointerException, which the catch prints.
	 */
	public static void main(String[] args) {
		scn=getSourceConnection();
		kscn=getKSLSourceConnection();
		dcn=getDestinationConnection();
		// Locals that hide the static fields of the same names for the rest of main.
		String JDBCDriverClassName="com.mysql.jdbc.Driver";
		String regitryURL="http://www.inference-web.org/registry/";
		try {
			// First set of statements: two on scn and one on dcn; the assignments that follow
			// replace all three.
			sst=scn.createStatement();
			srcst=scn.createStatement();
			dst=dcn.createStatement();
			
			// statements on the KSL source connection
			sst=kscn.createStatement();
			srcst=kscn.createStatement();
			dst=dcn.createStatement();
			
			// dst, created on dcn, cannot be used once dcn is closed.
			if(scn!=null)
				scn.close();
			if(dcn!=null)
				dcn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
