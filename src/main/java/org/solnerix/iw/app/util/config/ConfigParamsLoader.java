package org.solnerix.iw.app.util.config;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the IW settings file: iwconfig.xml from the classpath, or the file named by the system
 * property iw.config. The file holds a currentApp section, one app section per app context (its
 * URIs), database sections (in the shape shown in the DBUtils javadoc) and single settings such as
 * IWHome. Each section becomes a Map of element name to the List of its texts.
 */
public class ConfigParamsLoader {

      /** Classpath name of the shipped settings file */
      public static final String CONFIG_RESOURCE = "iwconfig.xml";

      /** Default IW home folder (the one holding images/), relative to the project root */
      public static final String DEFAULT_IW_HOME = "src/main/webapp";

      private static ConfigParamsLoader instance = null;

      /** Single settings at the top level of the file */
      private Map settings = new HashMap();

      private Map currentAppParameters = new HashMap();

      /** List of Maps, one for each app section */
      private List appSections = new ArrayList();

      /** List of Maps, one for each database section */
      private List databaseSections = new ArrayList();

      private ConfigParamsLoader() {
            InputStream in = null;
            try {
                  String file = System.getProperty("iw.config");
                  if (file != null)
                        in = new java.io.FileInputStream(file);
                  else
                        in = ConfigParamsLoader.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
                  if (in == null) {
                        System.out.println("[ConfigParamsLoader] No " + CONFIG_RESOURCE + " on the classpath.");
                        return;
                  }
                  Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                  NodeList nodes = root.getChildNodes();
                  for (int i = 0; i < nodes.getLength(); i++) {
                        if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
                              continue;
                        Element elem = (Element) nodes.item(i);
                        String name = elem.getTagName();
                        if (name.equals("currentApp"))
                              currentAppParameters = readSection(elem);
                        else if (name.equals("app"))
                              appSections.add(readSection(elem));
                        else if (name.equals("database"))
                              databaseSections.add(readSection(elem));
                        else
                              addValue(settings, name, elem.getTextContent().trim());
                  }
            } catch (Exception e) {
                  System.out.println("[ConfigParamsLoader] Could not read the settings file.");
                  e.printStackTrace();
            } finally {
                  try { if (in != null) in.close(); } catch (Exception e) { }
            }
      }

      private static Map readSection(Element section) {
            Map map = new HashMap();
            NodeList nodes = section.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                  if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element elem = (Element) nodes.item(i);
                        addValue(map, elem.getTagName(), elem.getTextContent().trim());
                  }
            }
            return map;
      }

      private static void addValue(Map map, String name, String value) {
            List list = (List) map.get(name);
            if (list == null) {
                  list = new ArrayList();
                  map.put(name, list);
            }
            list.add(value);
      }

      public static synchronized ConfigParamsLoader getInstance() {
            if (instance == null)
                  instance = new ConfigParamsLoader();
            return instance;
      }

      /** appType and appURI of the app this install runs; empty if the file has none */
      public Map getCurrentAppParameters() {
            return currentAppParameters;
      }

      /** The database sections of an app type, in file order */
      public List getAppParameters(String appType) {
            return sectionsOf(databaseSections, appType);
      }

      /** The app sections (context URIs) of an app type, in file order */
      public List getAppContexts(String appType) {
            return sectionsOf(appSections, appType);
      }

      private static List sectionsOf(List sections, String appType) {
            List list = new ArrayList();
            for (int i = 0; i < sections.size(); i++) {
                  Map map = (Map) sections.get(i);
                  List types = (List) map.get("appType");
                  if (types != null && types.get(0).equals(appType))
                        list.add(map);
            }
            return list;
      }

      /** First value of a top-level setting, or null */
      public String getSetting(String name) {
            List list = (List) settings.get(name);
            return list == null ? null : (String) list.get(0);
      }

      public static boolean isOSWindows() {
            return System.getProperty("os.name").toLowerCase().startsWith("windows");
      }

      /**
       * The local IW home folder (it holds images/), without a trailing separator: the system
       * property iw.home, else the IWHome setting, else the webapp folder. A relative path is taken
       * from the working directory (the project root).
       */
      public static String getLocalIWHomePath() {
            String path = System.getProperty("iw.home");
            if (path == null)
                  path = getInstance().getSetting("IWHome");
            if (path == null || path.equals(""))
                  path = DEFAULT_IW_HOME;
            return new File(path).getAbsoluteFile().getPath();
      }
}
