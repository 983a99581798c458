/*
 * Starts the web app once for the class and checks the InitConfig servlet. It marks the session as
 * BROWSER, replaces a context loaded for another application with the browser context, and keeps
 * an existing BROWSER context. IWBase.exists is also checked against one resource the running app
 * serves and one it does not.
 */
package org.solnerix.iw.app.browser.util;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solnerix.iw.app.browser.JettyWebApp;
import org.solnerix.iw.app.util.config.IWBase;
import org.solnerix.iw.app.util.config.IWContext;

public class InitConfigTest {
    static JettyWebApp app;

    @BeforeClass
    public static void start() throws Exception {
        app = JettyWebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.stop();
    }

    @Test
    public void initConfigMarksTheSessionBrowserAndLoadsTheBrowserContext() throws Exception {
        // A REGISTRAR context set beforehand lets the first request show that InitConfig replaces
        // it.
        IWContext.Config = IWContext.loadContext("REGISTRAR", null);
        assertEquals(200, app.get("InitConfig").status);
        assertEquals("BROWSER", app.session().getAttribute("appType"));
        assertEquals("BROWSER", IWContext.Config.getCurrentApp());
        assertEquals("http://localhost:8080/iwbrowser/", IWContext.Config.BROWSER_URI);
        assertEquals("http://localhost:8080/iwbrowser/Abstractor", IWContext.Config.ABSTRACTOR_URI);
        assertEquals("java:comp/env/jdbc/IWBase", IWContext.Config.rdbMgr.getDataSourceJNDIName());

        // a BROWSER session keeps a BROWSER context and reloads any other
        IWContext browser = IWContext.Config;
        app.get("InitConfig");
        // assertSame rather than assertEquals: the very same object must remain, which shows no
        // reload took place.
        assertSame(browser, IWContext.Config);
        IWContext.Config = IWContext.loadContext("REGISTRAR", null);
        app.get("InitConfig");
        assertEquals("BROWSER", IWContext.Config.getCurrentApp());
    }

    @Test
    public void existsAsksTheServer() {
        assertTrue(IWBase.exists(app.url("images/arrowC.gif")));
        assertFalse(IWBase.exists(app.url("images/none.gif")));
    }
}
