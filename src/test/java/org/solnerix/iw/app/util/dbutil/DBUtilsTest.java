/*
 * Checks the settings DBUtils.loadDBConfigParams returns for each application type: BCORE is a web
 * app with a JNDI data source, while PROOFGEN has a direct JDBC URL.
 */
package org.solnerix.iw.app.util.dbutil;

import static org.junit.Assert.*;

import org.junit.Test;

public class DBUtilsTest {
    @Test
    public void settingsOfEachAppTypeComeFromTheDatabaseEntries() {
        DBUtils bcore = DBUtils.loadDBConfigParams("BCORE", null);
        assertTrue(bcore.getWebApp());
        assertEquals("java:comp/env/jdbc/IWBase", bcore.getDataSourceJNDIName());
        assertNotNull(DBUtils.loadDBConfigParams("BNODE", "http://localhost:8080/iwbrowser/"));
        // A REGISTRAR lookup with this base URL is expected to find nothing and return null.
        assertNull(DBUtils.loadDBConfigParams("REGISTRAR", "http://localhost:8080/other/"));
        DBUtils proofgen = DBUtils.loadDBConfigParams("PROOFGEN", null);
        assertFalse(proofgen.getWebApp());
        // The JDBC URL and the connection string are expected to join into one complete MySQL URL.
        assertEquals("jdbc:mysql://127.0.0.1:3306/iwbase?user=root&password=",
            proofgen.getJDBCURL() + proofgen.getConnectionString());
    }
}
