/*
 * Stores provenance elements through ProvenanceRDBManager in a throwaway database and loads them
 * back. It checks that rules, information, agents, documents and source usages survive the round
 * trip, and that deleting them leaves no rows. The database is created once from the schema
 * resource and dropped at the end. Before each test every table is emptied and a fresh manager is
 * pointed at the database, so tests don't see each other's data. Further tests cover listings and
 * counts by concept type, the edit history, the provenance page, strings with quotes and
 * backslashes, closing of JDBC resources, and timestamp formatting.
 */
package org.solnerix.iw.app.shared.rdb;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solnerix.iw.app.shared.rdb.util.MetadataEditInfo;
import org.solnerix.iw.app.shared.rdb.util.ProvenanceElementNameAndURI;
import org.solnerix.iw.app.shared.util.ParameterHelper;
import org.solnerix.pml.context.DataObjectIdentifier;
import org.solnerix.pml.v2.pmlj.IWAbstractionRule;
import org.solnerix.pml.v2.pmlj.impl.IWAbstractionRuleImpl;
import org.solnerix.pml.v2.pmlj.impl.IWNodeSetImpl;
import org.solnerix.pml.v2.pmlp.*;
import org.solnerix.pml.v2.pmlp.impl.*;

/** Against the local MariaDB (127.0.0.1:3306, root), in a database of its own loaded from the shipped schema. */
public class ProvenanceRDBManagerTest {
    /**
     * Server URL without a database. The admin connection and the manager supply the database name
     * separately.
     */
    static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    static final String P = "http://inference-web.org/2.0/pml-provenance.owl#";
    static final String R = "http://localhost/registry/";
    /**
     * Element URIs under the one registry prefix R. Each serves as both identifier and lookup key.
     */
    static final String RULE = R + "DPR/MP.owl#MP", ABS = R + "ABR/Abs.owl#Abs", IE = R + "IE/JTP.owl#JTP",
        ORG = R + "ORG/KSL.owl#KSL", ANN = R + "PER/Ann.owl#Ann", DOC = R + "DOC/Paper.owl#Paper",
        KIF = R + "LG/KIF.owl#KIF", SRC = R + "SRC/Src.owl#Src";
    /**
     * Suffixing the current time gives each run its own database name.
     */
    static String db = "iwtest_" + System.currentTimeMillis();
    static Connection admin;
    /**
     * Filled once from the metadata after the schema loads. It is used to empty the tables before
     * each test and to count rows.
     */
    static List tables = new ArrayList();
    ProvenanceRDBManager mgr;

    @BeforeClass
    public static void createDatabase() throws Exception {
        admin = DriverManager.getConnection(SERVER + "?user=root&password=&useSSL=false");
        admin.createStatement().executeUpdate("CREATE DATABASE " + db);
        admin.setCatalog(db);
        // Reads the whole resource as one token through the \A delimiter and strips SQL line
        // comments, so splitting on semicolons yields the statements. Blank pieces, such as the
        // one after the last semicolon, are skipped.
        String schema = new Scanner(ProvenanceRDBManagerTest.class.getResourceAsStream("/iwbase-schema.sql"), "UTF-8")
            .useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
        for (String sql : schema.split(";"))
            if (sql.trim().length() > 0)
                admin.createStatement().executeUpdate(sql);
        ResultSet rs = admin.getMetaData().getTables(db, null, "%", null);
        while (rs.next())
            tables.add(rs.getString("TABLE_NAME"));
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        // As an AfterClass method this runs even when tests fail, so the run's database does not
        // stay behind.
        admin.createStatement().executeUpdate("DROP DATABASE " + db);
        admin.close();
    }

    @Before
    public void emptyTablesAndConnect() throws Exception {
        // Empties every table so each test starts from zero rows, which the final rows() checks
        // depend on.
        for (Object t : tables)
            admin.createStatement().executeUpdate("DELETE FROM " + t);
        mgr = new ProvenanceRDBManager();
        // The manager is not a web app here, so it is given the server URL and the
        // database-plus-credentials string instead.
        mgr.setWebApp(false);
        mgr.setJDBCURL(SERVER);
        mgr.setConnectionString(db + "?user=root&password=&useSSL=false");
    }

    /**
     * Sets the identifier and name on any identified thing and returns it with its own static
     * type, so the caller can keep using the specific setters.
     */
    static <T extends IWIdentifiedThing> T el(T o, String uri, String name) {
        o.setIdentifier(new DataObjectIdentifier(uri));
        o.setHasName(name);
        return o;
    }

    /**
     * Wraps a raw string in an Information object, the form used for contents, rule examples and
     * descriptions.
     */
    static IWInformation info(String raw) {
        IWInformation i = new IWInformationImpl(P, "Information");
        i.setHasRawString(raw);
        return i;
    }

    /**
     * A mutable raw list, the type the PML setters take and the getters are compared against with
     * equals.
     */
    static ArrayList list(Object... o) {
        return new ArrayList(Arrays.asList(o));
    }

    /** Rows left in all tables but the edit history */
    static int rows() throws Exception {
        // metadata_edit adds zero, so round-trip tests can expect 0 whatever edit records exist.
        int n = 0;
        for (Object t : tables) {
            ResultSet rs = admin.createStatement().executeQuery("SELECT count(*) FROM " + t);
            rs.next();
            n += t.equals("metadata_edit") ? 0 : rs.getInt(1);
        }
        return n;
    }

    /**
     * Registers one declarative rule with a description template and an example, and one
     * abstraction rule whose pattern node set is given only by its URI.
     */
    void addRules() {
        IWDeclarativeRule r = el(new IWDeclarativeRuleImpl(P, "DeclarativeRule"), RULE, "Modus Ponens");
        r.setHasEnglishDescriptionTemplate("from p and p=>q, q");
        r.setHasRuleExample(list(info("p, (=> p q) |- q")));
        mgr.addProvenanceElement(r, R, "MP");
        IWAbstractionRule a = el(new IWAbstractionRuleImpl("http://inference-web.org/2.0/pml-justification.owl#",
            "AbstractionRule"), ABS, "Abs");
        IWNodeSetImpl pattern = new IWNodeSetImpl();
        pattern.setIdentifier(new DataObjectIdentifier("http://localhost/ns/pattern.owl#pattern"));
        a.setHasPatternNodeSet(list(pattern));
        mgr.addProvenanceElement(a, R, "Abs");
    }

    @Test
    public void rulesRoundTrip() throws Exception {
        addRules();
        IWDeclarativeRule r = (IWDeclarativeRule) mgr.loadProvenanceElement("DeclarativeRule", RULE);
        assertEquals("Normal", mgr.getStatus());
        assertEquals("Modus Ponens", r.getHasName());
        assertEquals("from p and p=>q, q", r.getHasEnglishDescriptionTemplate());
        assertEquals("p, (=> p q) |- q", ((IWInformation) r.getHasRuleExample().get(0)).getHasRawString());
        IWAbstractionRule a = (IWAbstractionRule) mgr.loadProvenanceElement("AbstractionRule", ABS);
        // The pattern node set comes back as its URI string, read through the generic property
        // getter.
        assertEquals(list("http://localhost/ns/pattern.owl#pattern"), a.getPropertyByLocalName("hasPatternNodeSet"));
        mgr.deleteProvenanceElement("DeclarativeRule", RULE);
        assertEquals("Normal", mgr.getStatus());
        mgr.deleteProvenanceElement("AbstractionRule", ABS);
        assertEquals("Normal", mgr.getStatus());
        // Deleting both rules must also remove their examples and any other dependent rows.
        assertEquals(0, rows());
    }

    @Test
    public void informationRoundTripKeepsPrettyNamesMimetypesAndEncodings() throws Exception {
        IWDeclarativeRule r = el(new IWDeclarativeRuleImpl(P, "DeclarativeRule"), RULE, "Modus Ponens");
        IWInformation c = info("(=> p q)");
        IWPrettyNameMapping m = new IWPrettyNameMappingImpl(P, "PrettyNameMapping");
        m.setHasReplacee("p");
        m.setHasShortPrettyName("P");
        // Two long pretty names check that a multi-valued property keeps both values, in order.
        m.setHasLongPrettyName(list("Proposition P", "the P"));
        c.setHasPrettyNameMappingList(list(m));
        c.setHasMimetype(list("text/plain"));
        c.setHasEncoding(list("UTF-8"));
        r.setHasContent(c);
        mgr.addProvenanceElement(r, R, "MP");

        // Reloading builds fresh objects, so the content, the mapping and the list values are
        // compared field by field.
        c = ((IWDeclarativeRule) mgr.loadProvenanceElement("DeclarativeRule", RULE)).getHasContent();
        assertEquals("(=> p q)", c.getHasRawString());
        assertEquals(list("text/plain"), c.getHasMimetype());
        assertEquals(list("UTF-8"), c.getHasEncoding());
        m = (IWPrettyNameMapping) c.getHasPrettyNameMappingList().get(0);
        assertEquals("p", m.getHasReplacee());
        assertEquals("P", m.getHasShortPrettyName());
        assertEquals(list("Proposition P", "the P"), m.getHasLongPrettyName());
        mgr.deleteProvenanceElement("DeclarativeRule", RULE);
        assertEquals(0, rows());
    }

    @Test
    public void agentsRoundTrip() throws Exception {
        IWInferenceEngine ie = el(new IWInferenceEngineImpl(P, "InferenceEngine"), IE, "JTP");
        ie.setHasVersion("1.0");
        // The rule URIs are held as plain strings and the rules themselves are not added in this
        // test.
        ie.setHasInferenceEngineRule(list(RULE, ABS));
        mgr.addProvenanceElement(ie, R, "JTP");
        mgr.addProvenanceElement(el(new IWOrganizationImpl(P, "Organization"), ORG, "KSL"), R, "KSL");
        IWPerson ann = el(new IWPersonImpl(P, "Person"), ANN, "Ann O'Neil");
        ann.setIsMemberOf(list(ORG));
        ann.setUsesInferenceEngine(list(IE));
        mgr.addProvenanceElement(ann, R, "Ann");

        ie = (IWInferenceEngine) mgr.loadProvenanceElement("InferenceEngine", IE);
        assertEquals("1.0", ie.getHasVersion());
        assertEquals(list(RULE, ABS), ie.getHasInferenceEngineRule());
        ann = (IWPerson) mgr.loadProvenanceElement("Person", ANN);
        assertEquals("Ann O'Neil", ann.getHasName());
        assertEquals(list(ORG), ann.getIsMemberOf());
        assertEquals(list(IE), ann.getUsesInferenceEngine());
        // The organization was added with no members, so its member list comes from the person's
        // isMemberOf.
        assertEquals(list(ANN), ((IWOrganization) mgr.loadProvenanceElement("Organization", ORG)).getHasMember());
        mgr.deleteProvenanceElement("Person", ANN);
        mgr.deleteProvenanceElement("Organization", ORG);
        mgr.deleteProvenanceElement("InferenceEngine", IE);
        assertEquals(0, rows());
    }

    IWDocument paper() {
        IWDocument d = el(new IWDocumentImpl(P, "Document"), DOC, "A Paper");
        // The apostrophe tests quoting in stored strings.
        d.setHasAbstract("It's short.");
        d.setHasPublisher(list(ORG));
        d.setHasDescription(list(info("a description")));
        return d;
    }

    @Test
    public void documentsRoundTrip() throws Exception {
        mgr.addProvenanceElement(paper(), R, "Paper");
        IWDocument d = (IWDocument) mgr.loadProvenanceElement("Document", DOC);
        assertEquals("A Paper", d.getHasName());
        assertEquals("It's short.", d.getHasAbstract());
        assertEquals(list(ORG), d.getHasPublisher());
        assertEquals("a description", ((IWInformation) d.getHasDescription().get(0)).getHasRawString());
        mgr.deleteProvenanceElement("Document", DOC);
        assertEquals(0, rows());
    }

    @Test
    public void sourceUsageRoundTrip() throws Exception {
        IWDocument d = paper();
        IWInformation content = info("paper text");
        IWSourceUsage su = new IWSourceUsageImpl(P, "SourceUsage");
        // hasSource is set through the generic setter by local name, with the document URI as its
        // value.
        su.setPropertyByLocalName("hasSource", DOC);
        su.setHasUsageDateTime("2024-01-05T12:34:56+01:00");
        su.setHasUsageQueryContent(info("(query x)"));
        content.setHasReferenceSourceUsage(su);
        d.setHasContent(content);
        mgr.addProvenanceElement(d, R, "Paper");

        su = (IWSourceUsage) ((IWDocument) mgr.loadProvenanceElement("Document", DOC)).getHasContent()
            .getPropertyByLocalName("hasReferenceSourceUsage");
        assertEquals(DOC, su.getPropertyByLocalName("hasSource"));
        assertEquals("2024-01-05T12:34:56+01:00", su.getHasUsageDateTime());
        assertEquals("(query x)", su.getHasUsageQueryContent().getHasRawString());
        // The usage counts as one registered SourceUsage, although it was saved only as part of
        // the document.
        assertEquals(1, mgr.getConceptRegisteredSize("SourceUsage", false));
        mgr.deleteProvenanceElement("Document", DOC);
        assertEquals(0, rows());
    }

    static List names(Iterator it) {
        List l = new ArrayList();
        while (it.hasNext())
            l.add(((ProvenanceElementNameAndURI) it.next()).getName());
        return l;
    }

    @Test
    public void listingsAndCountsFollowTheRuleTypesAndTheRegistry() {
        // InferenceRule covers both rule types, so it lists and counts both elements.
        addRules();
        mgr.addProvenanceElement(el(new IWPersonImpl(P, "Person"), ANN, "Ann"), R, "Ann");
        assertEquals(list("Modus Ponens"), names(mgr.getConceptElements("DeclarativeRule", false)));
        assertEquals(list("Abs", "Modus Ponens"), names(mgr.getConceptElements("InferenceRule", false)));
        assertEquals(1, mgr.getConceptRegisteredSize("AbstractionRule", false));
        assertEquals(2, mgr.getConceptRegisteredSize("InferenceRule", false));
        // The boolean changes what matches: for Agent, false finds nothing and true finds the
        // person, and Source with true counts one element.
        assertEquals(list(), names(mgr.getConceptElements("Agent", false)));
        assertEquals(list("Ann"), names(mgr.getConceptElements("Agent", true)));
        assertEquals(1, mgr.getConceptRegisteredSize("Source", true));
        // Looking up the lowercase name ann returns the person's URI.
        assertEquals(ANN, mgr.getAgentURI("ann"));
        assertEquals(list(ANN), mgr.getAgentURIs());
    }

    @Test
    public void editHistoryRecordsCreationAndUpdates() throws Exception {
        IWPerson ann = el(new IWPersonImpl(P, "Person"), ANN, "Ann");
        mgr.addProvenanceElement(ann, R, "Ann");
        mgr.addProvenanceElement(paper(), R, "Paper");
        // true records the creation and false records an update, both with the same submitter, so
        // one creation and one modification result.
        mgr.updateMetadataEdit(ANN, ANN, true);
        ann.setHasName("Ann Smith");
        mgr.updateProvenanceElement(ann, R, "Ann");
        mgr.updateMetadataEdit(ANN, ANN, false);

        assertEquals("Ann Smith", ((IWPerson) mgr.loadProvenanceElement("Person", ANN)).getHasName());
        MetadataEditInfo edits = mgr.getMetadataEditInfo(ANN);
        assertEquals(ANN, edits.getSubmitterURI());
        // The creation time is an ISO 8601 timestamp to the second with a numeric offset.
        assertTrue(edits.getFirst().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
        assertEquals(1, edits.getModifies().size());
        assertEquals(list("Ann Smith"), names(mgr.getConceptElementsByAgent("Person", ANN).iterator()));
        // The document has no edit records, so listing it by agent is empty and its edit info is
        // null.
        assertEquals(list(), mgr.getConceptElementsByAgent("Document", ANN));
        assertNull(mgr.getMetadataEditInfo(DOC));
    }

    @Test
    public void viewProvenanceShowsRegistrationInfo() throws Exception {
        // A file URI into the registry resource, while the edit record for it exists only in the
        // test database.
        String gmp = new java.io.File("src/test/resources/pml/registry.owl").toURI() + "#GMP";
        mgr.updateMetadataEdit(gmp, ANN, true);
        org.solnerix.iw.app.browser.JettyWebApp app = org.solnerix.iw.app.browser.JettyWebApp.start();
        try {
            app.get("InitConfig");
            // InitConfig sets up the context first, and then its manager is replaced by this
            // test's, so the page reads the edit record just written.
            org.solnerix.iw.app.util.config.IWContext.Config.rdbMgr = mgr;
            String page = app.get("ViewProvenance?reg=yes&uri=" + java.net.URLEncoder.encode(gmp, "UTF-8")).body;
            assertTrue(page, page.contains("<b>Registration information</b>"));
            // The Created line must show the same first-edit time the manager returns.
            assertTrue(page, page.contains("<li><b>Created</b>: " + mgr.getMetadataEditInfo(gmp).getFirst()));
        } finally {
            app.stop();
        }
    }

    @Test
    public void quotesAndBackslashesAreStoredAsGiven() throws Exception {
        IWDeclarativeRule r = el(new IWDeclarativeRuleImpl(P, "DeclarativeRule"), RULE, "O'Neil's rule");
        // A trailing backslash and apostrophes in names, URLs and pretty strings exercise the
        // different insert paths.
        IWInformation c = info("C:\\temp\\");
        c.setHasPrettyString("it's");
        c.setHasURL("http://localhost/it's");
        r.setHasContent(c);
        r.setHasRuleExample(list(info("p |- p")));
        mgr.addProvenanceElement(r, R, "MP");
        mgr.addProvenanceElement(el(new IWPersonImpl(P, "Person"), ANN, "Ann\\"), R, "Ann");
        IWLanguage kif = el(new IWLanguageImpl(P, "Language"), KIF, "KIF");
        kif.setHasEscapeCharacterSequence(list("\\'", "\\\\"));
        mgr.addProvenanceElement(kif, R, "KIF");
        IWDocument d = paper();
        c = info("paper text");
        c.setHasName("Ann's text");
        IWSourceUsage su = new IWSourceUsageImpl(P, "SourceUsage");
        su.setPropertyByLocalName("hasSource", DOC);
        c.setHasReferenceSourceUsage(su);
        d.setHasContent(c);
        mgr.addProvenanceElement(d, R, "Paper");
        // A source with a null name must still be stored, exactly once.
        mgr.addProvenanceElement(el(new IWSourceImpl(P, "Source"), SRC, null), R, "Src");

        r = (IWDeclarativeRule) mgr.loadProvenanceElement("DeclarativeRule", RULE);
        assertEquals("p |- p", ((IWInformation) r.getHasRuleExample().get(0)).getHasRawString());
        assertEquals("C:\\temp\\", r.getHasContent().getHasRawString());
        assertEquals("it's", r.getHasContent().getHasPrettyString());
        assertEquals("http://localhost/it's", r.getHasContent().getHasURL());
        assertEquals("Ann\\", ((IWPerson) mgr.loadProvenanceElement("Person", ANN)).getHasName());
        kif = (IWLanguage) mgr.loadProvenanceElement("Language", KIF);
        assertEquals(list("\\'", "\\\\"), kif.getHasEscapeCharacterSequence());
        c = ((IWDocument) mgr.loadProvenanceElement("Document", DOC)).getHasContent();
        assertEquals(DOC, ((IWSourceUsage) c.getPropertyByLocalName("hasReferenceSourceUsage"))
            .getPropertyByLocalName("hasSource"));
        // A direct count on all_identified_things confirms the single row for the nameless source.
        ResultSet rs = admin.createStatement().executeQuery(
            "SELECT count(*) FROM all_identified_things WHERE Identified_thing_URI='" + SRC + "'");
        rs.next();
        assertEquals(1, rs.getInt(1));
    }

    /** Proxy of a connection or statement: statements made through it are kept in made */
    static Object tracked(final Object real, final Object conn, final List made) {
        // Connections are proxied as Connection and everything else as PreparedStatement. The
        // handler forwards each call and unwraps InvocationTargetException, so the real exception
        // reaches the caller. getConnection returns conn, the connection proxy that made the
        // statement. Every Statement a call returns is recorded and handed out wrapped in turn.
        return Proxy.newProxyInstance(ProvenanceRDBManagerTest.class.getClassLoader(),
            new Class[] {real instanceof Connection ? Connection.class : PreparedStatement.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
                    if (m.getName().equals("getConnection"))
                        return conn;
                    Object o;
                    try {
                        o = m.invoke(real, a);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!(o instanceof Statement))
                        return o;
                    // The real statement is recorded, so isClosed is later asked of the real
                    // objects and not the proxies.
                    made.add(o);
                    return tracked(o, proxy, made);
                }
            });
    }

    @Test
    public void readsCloseTheStatementsAndConnectionsTheyOpen() throws Exception {
        IWDeclarativeRule r = el(new IWDeclarativeRuleImpl(P, "DeclarativeRule"), RULE, "Modus Ponens");
        r.setHasContent(info("(=> p q)"));
        r.setHasRuleExample(list(info("p, (=> p q) |- q")));
        mgr.addProvenanceElement(r, R, "MP");
        IWDocument d = paper();
        d.setHasContent(info("paper text"));
        mgr.addProvenanceElement(d, R, "Paper");
        final List made = new ArrayList();
        ProvenanceRDBManager t = new ProvenanceRDBManager() {
            // Each connection the manager opens is recorded and returned wrapped, so every
            // statement made from it is recorded as well.
            public Connection connect() {
                Connection c = super.connect();
                made.add(c);
                return (Connection) tracked(c, null, made);
            }
        };
        t.setWebApp(false);
        t.setJDBCURL(SERVER);
        t.setConnectionString(db + "?user=root&password=&useSSL=false");

        assertNotNull(t.loadProvenanceElement("DeclarativeRule", RULE));
        assertNotNull(t.loadProvenanceElement("Document", DOC));
        assertEquals(1, names(t.getConceptElements("Document", false)).size());
        assertEquals(1, t.getConceptRegisteredSize("Document", false));
        // Writes the edit history and reads it back through the same tracked manager.
        t.updateMetadataEdit(DOC, ANN, true);
        assertNotNull(t.getMetadataEditInfo(DOC));
        assertEquals(1, t.getConceptElementsByAgent("Document", ANN).size());
        assertTrue(t.getRuleNameAndSpec().hasNext());
        assertEquals(list(), t.getAgentURIs());
        assertNull(t.getAgentURI("ann"));
        int open = 0;
        for (Object o : made)
            if (!(o instanceof Connection ? ((Connection) o).isClosed() : ((Statement) o).isClosed()))
                open++;
        // Exactly one recorded object may stay open, which the message identifies as the shared
        // connection.
        assertEquals("left open, the shared connection among them", 1, open);
    }

    @Test
    public void timeStringsGiveTheOffsetInForceOnTheDay() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
        // clear() zeroes the milliseconds and every other field, so the output is fixed.
        c.clear();
        c.set(2024, Calendar.JULY, 1, 12, 0, 0);
        // The summer date gives a +02:00 offset and the winter one +01:00. The millisecond variant
        // adds .000.
        assertEquals("2024-07-01T12:00:00+02:00", ParameterHelper.getTimeStr(c));
        assertEquals("2024-07-01T12:00:00.000+02:00", ParameterHelper.getTimeStrWithMillisecond(c));
        c.set(Calendar.MONTH, Calendar.JANUARY);
        assertEquals("2024-01-01T12:00:00+01:00", ParameterHelper.getTimeStr(c));
    }
}
