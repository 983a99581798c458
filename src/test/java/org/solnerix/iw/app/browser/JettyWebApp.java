package org.solnerix.iw.app.browser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the web app (real web.xml over src/main/webapp, context /iwbrowser) in
 * an embedded Jetty on a free port. Its classes are the test JVM's, so a test sees the same
 * statics (IWContext.Config) as the servlets. GETs keep the session cookie and do not follow
 * redirects.
 */
public class JettyWebApp {

    /** Status, Location header and body of a response */
    public static class Response {
        public int status;
        public String location;
        public String body;
    }

    private Server server;
    private WebAppContext context;
    private String cookie = null;

    public static JettyWebApp start() throws Exception {
        // Jena's old slf4j lacks what Jetty's slf4j logging calls
        System.setProperty("org.eclipse.jetty.util.log.class", "org.eclipse.jetty.util.log.StdErrLog");
        JettyWebApp app = new JettyWebApp();
        app.server = new Server(0);
        app.context = new WebAppContext("src/main/webapp", "/iwbrowser");
        app.context.setParentLoaderPriority(true);
        app.server.setHandler(app.context);
        app.server.start();
        return app;
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** http://localhost:PORT/iwbrowser/ followed by path */
    public String url(String path) {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        return "http://localhost:" + port + "/iwbrowser/" + path;
    }

    /** GET url(path) with the session cookie of earlier requests */
    public Response get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
        conn.setInstanceFollowRedirects(false);
        if (cookie != null)
            conn.setRequestProperty("Cookie", cookie);
        Response r = new Response();
        r.status = conn.getResponseCode();
        r.location = conn.getHeaderField("Location");
        String set = conn.getHeaderField("Set-Cookie");
        if (set != null)
            cookie = set.split(";")[0];
        InputStream in = r.status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        r.body = out.toString("UTF-8");
        return r;
    }

    /** GET, or POST of body when it is not null, in a session of its own: the answer's body */
    public String fresh(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The server-side session of the requests so far, or null */
    public HttpSession session() {
        if (cookie == null)
            return null;
        String id = context.getSessionHandler().getSessionIdManager().getId(cookie.substring(cookie.indexOf('=') + 1));
        return context.getSessionHandler().getSession(id);
    }
}
