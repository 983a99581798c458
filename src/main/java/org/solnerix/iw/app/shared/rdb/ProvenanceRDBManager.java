/*
 * Maps provenance concept kinds to relational tables and runs the database work for them: opening
 * connections, sending load, add, delete and update requests by class name to the
 * LoadProvenanceElement, InsertProvenanceElement and DeleteProvenanceElement helpers, and running
 * list, count, metadata-edit and agent queries. Two static maps, built when the class loads, give
 * each concept its table name and, for rule kinds, a WHERE clause on the shared rule table. Each
 * instance keeps one cached connection in conn, which getSQLStatement opens on first use through
 * connect. In web mode connect uses a JNDI DataSource, otherwise DriverManager, so the connection
 * settings must be set before the first statement is requested. Load and delete store the helper's
 * result in currentStatus, and loadProvenanceElement returns its element only when that result is
 * "Normal".
 */
package org.solnerix.iw.app.shared.rdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.solnerix.iw.app.shared.Config;
import org.solnerix.iw.app.shared.rdb.util.MetadataEditInfo;
import org.solnerix.iw.app.shared.rdb.util.ProvenanceElementNameAndURI;
import org.solnerix.iw.app.shared.rdb.util.RuleNameAndSpec;
import org.solnerix.iw.app.shared.util.ParameterHelper;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.v2.PMLObject;
import org.solnerix.pml.v2.pmlj.IWAbstractionRule;
import org.solnerix.pml.v2.pmlj.impl.IWAbstractionRuleImpl;
import org.solnerix.pml.v2.pmlp.IWAgent;
import org.solnerix.pml.v2.pmlp.IWDataset;
import org.solnerix.pml.v2.pmlp.IWDeclarativeRule;
import org.solnerix.pml.v2.pmlp.IWDocument;
import org.solnerix.pml.v2.pmlp.IWFormat;
import org.solnerix.pml.v2.pmlp.IWInferenceEngine;
import org.solnerix.pml.v2.pmlp.IWInferenceRule;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.IWMethodRule;
import org.solnerix.pml.v2.pmlp.IWOntology;
import org.solnerix.pml.v2.pmlp.IWOrganization;
import org.solnerix.pml.v2.pmlp.IWPerson;
import org.solnerix.pml.v2.pmlp.IWPublication;
import org.solnerix.pml.v2.pmlp.IWSensor;
import org.solnerix.pml.v2.pmlp.IWSoftware;
import org.solnerix.pml.v2.pmlp.IWSource;
import org.solnerix.pml.v2.pmlp.IWTranslationRule;
import org.solnerix.pml.v2.pmlp.IWWebService;
import org.solnerix.pml.v2.pmlp.IWWebsite;
import org.solnerix.pml.v2.pmlp.impl.IWAgentImpl;
import org.solnerix.pml.v2.pmlp.impl.IWDatasetImpl;
import org.solnerix.pml.v2.pmlp.impl.IWDeclarativeRuleImpl;
import org.solnerix.pml.v2.pmlp.impl.IWDocumentImpl;
import org.solnerix.pml.v2.pmlp.impl.IWFormatImpl;
import org.solnerix.pml.v2.pmlp.impl.IWInferenceEngineImpl;
import org.solnerix.pml.v2.pmlp.impl.IWLanguageImpl;
import org.solnerix.pml.v2.pmlp.impl.IWMethodRuleImpl;
import org.solnerix.pml.v2.pmlp.impl.IWOntologyImpl;
import org.solnerix.pml.v2.pmlp.impl.IWOrganizationImpl;
import org.solnerix.pml.v2.pmlp.impl.IWPersonImpl;
import org.solnerix.pml.v2.pmlp.impl.IWPublicationImpl;
import org.solnerix.pml.v2.pmlp.impl.IWSensorImpl;
import org.solnerix.pml.v2.pmlp.impl.IWSoftwareImpl;
import org.solnerix.pml.v2.pmlp.impl.IWSourceImpl;
import org.solnerix.pml.v2.pmlp.impl.IWTranslationRuleImpl;
import org.solnerix.pml.v2.pmlp.impl.IWWebServiceImpl;
import org.solnerix.pml.v2.pmlp.impl.IWWebsiteImpl;
import org.solnerix.pml.v2.util.PMLObjectManager;

public class ProvenanceRDBManager {

   /**
    * Built during class initialization by initDBTableNames, which assigns this same field and
    * returns the same map. Keys are concept names in exact case, so
    * getConceptDBTableName("person") returns null even though "Person" is present.
    */
   public static Map conceptDBTableName = initDBTableNames();
   /**
    * Holds a WHERE fragment for only four rule concepts. Every other concept, InferenceRule
    * included, has no entry, and callers treat that null as "no filter".
    */
   public static Map conceptDBAuxQueryString = initDBAuxQueryStrings();
   public static final String DB_ACTION_ADD = "add";
   public static final String DB_ACTION_UPDATE = "update";
   public static final String DB_ACTION_DELETE = "delete";
   public static final String DB_ACTION_BROWSE = "browse";
   public static final String DB_ACTION_LIST = "list";
   public static final String DB_ACTION_LOAD = "load";

   /**
    * Result string of the last load or delete helper call, read by getStatus. Add leaves it
    * untouched, so after updateProvenanceElement it reflects only the delete step.
    */
   private String currentStatus = "Normal";

   /**
    * Loaded reflectively by connectNonWeb, and only when isWebApp is false.
    */
   private String JDBCDriverClassName = "com.mysql.jdbc.Driver";
   /**
    * Joined to JDBCConnectionString with no separator to form the DriverManager URL: URL "A" and
    * connection string "B" give "AB". Any separator has to be part of one of the two values.
    */
   private String JDBCURL = "";
   private String JDBCConnectionString = "";
   /**
    * JNDI name that getDataSource looks up in web mode.
    */
   private String dataSourceJNDIName = "java:comp/env/jdbc/IWBase";
   /**
    * Cached after the first successful lookup. Once it is set, getDataSource returns it directly,
    * so a later setDataSourceJNDIName has no effect on this instance.
    */
   private DataSource ds = null;
   /**
    * Shared connection behind every statement from getSQLStatement. Only initDBConnection or the
    * lazy open in getSQLStatement replaces it.
    */
   private Connection conn = null;

   /**
    * Chooses connect's path: true, the default, uses the JNDI DataSource; false uses the JDBC
    * driver and URL fields.
    */
   private boolean isWebApp = true;

   /**
    * Namespace passed to each PMLObject built in loadProvenanceElement, except AbstractionRule,
    * which gets a fixed justification namespace instead.
    */
   private String ontologyURI = "http://inference-web.org/2.0/pml-provenance.owl#";
   private String registryRootURI = "http://localhost/registry/";

   /**
    * Does nothing, so every setting keeps its default until a setter runs. Several query methods
    * below create a bare instance like this only to reach the static maps.
    */
   public ProvenanceRDBManager() {
   }

   /**
    * meta table names
    * @return
    */
   private static Map initDBTableNames() {
      // Assigns the static field directly and also returns it, so the field declaration's
      // assignment stores the same map a second time.
      conceptDBTableName = new HashMap();
      // All five rule concepts share the single "rule" table. Their rows are told apart by the
      // Type column, through the fragments in conceptDBAuxQueryString.
      conceptDBTableName.put("InferenceRule", "rule");
      conceptDBTableName.put("DeclarativeRule", "rule");
      conceptDBTableName.put("MethodRule", "rule");
      conceptDBTableName.put("TranslationRule", "rule");
      conceptDBTableName.put("AbstractionRule", "rule");

      // The information table is also queried by name directly in getRuleNameAndSpec, which reads
      // the raw string and language of a rule's content from it.
      conceptDBTableName.put("Information", "information");
      conceptDBTableName.put("Organization", "organization");
      conceptDBTableName.put("Source", "source");
      conceptDBTableName.put("Format", "format");

      conceptDBTableName.put("Language", "language");

      conceptDBTableName.put("Agent", "agent");
      conceptDBTableName.put("InferenceEngine", "inference_engine");
      conceptDBTableName.put("Sensor", "sensor");
      conceptDBTableName.put("Person", "person");

      conceptDBTableName.put("Document", "document");
      conceptDBTableName.put("Website", "website");
      conceptDBTableName.put("WebService", "webservice");
      conceptDBTableName.put("Publication", "publication");
      conceptDBTableName.put("Dataset", "dataset");
      conceptDBTableName.put("Ontology", "ontology");
      conceptDBTableName.put("Software", "software");
      // SourceUsage has a table name, but loadProvenanceElement, addProvenanceElement and
      // deleteProvenanceElement have no branch for it.
      conceptDBTableName.put("SourceUsage", "source_usage");

      return conceptDBTableName;
   }

   /**
    * meta table. used for query rule types.
    * @return
    */
   private static Map initDBAuxQueryStrings() {
      // Each fragment starts and ends with a space so it can be spliced between the table name and
      // a following " order by" or ";" without more padding.
      conceptDBAuxQueryString = new HashMap();
      /* use rules table to query the rule types */
      conceptDBAuxQueryString.put("DeclarativeRule", " WHERE Type=1 ");
      // MethodRule matches codes 2, 3 and 4, so abstraction (3) and translation (4) rules also
      // appear in MethodRule listings. getConceptRegisteredSize narrows this to code 2 for
      // non-registry counts.
      conceptDBAuxQueryString.put("MethodRule", " WHERE (Type=2 or Type=3 or Type=4) ");
      conceptDBAuxQueryString.put("AbstractionRule", " WHERE Type=3 ");
      conceptDBAuxQueryString.put("TranslationRule", " WHERE Type=4 ");

      return conceptDBAuxQueryString;
   }

   /**
    * Looks the type up in Config.ruleTypeCodes with exact-case matching. It returns -1 when the
    * type is absent and assumes the stored value is an Integer.
    */
   public static int getRuleTypeCode(String type) {
       int i = -1;
       if (Config.ruleTypeCodes.containsKey(type))
          i = ((Integer) Config.ruleTypeCodes.get(type)).intValue();
       return i;
   }

   /**
    * Reverse lookup by linear scan of Config.ruleTypeCodes, stopping at the first key whose code
    * matches. It returns null when no key matches. If two types share a code, the one returned
    * depends on that map's iteration order.
    */
   public static String getRuleType(int code) {
      String ruleType = null;
      boolean found = false;

      Iterator it = Config.ruleTypeCodes.keySet().iterator();
      while (it.hasNext() && !found) {
         String ruleClassType =  (String) it.next();
         if ((((Integer) Config.ruleTypeCodes.get(ruleClassType)).intValue() )== code) {
            ruleType = ruleClassType;
            found = true;
         }
      }
      return ruleType;
   }

   public String getStatus() {
      return this.currentStatus;
   }

   public void setProvenanceOntologyURI(String path) {
      this.ontologyURI = path;
   }
   public String getProvenanceOntologyURI() {
      return this.ontologyURI;
   }

   //quote is for mysql
   public static String generateShortName (String name) {
      // A null name is returned unchanged rather than raising an error.
      String shortName = name;
      if (name != null)
      {
         // Removes every space, then puts a backslash before each single quote. For example, "My
         // Rule's" becomes "MyRule's" and then MyRule\'s. The replacement literal "\\\\'" is the
         // regex replacement \\', which emits one backslash followed by a quote.
         shortName = name.replaceAll(" ", "");
         shortName = shortName.replaceAll("'", "\\\\'");
      }
      return shortName;
   }

   public String getConnectionString() {
      return this.JDBCConnectionString;
   }
   public void setConnectionString(String connStr) {
      this.JDBCConnectionString = connStr;
   }
   public boolean getWebApp() {
      return this.isWebApp;
   }

   public void setWebApp(boolean isWeb) {
      this.isWebApp = isWeb;
   }

   public String getDataSourceJNDIName() {
      return this.dataSourceJNDIName;
   }
   public void setDataSourceJNDIName(String JNDIName) {
      this.dataSourceJNDIName = JNDIName;
   }
   public String getJDBCDriverClassName() {
      return this.JDBCDriverClassName;
   }
   public void setJDBCDriverClassName(String driverClassName) {
      this.JDBCDriverClassName = driverClassName;
   }
   public String getJDBCURL() {
      return this.JDBCURL;
   }
   public void setJDBCURL(String url) {
      this.JDBCURL = url;
   }

   public String getRegistryRootURI() {
      return this.registryRootURI;
   }
   public void setRegistryRootURI(String uri) {
      this.registryRootURI = uri;
   }

   /***********************************************************************
              database connection and sql statement
    ***********************************************************************/
   /* get a datasource */
   public DataSource getDataSource() {
      // Returns the cached DataSource without touching JNDI. The lookups below run only until one
      // succeeds.
      if (ds != null)
         return ds;

      Context ctx = null;

      try {
         ctx = new InitialContext();
         // A constructor call never yields null, so context failures in practice arrive as
         // exceptions in the catch below, which returns null.
         if( ctx == null )  {
            System.out.println("[ProvenanceRDBManager: getDataSource] Could not get initial context.");
            return null;
         }
      }
      catch (Exception e) {
         System.out.println("[ProvenanceRDBManager: getDataSource] Error getting initial context.");
         e.printStackTrace();
         return null;
      }

      try {
         // If the lookup throws, or returns an object that is not a DataSource (the cast throws),
         // the catch returns null and ds stays null, so the next call tries again.
         ds = (javax.sql.DataSource)ctx.lookup(dataSourceJNDIName);
         if( ds == null) {
            System.out.println("[ProvenanceRDBManager: getDataSource] Could not get DataSource "+dataSourceJNDIName+" .");
            return null;
         }
      }
      catch (Exception e) {
         System.out.println("[ProvenanceRDBManager: getDataSource] Error getting DataSource.");
         e.printStackTrace();
         return null;
      }

      return ds;
   }

   /**
    * Writes the message, SQLState and vendor error code to standard output; the exception is not
    * rethrown.
    */
   public static void showException(SQLException e) {
      System.out.println ("SQLException: " + e.getMessage ());
      System.out.println ("SQLState: " + e.getSQLState ());
      System.out.println ("VendorError: " + e.getErrorCode ());
   }

   private Connection connectNonWeb() {

      // This local variable shadows the conn field, so a non-web connection is returned to the
      // caller and never cached here.
      Connection conn = null;
      /* DriverClass */
      try {
         // Loading and instantiating the driver class lets a self-registering JDBC driver register
         // with DriverManager before getConnection runs. If the class cannot be found or created,
         // null is returned.
         Class.forName(JDBCDriverClassName).newInstance ();
      } catch (Exception e) {
         System.out.println("[ProvenanceRDBManager: connextNonWeb] JDBC is not OK. Make sure you have included JDBC library.");
         e.printStackTrace();
         return conn;
      }

      /* jdbc connection */
      try {
         // The URL is the plain concatenation of JDBCURL and JDBCConnectionString. On SQLException
         // the details are printed and null is returned.
         conn = DriverManager.getConnection(JDBCURL+JDBCConnectionString);
      } catch (SQLException e) {
         System.out.println("[ProvenanceRDBManager: connectNonWeb] Could not get a JDBC connection for "
                            +JDBCURL+JDBCConnectionString);
         e.printStackTrace();
         showException(e);
         return null;
      }

      return conn;
   }

   public Connection connect() {
      /* web app: use the JNDI DataSource */
      if (isWebApp) {
         // Every call hands out a new connection, in both modes, and the caller owns it. Only
         // initDBConnection and getSQLStatement store the result in the conn field.
         try {
            // getDataSource fills the ds field as a side effect, which is why the next line can
            // read ds directly.
            if (getDataSource() != null)
               return ds.getConnection();
            else {
               System.out.println("[ProvenanceRDBManager: connect] Could not get DataSource.");
               return null;
            }
         } catch (Exception e) {
            System.out.println("[ProvenanceRDBManager: connect] Error getting DataSource.");
            e.printStackTrace();
            return null;
         }
      }
      else {
         // Shadows the conn field; a null result is logged and passed back to the caller.
         Connection conn = connectNonWeb();
         if (conn == null) {
            System.out.println("[ProvenanceRDBManager: connect] Error trying connectNonWeb.");
         }
         return conn;
      }
   }

   public Connection getDBConnection() {
      // May be null before the first getSQLStatement or initDBConnection call, or when connecting
      // failed.
      return this.conn;
   }
   public void initDBConnection() {
      // Closes the current shared connection first, with errors only logged, then opens a new one.
      // This lets changed connection settings, or a broken connection, be replaced.
      if (conn != null) {
         try {conn.close();}
         catch (Exception e) {
            System.out.println("ProvenanceRDBManager.initDBConnection: failed clossing connection.");
            e.printStackTrace();
         }
      }
      conn = connect();
   }

   public Statement getSQLStatement() {
      // Returns null when no connection can be opened or createStatement fails. Query methods
      // below that call methods on the result inside try blocks then fall into their catch
      // handlers.
      Statement stmt = null;
      // Opens the shared connection lazily, once. After that it is reused as is, and only
      // initDBConnection replaces it.
      if (conn == null)
         conn = connect();

      try {
         if (conn != null)
            stmt = conn.createStatement();
      } catch (SQLException e) {
         showException(e);
      }
      return stmt;
   }


   /**
    * get table name
    * @param concept
    * @return
    */
   public static String getConceptDBTableName(String concept) {
      // Returns null for a concept not in the map, matched in exact case.
      return (String)conceptDBTableName.get(concept);
   }

   /**
    * get aux query string
    * @param concept
    * @return
    */
   public static String getConceptDBAuxQueryString(String concept) {
      // Returns null for every concept except the four rule kinds.
      return (String)conceptDBAuxQueryString.get(concept);
   }


   /***********************************************************************
              database operations
    ***********************************************************************/
   /**
    * load the element
    * @param elementOntologyClassName
    * @param elementName
    * @return
    */
   public PMLObject loadProvenanceElement(String elementOntologyClassName, String elementName) {

      // loadedEle is assigned the same object as ele in every branch.
      PMLObject ele = null, loadedEle = null;
      // One statement serves whichever loader runs, and it is closed after the branch chain.
      Statement st = getSQLStatement();

      // Matching ignores case, unlike the static map lookups. An unmatched class name leaves ele
      // null and currentStatus unchanged, so the method returns null either way.
      if (elementOntologyClassName.equalsIgnoreCase("DeclarativeRule")) {
         ele = new IWDeclarativeRuleImpl(ontologyURI,"DeclarativeRule");
         loadedEle = ele;
         // The loader receives only the element and the statement, so the identifier set here is
         // how it learns which record to read.
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadDeclarativeRule((IWDeclarativeRule)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("MethodRule")) {
         ele = new IWMethodRuleImpl(ontologyURI,"MethodRule");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadMethodRule((IWMethodRule)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("TranslationRule")) {
         ele = new IWTranslationRuleImpl(ontologyURI,"TranslationRule");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadTranslationRule((IWTranslationRule)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("AbstractionRule")) {
         // Unlike the other branches, the namespace here ignores ontologyURI and uses a fixed
         // justification namespace.
         ele = new IWAbstractionRuleImpl("http://inference-web.org/2.0/pml-justification.owl#","AbstractionRule");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadAbstractionRule((IWAbstractionRule)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Language")) {
         ele = new IWLanguageImpl(ontologyURI,"Language");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadLanguage((IWLanguage)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Format")) {
         ele = new IWFormatImpl(ontologyURI,"Format");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadFormat((IWFormat)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Source")) {
         ele = new IWSourceImpl(ontologyURI,"Source");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadSource((IWSource)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Agent")) {
         ele = new IWAgentImpl(ontologyURI,"Agent");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadAgent((IWAgent)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Organization")) {
         ele = new IWOrganizationImpl(ontologyURI,"Organization");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadOrganization((IWOrganization)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Person")) {
         ele = new IWPersonImpl(ontologyURI,"Person");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadPerson((IWPerson)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Sensor")) {
         ele = new IWSensorImpl(ontologyURI,"Sensor");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadSensor((IWSensor)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Software")) {
         ele = new IWSoftwareImpl(ontologyURI,"Software");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadSoftware((IWSoftware)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("WebService")) {
         ele = new IWWebServiceImpl(ontologyURI,"WebService");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadWebService((IWWebService)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("InferenceEngine")) {
         ele = new IWInferenceEngineImpl(ontologyURI,"InferenceEngine");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadInferenceEngine((IWInferenceEngine)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Document")) {
         ele = new IWDocumentImpl(ontologyURI,"Document");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadDocument((IWDocument)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Dataset")) {
         ele = new IWDatasetImpl(ontologyURI,"Dataset");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadDataset((IWDataset)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Publication")) {
         ele = new IWPublicationImpl(ontologyURI,"Publication");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadPublication((IWPublication)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Ontology")) {
         ele = new IWOntologyImpl(ontologyURI,"Ontology");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadOntology((IWOntology)ele, st);
      }
      else if (elementOntologyClassName.equalsIgnoreCase("Website")) {
         ele = new IWWebsiteImpl(ontologyURI,"Website");
         loadedEle = ele;
         ele.setIdentifier(new DataObjectIdentifier(elementName));
         currentStatus = LoadProvenanceElement.loadWebsite((IWWebsite)ele, st);
      }

      // Close errors are ignored. This includes the NullPointerException raised when
      // getSQLStatement returned null.
      try {st.close();}
      catch (Exception e) {
      }

      /* check error */
      if (currentStatus.equalsIgnoreCase("Normal"))
         return loadedEle;
      else
         return null;
   }

   /**
    * delete the element
    * @param elementOntologyClassName
    * @param elementName
    */

   public void deleteProvenanceElement(String elementOntologyClassName, String elementName) {

      // The four rule kinds all go to deleteInferenceRule because they share one table. Each
      // branch asks getSQLStatement for a new statement on the shared connection. An unmatched
      // class name deletes nothing and leaves currentStatus as it was.
      if (elementOntologyClassName.equalsIgnoreCase("DeclarativeRule"))
         currentStatus = DeleteProvenanceElement.deleteInferenceRule(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("MethodRule"))
         currentStatus = DeleteProvenanceElement.deleteInferenceRule( elementName,getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("TranslationRule"))
         currentStatus = DeleteProvenanceElement.deleteInferenceRule(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("AbstractionRule"))
         currentStatus = DeleteProvenanceElement.deleteInferenceRule(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Language"))
         currentStatus = DeleteProvenanceElement.deleteLanguage(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Format"))
         currentStatus = DeleteProvenanceElement.deleteFormat(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Source"))
         currentStatus = DeleteProvenanceElement.deleteSource(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Agent"))
         currentStatus = DeleteProvenanceElement.deleteAgent(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Organization"))
         currentStatus = DeleteProvenanceElement.deleteOrganization(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Person"))
         currentStatus = DeleteProvenanceElement.deletePerson(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Sensor"))
         currentStatus = DeleteProvenanceElement.deleteSensor(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Software"))
         currentStatus = DeleteProvenanceElement.deleteSoftware(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("WebService"))
         currentStatus = DeleteProvenanceElement.deleteWebService(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("InferenceEngine"))
         currentStatus = DeleteProvenanceElement.deleteInferenceEngine(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Document"))
         currentStatus = DeleteProvenanceElement.deleteDocument(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Dataset"))
         currentStatus = DeleteProvenanceElement.deleteDataset(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Publication"))
         currentStatus = DeleteProvenanceElement.deletePublication(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Ontology"))
         currentStatus = DeleteProvenanceElement.deleteOntology(elementName, getSQLStatement());
      else if (elementOntologyClassName.equalsIgnoreCase("Website"))
         currentStatus = DeleteProvenanceElement.deleteWebsite(elementName, getSQLStatement());
   }

   /**
    * add the element
    * @param ele
    */
    public void addProvenanceElement(PMLObject ele, String baseUri, String fileStem)
    {

        // ele must not be null, and its class name is compared ignoring case. Each cast must match
        // the object's real type or a ClassCastException escapes. Insert results are not kept, and
        // an unmatched class name inserts nothing.
        String eleClassType = ele.getOntologyClassName();
        if (eleClassType.equalsIgnoreCase("DeclarativeRule"))
        {
            // All four rule kinds are written by insertInferenceRule, which matches the shared
            // rule table used by delete and the listings.
            InsertProvenanceElement.insertInferenceRule((IWInferenceRule)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("MethodRule"))
        {
            InsertProvenanceElement.insertInferenceRule((IWInferenceRule)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("TranslationRule"))
        {
            InsertProvenanceElement.insertInferenceRule((IWInferenceRule)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("AbstractionRule"))
        {
            InsertProvenanceElement.insertInferenceRule((IWInferenceRule)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Language"))
        {
            InsertProvenanceElement.insertLanguage((IWLanguage)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Format"))
        {
            InsertProvenanceElement.insertFormat((IWFormat)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Source"))
        {
            InsertProvenanceElement.insertSource((IWSource)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Agent"))
        {
            InsertProvenanceElement.insertAgent((IWAgent)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Organization"))
        {
            InsertProvenanceElement.insertOrganization((IWOrganization)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Person"))
        {
            InsertProvenanceElement.insertPerson((IWPerson)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Sensor"))
        {
            InsertProvenanceElement.insertSensor((IWSensor)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Software"))
        {
            InsertProvenanceElement.insertSoftware((IWSoftware)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("WebService"))
        {
            InsertProvenanceElement.insertWebService((IWWebService)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("InferenceEngine"))
        {
            InsertProvenanceElement.insertInferenceEngine((IWInferenceEngine)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Document"))
        {
            InsertProvenanceElement.insertDocument((IWDocument)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Dataset"))
        {
            InsertProvenanceElement.insertDataset((IWDataset)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Publication"))
        {
            InsertProvenanceElement.insertPublication((IWPublication)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Ontology"))
        {
            InsertProvenanceElement.insertOntology((IWOntology)ele, baseUri, fileStem, getSQLStatement());
        }
        else if (eleClassType.equalsIgnoreCase("Website"))
        {
            InsertProvenanceElement.insertWebsite((IWWebsite)ele, baseUri, fileStem, getSQLStatement());
        }
    }

   /**
    * update the element (delete, then add again)
    * @param ele
    */
   public void updateProvenanceElement(PMLObject ele, String baseUri, String fileStem) {
      // A null element returns at once, with no delete and no status change.
      String eleName;

      if (ele == null)
         return;
      else
         eleName = ele.getIdentifier().getURIString();
      // The identifier's URI string is the name the delete helpers receive. Its status is not
      // checked before re-adding, so the add runs even when the delete reported an error.
      deleteProvenanceElement(ele.getOntologyClassName(), eleName);

      // baseUri and fileStem pass through unchanged to the matching insert helper.
      addProvenanceElement(ele, baseUri, fileStem);
   }

   /**
    * get element URI and name for the concept
    * @param concept
    * @param isUserRegistry
    * @return
    */
   public Iterator getConceptElements(String concept, boolean isUserRegistry) {

      // Stays null if the query fails, so callers must handle null as well as an empty iterator.
      ListIterator ele = null;
      List list = null;

      // This bare instance is used only to reach the static maps; the query itself runs on this
      // object's connection.
      ProvenanceRDBManager provenanceDBMgr = new ProvenanceRDBManager();

      // Table names come from exact-case map keys, but the registry checks below ignore case.
      String table = provenanceDBMgr.getConceptDBTableName(concept);
      String col_name = "URI";
      String col_desc = "hasName";

      /* for registry */
      if (isUserRegistry) {
         // In registry mode, four concepts switch to all_* tables with their own URI column. The
         // name column stays hasName.
         if (concept.equalsIgnoreCase("Source")) {
            table = "all_sources";
            col_name = "Source_URI";
         }
         if (concept.equalsIgnoreCase("Agent")) {
            table = "all_agents";
            col_name = "Agent_URI";
         }
         if (concept.equalsIgnoreCase("Software")) {
            table = "all_software";
            col_name = "Software_URI";
         }
         if (concept.equalsIgnoreCase("Document")) {
            table = "all_documents";
            col_name = "Document_URI";
         }
      }

      /* rule concepts share one table and are filtered by type */
      String aux = "";
      // The fragment is appended directly after the table name, so rule concepts are filtered by
      // Type within the shared rule table.
      if (provenanceDBMgr.getConceptDBAuxQueryString(concept) != null)
         aux = provenanceDBMgr.getConceptDBAuxQueryString(concept);

      ResultSet rs = null;

      try {
         ArrayList temp = new ArrayList();
         // For "MethodRule" outside registry mode this runs: select URI, hasName from rule WHERE
         // (Type=2 or Type=3 or Type=4)  order by hasName; For a registry "Agent" it runs: select
         // Agent_URI, hasName from all_agents order by hasName;
         rs = getSQLStatement().executeQuery("select "+col_name+", "+col_desc
                                             +" from "+table+aux+" order by "+col_desc+";");
         while (rs.next()) {
            // The constructor takes the name first, then the URI.
            temp.add(new ProvenanceElementNameAndURI(rs.getString(col_desc), rs.getString(col_name)));
         }
         // Closes the statement that produced the result set; the shared connection stays open.
         rs.getStatement().close();
         list = temp;
         // An empty table gives an iterator with no elements rather than null, unlike
         // getRuleNameAndSpec.
         ele = ((ArrayList)list).listIterator();
      } catch (Exception e) {
         System.out.println("ProvenanceRDBMananger.getConceptElements: failed to load elements for "+concept);
         e.printStackTrace();
      }

      return ele;
   }

   /**
    * get all rules' names and specs with language info
    * @return
    */
   public Iterator getRuleNameAndSpec() {
      // Stays null when there are no rules or an error occurs; otherwise it holds one entry per
      // rule row.
      ListIterator param = null;
      ResultSet rs = null;

      ProvenanceRDBManager provenanceDBMgr = new ProvenanceRDBManager();

      // "InferenceRule" maps to the rule table and has no fragment, so every rule type is read.
      String table = provenanceDBMgr.getConceptDBTableName("InferenceRule");
      String col_name = "URI";
      String col_desc = "hasName";
      String col_rep = "hasContent";
      String col_rawstr = "hasRawString";
      String col_lang = "hasLanguage";
      String uri = "";
      String name = "";
      String content = "";
      String rawstr = "";
      String langName = "";
      String langURI = "";

      try {
         // The outer query runs on the shared connection and stays open while the inner lookups
         // run.
         rs = getSQLStatement().executeQuery("select "+col_name+", "+col_desc+", "
                                             +col_rep
                                             +" from "+table+" order by "+col_desc+";");
         // A second connection from connect carries the per-row prepared lookups while the outer
         // result set is still open. If connect returns null, the prepare call throws and the
         // catch leaves param null.
         Connection conn1 = connect();
         PreparedStatement stmt1 = conn1.prepareStatement("select "+col_name+", "+col_rawstr+", "+col_lang
                                                          +" from information where "+col_name+"=?");
         ResultSet rsParam = null;

         ArrayList temp = new ArrayList();
         while (rs.next()) {
            // Reset on each row so a rule with no content, or no matching information row, gets
            // empty strings instead of the previous rule's values.
            rawstr = "";
            langName = "";
            langURI = "";
            uri = rs.getString(col_name);
            name = rs.getString(col_desc);
            content = rs.getString(col_rep);

            //go to info table and get rawstring and lang
            if (content != null && !content.equals("")) {
               // The rule's hasContent value is matched against information.URI; only the first
               // matching row is used.
               stmt1.setString(1, content);
               rsParam = stmt1.executeQuery();
               if (rsParam.next()) {
                  rawstr = rsParam.getString(col_rawstr);
                  langURI = rsParam.getString(col_lang);
                  // The language is resolved only when its URI is non-empty and not the literal
                  // text "null".
                  if (langURI != null && !langURI.equals("") && !langURI.equalsIgnoreCase("null")) {
                     // The cast expects the object resolved from the language URI to be an
                     // IWLanguage. A null result leaves langName empty while langURI keeps its
                     // value.
                     IWLanguage temp_lang = (IWLanguage) PMLObjectManager.getPMLObjectFromURI(langURI);
                     if (temp_lang != null)
                        langName = temp_lang.getHasName();
                  }
               }
            }
            // Argument order is name, URI, raw string, language name, language URI.
            temp.add(new RuleNameAndSpec(name, uri, rawstr, langName, langURI));
         }
         // Releases the second connection; the outer statement is closed on the next line.
         conn1.close();
         rs.getStatement().close();
         // Zero rows gives null instead of an empty iterator.
         if (temp.size() > 0)
            param = temp.listIterator();
      } catch (Exception e) {
         System.out.println("ProvenanceRDBMananger.getRuleNameAndSpec: failed to load rule names and spec");
         e.printStackTrace();
      }

      return param;
   }

   /**
    * count the registered elements of the concept
    * @param concept
    * @param isUserRegistry
    * @return
    */
   public int getConceptRegisteredSize(String concept, boolean isUserRegistry) {
      // Stays 0 when the query fails, so a failed count looks the same as an empty table.
      int count = 0;

      ResultSet rs = null;
      ProvenanceRDBManager provenanceDBMgr = new ProvenanceRDBManager();
      String table = provenanceDBMgr.getConceptDBTableName(concept);
      String aux = "";
      if (provenanceDBMgr.getConceptDBAuxQueryString(concept) != null)
         aux = provenanceDBMgr.getConceptDBAuxQueryString(concept);

      //for registry
      if (isUserRegistry) {
         // Same registry table swap as getConceptElements, but only the table changes, since
         // count(*) needs no column name.
         if (concept.equalsIgnoreCase("Source"))
            table = "all_sources";
         if (concept.equalsIgnoreCase("Agent"))
            table = "all_agents";
         if (concept.equalsIgnoreCase("Document"))
            table = "all_documents";
         if (concept.equalsIgnoreCase("Software"))
            table = "all_software";
      }

      // Outside registry mode, method rules count only code 2, while getConceptElements lists
      // codes 2 to 4. With 5 rows of type 2 and 3 of type 3, the count is 5 but the listing has 8
      // entries.
      if (concept.equalsIgnoreCase("MethodRule") && !isUserRegistry) {
         aux = " WHERE (Type=2) ";
      }

      try
      {
         // For a non-registry MethodRule this runs: SELECT count(*)  from rule WHERE (Type=2) ;
         rs = getSQLStatement().executeQuery("SELECT count(*)  from "+table+aux+";");

         // count(*) yields exactly one row, so an error, not an empty result, is the only way
         // count stays 0.
         if (rs.next())
            count = rs.getInt(1);
         rs.getStatement().close();
      }
      catch (Exception e) {
         System.out.println("ProvenanceRDBMananger.getConceptRegisteredSize: failed to load elements for "+concept);
         e.printStackTrace();
      }
      return count;
   }

   /**
    * get metadata edit info
    * @param uri
    * @return
    */
   public MetadataEditInfo getMetadataEditInfo(String uri) {
      // Returned as null when no metadata_edit row matches the URI or the query fails.
      MetadataEditInfo ele = null;
      ResultSet rs = null;

      try {
         Statement stmt = getSQLStatement();
         // Borrows the shared connection through a new statement to prepare the query, then closes
         // only that statement.
         PreparedStatement pstmt = stmt.getConnection()
               .prepareStatement("select * from metadata_edit where Identified_thing_URI=?");
         stmt.close();
         pstmt.setString(1, uri);
         rs = pstmt.executeQuery();
         ele = null;
         int count = -1;
         // The first row creates the result object, so a URI with no rows returns null.
         while (rs.next()) {
            if (ele == null) {
               ele = new MetadataEditInfo();
               ele.setUriStr(uri);
            }
            String aURI = "";
            String d = "";
            count = -1;
            aURI = rs.getString("Agent_URI");
            d = rs.getString("hasModificationDateTime");
            // isNew is read as an integer; a value above 0 marks a creation row, matching the 1 or
            // 0 written by updateMetadataEdit.
            count = rs.getInt("isNew");
            // setFirst runs for every creation row with a usable date, while the submitter is
            // taken only from the first such row in result order. Rows whose date is null, empty
            // or the text "null" are skipped entirely.
            if (count > 0 && d != null && !d.equalsIgnoreCase("") && !d.equalsIgnoreCase("null")) {
               ele.setFirst(d);
               if (ele.getSubmitterURI() == null
                   || ele.getSubmitterURI() != null && ele.getSubmitterURI().equals(""))
                  ele.setSubmitterURI(aURI);
            }
            else if (count < 1 && d != null && !d.equalsIgnoreCase("") && !d.equalsIgnoreCase("null"))
               ele.addModify(d);
         }
         // Closing the prepared statement leaves the shared connection open.
         pstmt.close();
      } catch (Exception e) {
         System.out.println("ProvenanceRDBMananger.getMetadataEditInfo: failed to load metadata edit info for "+uri);
         e.printStackTrace();
      }
      return ele;
   }

   /**
    * update metadata_edit table (insert rows)
    * @param uri
    * @param agentURI
    * @param isNew
    */
   public void updateMetadataEdit(String uri, String agentURI, boolean isNew) {
      // The statement is used only to reach its connection for the prepared insert.
      Statement stmt = getSQLStatement();
      String currentTimeStr = null;
      // The timestamp is produced by ParameterHelper and stored as text in
      // hasModificationDateTime.
      currentTimeStr = ParameterHelper.getCurrentTimeStr();
      // Maps true to 1 and false to 0, which getMetadataEditInfo reads back through its count > 0
      // test.
      int isNewV = 0;
      if (isNew)
         isNewV = 1;

      try
      {
         // Uses MySQL's INSERT ... SET form. Every call adds a new row and nothing is updated or
         // deduplicated, so the edit history builds up one row per call.
         PreparedStatement pstmt = stmt.getConnection().prepareStatement("INSERT INTO metadata_edit set "
                            +"Identified_thing_URI=?, "
                            +"Agent_URI=?"
                            +", hasModificationDateTime=?"
                            +", isNew=?");
         pstmt.setString(1, uri);
         pstmt.setString(2, agentURI);
         pstmt.setString(3, currentTimeStr);
         pstmt.setInt(4, isNewV);
         pstmt.executeUpdate();
         pstmt.close();
         stmt.close();
      } catch (Exception e) {
         System.out.println("Error update metadata edit info for:"+uri+" and "+agentURI);
         e.printStackTrace();
      }

   }

   /**
    *
    * @param agentShortName
    * @return
    */
   public String getAgentURI(String agentShortName) {
      // Stays null when no agent's short name matches or the query fails.
      String agentURI = null;
      ResultSet rs = null;
      boolean found = false;
      try {
         // The match is on the short name Config.getProvenanceShortName derives from each URI, so
         // all agent URIs are fetched and compared in Java.
         rs = getSQLStatement().executeQuery("SELECT Agent_URI from all_agents;");

         while (rs.next() && !found) {
            String agentURIStr = rs.getString("Agent_URI");
            // The comparison ignores case, and the first matching row ends the loop.
            if (Config.getProvenanceShortName(agentURIStr).equalsIgnoreCase(agentShortName)) {
               agentURI = agentURIStr;
               found = true;
            }
         }
         rs.getStatement().close();
      } catch (Exception e) {
         System.out.println("Error get agent uri for "+agentShortName);
         e.printStackTrace();
      }
      return agentURI;
   }

   /**
    * get provenances that has metadata update with the agent (for update)
    * @param concept
    * @param agentURI
    * @return
    */
   public List getConceptElementsByAgent(String concept, String agentURI) {

      /* check param and setup */
      if (concept == null || concept.length() <=0 ||
          agentURI == null || agentURI.length() <=0)
         return null;

      // Null or empty arguments return null above, while valid arguments with no matches return an
      // empty list.
      ResultSet rs = null;
      List list = new ArrayList();

      try {
         Statement stmt = getSQLStatement();
         PreparedStatement pstmt = stmt.getConnection()
               .prepareStatement("select Identified_thing_URI from metadata_edit where Agent_URI=?");
         stmt.close();
         pstmt.setString(1, agentURI);
         rs = pstmt.executeQuery();
         // Collects every URI this agent has edited; repeated edits of the same element collapse
         // into one entry.
         HashSet hash = new HashSet();
         while (rs.next()) {
            String uriStr = rs.getString("Identified_thing_URI");
            hash.add(uriStr);
         }
         pstmt.close();

         // Always uses the non-registry listing, so Source, Agent, Software and Document come from
         // their base tables. Kept entries stay in the listing's hasName order.
         Iterator li = getConceptElements(concept, false);
         if (li != null)
            while (li.hasNext()) {
               ProvenanceElementNameAndURI ne = (ProvenanceElementNameAndURI) li.next();
               if (hash.contains(ne.getUriStr()))
                  list.add(ne);
            }
      } catch (Exception e) {
         System.out.println("Error get provenance for:"+agentURI);
         e.printStackTrace();
      }

      // The cast always succeeds because list was created as an ArrayList.
      return (ArrayList)list;
   }

   /**
    * get all agent uris
    * @return
    */
    public List getAgentURIs() {
        // Stays null on failure; on success it is the full, possibly empty, list.
        ArrayList uris = null;
        List list = new ArrayList();
        ResultSet rs = null;
        try
        {
            rs = getSQLStatement().executeQuery("select Agent_URI from all_agents;");
            while (rs.next())
                list.add(rs.getString("Agent_URI"));
            rs.getStatement().close();

            // Assigned only after every row is read, so a failure partway through returns null
            // rather than a partial list.
            uris = (ArrayList)list;
        } catch (Exception e) {
            System.out.println("Error get agent uris");
            e.printStackTrace();
        }
        return uris;
    }

}
