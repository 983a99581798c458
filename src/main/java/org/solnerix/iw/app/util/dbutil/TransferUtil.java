/*
 * Moves stored URIs from old registry locations to new ones, and opens JDBC connections to several
 * fixed databases. processUriStr rewrites a URI string through an ordered chain of prefix
 * replacements, then renames the ".daml" extension and strips spaces. Most connection helpers
 * build a non-web DBUtils, set its static connection string and call connect. getDestConnection
 * goes to DriverManager directly. A keyboard prompt reads a yes or no reply.
 */
package org.solnerix.iw.app.util.dbutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class TransferUtil {


       /**
        * Old registry prefixes, each paired by number with the newRegUrl constant it is replaced
        * by.
        */
       private static final String oldRegUrl1 = "http://www.old-registry.example/software/IW/registry/SRC";
       private static final String oldRegUrl2 = "http://www.old-registry.example/software/IW/newregistry/PPR";
       private static final String oldRegUrl3 = "http://www.old-registry.example/software/IW/newregistry/DSO";
       private static final String oldRegUrl4 = "http://www.old-registry.example/software/IW/calobase/PPR";
       private static final String oldRegUrl5 = "http://www.old-registry.example/software/IW/calobase/DSO";
       private static final String oldRegUrl6 = "http://www.old-registry.example/software/IW/calobase";
       private static final String oldRegUrl7 = "http://www.old-registry.example/software/IW/registry";
       private static final String oldRegUrl8 = "http://www.old-registry.example/software/IW/newregistry";


       private static final String newRegUrl1 = "http://registry.example/registry/TM";
       private static final String newRegUrl2 = "http://registry.example/registry/MPR";
       private static final String newRegUrl3 = "http://registry.example/registry/ONT";
       private static final String newRegUrl4 = "http://registry.example/calo/calobase/MPR";
       private static final String newRegUrl5 = "http://registry.example/calo/calobase/ONT";
       private static final String newRegUrl6 = "http://registry.example/calo/calobase";
       private static final String newRegUrl7 = "http://registry.example/registry";
       /**
        * Old prefixes 7 and 8 both map to this same new registry root.
        */
       private static final String newRegUrl8 = "http://registry.example/registry";






        /**
         * The specific sub-paths (1–5) are replaced before their parents (6–8); otherwise, for
         * example, the registry parent rewrite would fire first and the /SRC to /TM mapping would
         * never match.
         */
        public static String     processUriStr(String urlStr) {

                // replaceFirst treats the old prefix as a regular expression, so each '.' matches
                // any character, and only the first occurrence of each prefix is rewritten.
                String s1 = urlStr.replaceFirst(oldRegUrl1, newRegUrl1);
                String s2 = s1.replaceFirst(oldRegUrl2, newRegUrl2);
                String s3 = s2.replaceFirst(oldRegUrl3, newRegUrl3);
                String s4 = s3.replaceFirst(oldRegUrl4,newRegUrl4);
                String s5 = s4.replaceFirst(oldRegUrl5, newRegUrl5);
                String s6 = s5.replaceFirst(oldRegUrl6,newRegUrl6);
                String s7 = s6.replaceFirst(oldRegUrl7,newRegUrl7);
                String s8 = s7.replaceFirst(oldRegUrl8,newRegUrl8);
                // Also a regular expression, so the dot matches any character; for example
                // "onto.daml" becomes "onto.owl".
                String s9 = s8.replaceAll(".daml",".owl");
                // Removes every space, including spaces inside the path.
                return s9.replaceAll(" ", "");
        }

        /**
         * Connects through DriverManager with a fixed URL and does not load a driver class itself,
         * unlike DBUtils.connectNonWeb; it returns null on failure.
         */
        public static Connection getDestConnection() {

            try {
                System.out.println("     ... for the new db");

                // Connect to a database
                Connection connection = DriverManager.getConnection("jdbc:mysql://db.example/iwbase?user=dbuser&password=PASSWORD");
                System.out.println("connection to new db established");
                return connection;
            } catch (SQLException ex){
                System.out.println("Connection to destination db failed");
                ex.printStackTrace();
                return null;
            }
        }

        public static Connection getIwConnection() {

            DBUtils dbUtils = new DBUtils();
            dbUtils.setWebApp(false);
            // Sets the static connection string shared by every DBUtils; the URL prefix is
            // whatever JDBCURL holds at the time.
            dbUtils.setConnectionString("iw?user=dbuser&password=PASSWORD");

            Connection connection = dbUtils.connect();
            System.out.println("connection to iw db established");
            return connection;

        }

        public static Connection getIwtestConnection() {

            DBUtils dbUtils = new DBUtils();
            dbUtils.setWebApp(false);
            dbUtils.setConnectionString("iwtest?user=dbuser&password=PASSWORD");

            Connection connection = dbUtils.connect();
            System.out.println("connection to iwtest db established");
            return connection;
        }

        /**
         * Opens no connection; its only lasting effect is the static connection string, which any
         * later non-web DBUtils.connect call will use.
         */
        public static void setupIwtestConnection() {

            DBUtils dbUtils = new DBUtils();
            dbUtils.setWebApp(false);
            dbUtils.setConnectionString("iwtest?user=dbuser&password=PASSWORD");

            return;
        }

        /**
         * Reads from the calobase database, the same target as getCalobaseConnection.
         */
        public static Connection getSourceConnection() {
                DBUtils dbUtils = new DBUtils();
                 dbUtils.setWebApp(false);
                 System.out.println("     ... for the old db");
                 dbUtils.setConnectionString("calobase?user=dbuser&password=PASSWORD");
                 Connection connection = dbUtils.connect();
                 System.out.println("connection to iw db established");
                 return connection;
        }

        public static Connection getIwbaseConnection() {

                DBUtils dbUtils = new DBUtils();
                    dbUtils.setWebApp(false);

                    System.out.println("     ... for the old db");

                    dbUtils.setConnectionString("iwbase?user=dbuser&password=PASSWORD");
                    Connection connection = dbUtils.connect();
                    System.out.println("connection to iwbase db established");
                    return connection;
           }

        public static Connection getKslConnection() {

            DBUtils dbUtils = new DBUtils();
                dbUtils.setWebApp(false);

                System.out.println("     ... for the old db");

                dbUtils.setConnectionString("kslbase?user=dbuser&password=PASSWORD");
                Connection connection = dbUtils.connect();
                System.out.println("connection to kslbase db established");
                return connection;
         }

         /**
          * Same database and steps as getKslConnection.
          */
         public static Connection getKslbaseConnection() {

                DBUtils dbUtils = new DBUtils();
                    dbUtils.setWebApp(false);

                    System.out.println("     ... for the old db");

                    dbUtils.setConnectionString("kslbase?user=dbuser&password=PASSWORD");
                    Connection connection = dbUtils.connect();
                    System.out.println("connection to kslbase db established");
                    return connection;
           }


         public static Connection getCalobaseConnection() {

            DBUtils dbUtils = new DBUtils();
                dbUtils.setWebApp(false);

                System.out.println("     ... for the old db");

                dbUtils.setConnectionString("calobase?user=dbuser&password=PASSWORD");
                Connection connection = dbUtils.connect();
                System.out.println("connection to calobase db established");
                return connection;
         }

         /**
          * Targets the calo database, although its log line names calobase.
          */
         public static Connection getCaloConnection() {

            DBUtils dbUtils = new DBUtils();
                dbUtils.setWebApp(false);

                System.out.println("     ... for the old db");

                dbUtils.setConnectionString("calo?user=dbuser&password=PASSWORD");
                Connection connection = dbUtils.connect();
                System.out.println("connection to calobase db established");
                return connection;
         }


         /**
          * Only an exact "y" or "Y" gives true. Any other input, the end of input, or an IOException,
          * gives false.
          */
         public static  boolean getYesNoFromKeyboard() {

               // Stays false unless the reply is exactly "y" or "Y".
               boolean answer = false;
                        try {
                                // Wraps System.in again on every call.
                                BufferedReader br = new BufferedReader(new InputStreamReader( System.in));
                                        System.out.print("y/n:" );
                                String reply = br.readLine();
                                // Calling equals on the constant keeps a null reply at end of
                                // input from throwing.
                                if ("y".equals(reply)|| "Y".equals(reply))
                                {
                                 answer = true;
                                }

                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                return answer;
            }
}
