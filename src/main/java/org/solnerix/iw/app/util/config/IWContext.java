package org.solnerix.iw.app.util.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.solnerix.iw.app.shared.rdb.ProvenanceRDBManager;

/**
 * The context of an IW app (BROWSER, ...): its URIs and its provenance database, read from the
 * settings by ConfigParamsLoader. Config holds the context in use; it is loaded for the settings'
 * current app when this class initialises, because several classes read it in their static
 * initialisers.
 */
public class IWContext {

      /** Footer links of the pages */
      public static String IW_HOME_URL = ConfigParamsLoader.getInstance().getSetting("IW_HOME_URL");
      public static String IW_SPEC_URL = ConfigParamsLoader.getInstance().getSetting("IW_SPEC_URL");
      public static String IWBASE_HOME_URL = ConfigParamsLoader.getInstance().getSetting("IWBASE_HOME_URL");

      /** Namespace URIs of the IW specs, the same as the PML library's */
      public static Collection iwSpecURIs = Arrays.asList(org.solnerix.pml.shared.Config.iwSpecURIStrs);

      /** The context in use */
      public static IWContext Config = initConfig();

      private String currentApp = "";

      /** Base URL of the browser servlets, ending in "/" */
      public String BROWSER_URI = null;
      /** The abstractor service; callers append "?url=" */
      public String ABSTRACTOR_URI = null;
      /** Base URL of the registrar servlets, ending in "/" */
      public String REGISTRAR_URI = null;
      public String REGISTRY_URI = null;
      public String origRegistryUri = null;
      public String altRegistryUri = null;

      /** The app's provenance database */
      public ProvenanceRDBManager rdbMgr = null;

      /** The app type this context was loaded for */
      public String getCurrentApp() {
            return currentApp;
      }

      /** Loads the context of the settings' current app; an empty context if it names none. */
      static IWContext initConfig() {
            Map current = ConfigParamsLoader.getInstance().getCurrentAppParameters();
            List list = (List) current.get("appType");
            if (list == null)
                  return new IWContext();
            String appType = ((String) list.get(0)).trim();
            list = (List) current.get("appURI");
            String appURI = list == null ? null : ((String) list.get(0)).trim();
            return loadContext(appType, appURI);
      }

      /**
       * The context of appType from the settings: its app section and database section whose
       * appURI is appURI, or the first ones when appURI is null.
       */
      public static IWContext loadContext(String appType, String appURI) {
            IWContext context = new IWContext();
            context.currentApp = appType;

            Map params = pick(ConfigParamsLoader.getInstance().getAppContexts(appType), appURI);
            if (params != null) {
                  context.BROWSER_URI = value(params, "BROWSER_URI");
                  context.ABSTRACTOR_URI = value(params, "ABSTRACTOR_URI");
                  context.REGISTRAR_URI = value(params, "REGISTRAR_URI");
                  context.REGISTRY_URI = value(params, "REGISTRY_URI");
                  context.origRegistryUri = value(params, "origRegistryUri");
                  context.altRegistryUri = value(params, "altRegistryUri");
            }

            params = pick(ConfigParamsLoader.getInstance().getAppParameters(appType), appURI);
            if (params != null) {
                  ProvenanceRDBManager mgr = new ProvenanceRDBManager();
                  String tmp = value(params, "DataSourceJNDIName");
                  if (tmp != null)
                        mgr.setDataSourceJNDIName(tmp);
                  // without a DataSource name, connect directly with JDBCURL + connectionString
                  mgr.setWebApp(tmp != null);
                  tmp = value(params, "JDBCDriverClassName");
                  if (tmp != null)
                        mgr.setJDBCDriverClassName(tmp);
                  tmp = value(params, "JDBCURL");
                  if (tmp != null)
                        mgr.setJDBCURL(tmp);
                  tmp = value(params, "connectionString");
                  if (tmp != null)
                        mgr.setConnectionString(tmp);
                  if (context.REGISTRY_URI != null)
                        mgr.setRegistryRootURI(context.REGISTRY_URI);
                  context.rdbMgr = mgr;
            }
            return context;
      }

      private static Map pick(List sections, String appURI) {
            for (int i = 0; i < sections.size(); i++) {
                  Map map = (Map) sections.get(i);
                  if (appURI == null || appURI.equals(value(map, "appURI")))
                        return map;
            }
            return null;
      }

      private static String value(Map map, String key) {
            List list = (List) map.get(key);
            return list == null ? null : (String) list.get(0);
      }
}
