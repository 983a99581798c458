/*
 * Builds JDBC connections to a database (MySQL by default) in one of two modes, and maps concept
 * names to database tables. When the class loads, the static Config instance comes from
 * initConfig, which reads the current application's appType and appURI through ConfigParamsLoader
 * and, if an appType is set, picks a matching database entry in loadDBConfigParams. connect then
 * either looks up a JNDI DataSource, cached after the first success, or loads the driver class and
 * asks DriverManager for a connection built from the URL prefix plus the connection string. The
 * driver class name, URL prefix and connection string are static, so all instances share them. The
 * JNDI name, web-app flag, DataSource and concept maps belong to each instance.
 */
package org.solnerix.iw.app.util.dbutil;

import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.solnerix.iw.app.util.config.ConfigParamsLoader;

/**
 * IW database utilities; this handles making connections to a mysql database.
 */
public class DBUtils {

    /** Config parameters
     */
    public static DBUtils Config = initConfig();

      /** Map with concepts that are dumped in the db.
       */
      public Map conceptDBTableName;

      /** Map with auxilary query string for each concept that is dumped in the db.
       */
      public Map conceptDBAuxQueryString;

      // JDBC stuff
      private static String JDBCDriverClassName = "com.mysql.jdbc.Driver";
      private static String JDBCURL = "";
      /**
       * Database name and query part that follow JDBCURL; because it is static, setting it through
       * any instance changes it for every instance.
       */
      private static String JDBCConnectionString = "";
      private static Connection conn = null;
      private static Statement stmt = null;

      /**
       * Per-instance JNDI name; it must be changed before the first successful getDataSource call,
       * because the found DataSource is cached and never looked up again.
       */
      private String dataSourceJNDIName = "java:comp/env/jdbc/IWBase";

      /**
       * Cache filled by getDataSource; it stays null after a failed lookup, so the next call tries
       * again.
       */
      private DataSource ds = null;

      /**
       * Are we a web application (and have to use DataSource) or a non-web
       * application (such as a load shell, where we directly connect to the db)
       */
      private boolean isWebApp = true;

      /**
       * Fills both concept maps on every construction, so each instance, including the one made
       * for defaults in initConfig, has its own copies.
       */
      public DBUtils() {

            // concepts - tables
            conceptDBTableName = new HashMap();

            // Five rule concepts share the single "rule" table; the matching entries in
            // conceptDBAuxQueryString separate them by the Type column.
            conceptDBTableName.put("InferenceRule","rule");
            conceptDBTableName.put("DeclarativeRule","rule");
            conceptDBTableName.put("MethodRule","rule");
            conceptDBTableName.put("TranslationRule","rule");
            conceptDBTableName.put("AbstractionRule","rule");

            conceptDBTableName.put("Information","information");
            conceptDBTableName.put("Organization","organization");
            conceptDBTableName.put("Source","source");
            conceptDBTableName.put("Format","format");
            conceptDBTableName.put("Language","language");
            conceptDBTableName.put("Agent","agent");
            conceptDBTableName.put("InferenceEngine","inference_engine");
            conceptDBTableName.put("Sensor","sensor");
            conceptDBTableName.put("Person","person");
            conceptDBTableName.put("Document","document");
            conceptDBTableName.put("Website","website");
            conceptDBTableName.put("WebService","webservice");
            conceptDBTableName.put("Publication","publication");
            conceptDBTableName.put("Dataset","dataset");
            conceptDBTableName.put("Ontology","ontology");
            conceptDBTableName.put("Software","software");

            // concepts - query auxilary string
            conceptDBAuxQueryString = new HashMap();

            // Each filter string carries its own leading and trailing spaces. InferenceRule has no
            // entry here, so it gets null and reads the whole rule table.
            conceptDBAuxQueryString.put("DeclarativeRule"," WHERE Type=1 ");
            // Types 2 to 4 include 3 (AbstractionRule) and 4 (TranslationRule), so a MethodRule
            // query also returns the rows of those two concepts.
            conceptDBAuxQueryString.put("MethodRule"," WHERE (Type=2 or Type=3 or Type=4) ");
            conceptDBAuxQueryString.put("AbstractionRule"," WHERE Type=3 ");
            conceptDBAuxQueryString.put("TranslationRule"," WHERE Type=4 ");
      }

      /** Get the default connection string (only for Non-web applications.) */
      public String getConnectionString() {
            // Returns the static value, which may have been set through a different instance.
            return JDBCConnectionString;
      }

      /** Set the default connection string (only for Non-web applications.) */
      public void setConnectionString(String connString) {
            // Writes a static field, so this also changes the string that every other DBUtils uses
            // in connectNonWeb.
            JDBCConnectionString = connString;
      }

      /** Get isWebApp member */
      public boolean getWebApp() {
            return isWebApp;
      }

      /** Set isWebApp member */
      public void setWebApp(boolean b) {
            // Chooses the branch in connect: true uses the JNDI DataSource, false uses
            // DriverManager directly.
            isWebApp = b;
      }

      /** Get JNDI data source name (java:comp/env/jdbc/IWBase by default)
       */
      public String getDataSourceJNDIName() {
            return dataSourceJNDIName;
      }

      /** Set the DataSource name
       */
      public void setDataSourceJNDIName(String ds) {
            // Has no effect once ds is cached, because getDataSource only looks up a name while ds
            // is null.
            dataSourceJNDIName = ds;
      }

      /** Get the name of the java class that is the JDBC driver
       */
      public String getJDBCDriverClassName() {
            return JDBCDriverClassName;
      }

      /** Set the name of the java class that is the JDBC driver
       */
      public void setJDBCDriverClassName(String name) {
            // Static, like the URL and connection string; connectNonWeb loads this class by name
            // on every call.
            JDBCDriverClassName = name;
      }

      /** Get the JDBC URL (for non web applications)
       */
      public String getJDBCURL() {
            return JDBCURL;
      }

      /** Set the JDBC URL (for non web applications)
       */
      public void setJDBCURL(String name) {
            // Static and shared by all instances; connectNonWeb puts it in front of the connection
            // string with no separator.
            JDBCURL = name;
      }

      /** Get the data source; creates it if it doesnt exist.
       */
      public DataSource getDataSource() {

            // Looks up dataSourceJNDIName only while ds is null, then returns the cached
            // DataSource on every later call.
            Context init = null;

            if (ds == null) {
                  try {
                        init = new InitialContext();
                        if (init == null)
                        {
                              System.out.println("[DBUtils:getDataSource] Could not get initial context.");
                              return null;
                        }
                  } catch (Exception e) {
                        // A failure to create the naming context, for example when there is no
                        // container environment, ends here and returns null without caching
                        // anything.
                        System.out.println("[DBUtils:getDataSource] Error getting initial context.");
                        e.printStackTrace();
                        return null;
                  }

                  try {
                        // A wrong object type at this name throws ClassCastException, which the
                        // catch below handles as a failed lookup.
                        ds = (DataSource)init.lookup(dataSourceJNDIName);
                        if (ds == null)
                        {
                              System.out.println("[DBUtils:getDataSource] Could not get DataSource " + dataSourceJNDIName + " .");
                              return null;
                        }
                  } catch (Exception e) {
                        System.out.println("[DBUtils:getDataSource] Error getting DataSource.");
                        e.printStackTrace();
                        return null;
                  }
            }

            // The caller gets the shared cached DataSource, not a copy.
            return ds;
      }

      /** Print the exception.
       */
      public static void showException(SQLException ex) {
            // Prints the message, SQL state and vendor error code, one per line.
            System.out.println("SQLException: " + ex.getMessage());
            System.out.println("SQLState: " + ex.getSQLState());
            System.out.println("VendorError: " + ex.getErrorCode());
      }

      /** Make a JDBC connection and return it (for non web applications)
       */
      private Connection connectNonWeb() {

            Connection connection = null;

            try {
                  // Loading the class runs the driver's static initializer, which by the JDBC
                  // convention registers it with DriverManager before getConnection is called.
                  Class.forName(JDBCDriverClassName).newInstance();
            } catch (Exception e) {
                  System.out.println("[DBUtils:connextNonWeb] JDBC is not OK. Make sure you have included JDBC library.");
                  e.printStackTrace();
                  // connection is still null here, so a missing driver class gives null.
                  return connection;
            }

            try {
                  // The full URL is the plain concatenation of the two static fields, read at the
                  // moment of the call.
                  return DriverManager.getConnection(JDBCURL + JDBCConnectionString);
            } catch (SQLException e) {
                  // the connection string may carry credentials, so only the URL is logged
                  System.out.println("[DBUtils:connectNonWeb] Could not get a JDBC connection for " + JDBCURL);
                  e.printStackTrace();
                  // Adds the SQL state and vendor code to the stack trace, then gives null to
                  // connect, which logs again.
                  showException(e);
                  return null;
            }
      }


      /** Make a JDBC connection and return it; for web or non web applications.
       */
      public Connection connect() {
            // Each call opens a new connection, and the caller owns it and must close it.
            Connection connection = null;

            if (isWebApp) {
                  try {

                        // getDataSource fills ds as a side effect, which is why ds itself can be
                        // used on the next line.
                        if (getDataSource() != null)
                              return ds.getConnection();
                        else {
                              System.out.println("[DBUtils:connect] Could not get DataSource.");
                              return null;
                        }

                  } catch (Exception e) {
                        // This catch also covers the SQLException from ds.getConnection, so in web
                        // mode every failure returns null.
                        System.out.println("[DBUtils:connect] Error getting DataSource.");
                        e.printStackTrace();
                        return null;
                  }
            }
            else {
                  // connectNonWeb already returns null on both of its failure paths, so the check
                  // below only adds a log line.
                  connection = connectNonWeb();
                  if (connection == null) {
                        System.out.println("[DBUtils:connect] Error trying connectNonWeb.");
                  }
                  return connection;
            }
      }

      /** Init default config parameters.
       */
      static DBUtils initConfig() {

            // Default instance, kept when the parameters are empty or no appType is given.
            DBUtils config = new DBUtils();

            String appType = "";
            String appURI = "";

            Map currentAppParameters = null;

            // The result is a map from parameter name to a List of string values; it must not be
            // null, because isEmpty is called on it with no check.
            currentAppParameters = ConfigParamsLoader.getInstance().getCurrentAppParameters();

            if (!currentAppParameters.isEmpty()) {
                  List list = (List) currentAppParameters.get("appType");

                  if (list != null && list.size()>0) {
                        // Only the first value counts, trimmed, so " BCORE " matches "BCORE" in
                        // loadDBConfigParams.
                        appType = ((((String)list.get(0)).trim()));
                  }

                  list = (List) currentAppParameters.get("appURI");
                  if (list != null && list.size()>0) {
                        appURI = ((((String)list.get(0)).trim()));
                  }

                  // An empty appType keeps the default instance; otherwise the result of
                  // loadDBConfigParams replaces it, even when that result is null.
                  if (appType.equals("") == false) {
                        config = loadDBConfigParams(appType, appURI);
                  }
            }


            return config;
      }


      /** Load config params for a particluar db.

       <code>
       <database>
       <appType>BNODE</appType>
       <JDBCDriverClassName>com.mysql.jdbc.Driver</JDBCDriverClassName>
       <JDBCURL>jdbc:mysql://</JDBCURL>
       <connectionString>iwnode?user=dbuser&password=PASSWORD</connectionString>
       </database>
       </code>


       * <code>
       * <database>
       * <appType>BCORE</appType>
       * <DataSourceJNDIName>java:comp/env/jdbc/IWBase</DataSourceJNDIName>
       * <JDBCDriverClassName>com.mysql.jdbc.Driver</JDBCDriverClassName>
       * <JDBCURL>jdbc:mysql://</JDBCURL>
       * <connectionString>iw?user=dbuser&password=PASSWORD</connectionString>
       * </database>
       * </code>
       *
       *<code>
       *<database>
       *<appType>REGISTRAR</appType>
       *<DataSourceJNDIName>java:comp/env/jdbc/IWMySQL</DataSourceJNDIName>
       *<JDBCDriverClassName>com.mysql.jdbc.Driver</JDBCDriverClassName>
       *<JDBCURL>jdbc:mysql://</JDBCURL>
       *<connectionString>calobase?user=dbuser&password=PASSWORD</connectionString>
       *</database>
       *</code>
       *
       */
      public static DBUtils loadDBConfigParams(String appType, String appURI) {
            // Stays null unless one of the four appType branches builds an instance, so an unknown
            // appType or an unmatched appURI returns null.
            DBUtils config = null;
            Map paramsMap = null;

            List list = null;

            // Use ConfigParamsLoader to determine db type parameters

            list = ConfigParamsLoader.getInstance().getAppParameters (appType);

            // getAppParameters must return a non-null list; each element is a map from key to a
            // List whose first value is used.
            if (list.size() > 0) {

                  // BCORE ignores appURI and takes the first database entry.
                  if (appType.equals("BCORE"))  {
                        // for BCORE
                        paramsMap = (Map) list.get(0);

                        config = new DBUtils();

                        // Only keys present in the entry override the defaults. The driver, URL
                        // and connection-string setters write static fields, so they also take
                        // effect for every other DBUtils.
                        if (paramsMap.get("DataSourceJNDIName")!=null) {
                              String tmp = (String) ((List) paramsMap.get("DataSourceJNDIName")).get(0);
                              if (tmp != null)
                                    config.setDataSourceJNDIName( tmp );
                        }

                        if (paramsMap.get("JDBCDriverClassName")!=null) {
                              String tmp = (String) ((List) paramsMap.get("JDBCDriverClassName")).get(0);
                              if (tmp != null)
                                    config.setJDBCDriverClassName( tmp );
                        }

                        if (paramsMap.get("JDBCURL")!=null) {
                              String tmp = (String) ((List) paramsMap.get("JDBCURL")).get(0);
                              if (tmp != null )
                                    config.setJDBCURL( tmp );
                        }

                        if (paramsMap.get("connectionString")!=null) {
                              String tmp = (String) ((List) paramsMap.get("connectionString")).get(0);
                              if (tmp != null)
                                    config.setConnectionString( tmp );
                        }

                        // BCORE connects through the JNDI DataSource.
                        config.setWebApp(true);
                  }


                  // For BNODE, determine the Map of parameters for the appURI
                  if (appType.equals("BNODE") && appURI != null) {
                        paramsMap = null;

                        // Compare appURI against each db appURI in the config file
                        int numParams = list.size();
                        for (int index=0; index < numParams; index++) {
                              Map aMap = (Map)list.get(index);

                              if (aMap.get("appURI")!=null) {
                                    String dbAppUriStr = (String) ((List) aMap.get("appURI")).get(0);

                                    try {
                                          // java.net.URL.equals compares protocol, host, port and
                                          // file, and may resolve host names, so two spellings of
                                          // the same host can match.
                                          if (new URL(dbAppUriStr).equals(new URL(appURI)) )
                                          {
                                                //found
                                                paramsMap = aMap;
                                                // The first matching entry wins, even if later
                                                // entries have the same appURI.
                                                break;
                                          }
                                    } catch (Exception e) {
                                          // A malformed URL on either side throws
                                          // MalformedURLException; it is printed and the search
                                          // goes on to the next entry.
                                          e.printStackTrace();
                                    }
                              }
                        }

                        // No match leaves config null, and that null reaches the caller.
                        if (paramsMap != null) {
                              config = new DBUtils();

                              if (paramsMap.get("DataSourceJNDIName")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("DataSourceJNDIName")).get(0);
                                    if (tmp != null)
                                          config.setDataSourceJNDIName( tmp );
                              }

                              if (paramsMap.get("JDBCDriverClassName")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("JDBCDriverClassName")).get(0);
                                    if (tmp != null)
                                          config.setJDBCDriverClassName( tmp );
                              }

                              if (paramsMap.get("JDBCURL")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("JDBCURL")).get(0);
                                    if (tmp != null )
                                          config.setJDBCURL( tmp );
                              }

                              if (paramsMap.get("connectionString")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("connectionString")).get(0);
                                    if (tmp != null)
                                          config.setConnectionString( tmp );
                              }

                              config.setWebApp(true);
                        }
                  }


                  // REGISTRAR selects by appURI exactly as BNODE does and also uses the
                  // DataSource.
                  if (appType.equals("REGISTRAR") && appURI != null) {

                        paramsMap = null;

                        // Compare appURI against each db appURI in the config file
                        int numParams = list.size();
                        for (int index=0; index < numParams; index++) {
                              Map aMap = (Map)list.get(index);

                              if (aMap.get("appURI")!=null) {
                                    String dbAppUriStr = (String) ((List) aMap.get("appURI")).get(0);

                                    try {
                                          if (new URL(dbAppUriStr).equals(new URL(appURI)) )
                                          {
                                                //found
                                                paramsMap = aMap;
                                                break;
                                          }
                                    } catch (Exception e) {
                                          e.printStackTrace();
                                    }
                              }
                        }

                        if (paramsMap != null) {
                              config = new DBUtils();

                              if (paramsMap.get("DataSourceJNDIName")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("DataSourceJNDIName")).get(0);
                                    if (tmp != null)
                                          config.setDataSourceJNDIName( tmp );
                              }

                              if (paramsMap.get("JDBCDriverClassName")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("JDBCDriverClassName")).get(0);
                                    if (tmp != null)
                                          config.setJDBCDriverClassName( tmp );
                              }

                              if (paramsMap.get("JDBCURL")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("JDBCURL")).get(0);
                                    if (tmp != null )
                                          config.setJDBCURL( tmp );
                              }

                              if (paramsMap.get("connectionString")!=null) {
                                    String tmp = (String) ((List) paramsMap.get("connectionString")).get(0);
                                    if (tmp != null)
                                          config.setConnectionString( tmp );
                              }

                              config.setWebApp(true);
                        }
                  }

                  // PROOFGEN takes the first entry like BCORE, but it is the one type set to
                  // connect directly through DriverManager.
                  if (appType.equals("PROOFGEN"))  {
                        // for PROOFGEN
                        paramsMap = (Map) list.get(0);

                        config = new DBUtils();

                        if (paramsMap.get("DataSourceJNDIName")!=null) {
                              String tmp = (String) ((List) paramsMap.get("DataSourceJNDIName")).get(0);
                              if (tmp  != null)
                                    config.setDataSourceJNDIName( tmp );
                        }

                        if (paramsMap.get("JDBCDriverClassName")!=null) {
                              String tmp = (String) ((List) paramsMap.get("JDBCDriverClassName")).get(0);
                              if (tmp  != null)
                                    config.setJDBCDriverClassName( tmp );
                        }

                        if (paramsMap.get("JDBCURL")!=null)
                        {
                              String tmp = (String) ((List) paramsMap.get("JDBCURL")).get(0);
                              if (tmp  != null)
                                    config.setJDBCURL( tmp );
                        }

                        if (paramsMap.get("connectionString")!=null)
                        {
                              String tmp = (String) ((List) paramsMap.get("connectionString")).get(0);
                              if (tmp  != null)
                                    config.setConnectionString( tmp );
                        }

                        // false sends connect to connectNonWeb, so this entry needs JDBCURL and
                        // connectionString rather than a JNDI name.
                        config.setWebApp(false);
                  }
            }

            return config;
      }

      /** Get the database table that corresponds to the concept */
      public String getConceptDBTableName(String concept) {
            // Returns null for a concept with no table, for example any name not listed in the
            // constructor.
            return (String) conceptDBTableName.get(concept);
      }

      /** Get the database table auxillary query string  that corresponds to the concept */
      public String getConceptDBAuxQueryString(String concept) {
            // Returns null for concepts that have no filter, such as "InferenceRule" or "Person".
            return (String) conceptDBAuxQueryString.get(concept);
      }




} //DBUtils
