package org.solnerix.iw.app.util.config;

import java.io.InputStream;
import java.net.URL;

/**
 * Checks on IW documents, and the prefix of the editable derived-rule documents.
 */
public class IWBase {

      /** URI prefix of derived-rule documents (setting BASE_URI_DERIVED_RULE) */
      public static String BASE_URI_DERIVED_RULE = initDerivedRuleBase();

      private static String initDerivedRuleBase() {
            String base = ConfigParamsLoader.getInstance().getSetting("BASE_URI_DERIVED_RULE");
            return base == null ? "http://localhost:8080/iwbrowser/rules/" : base;
      }

      /**
       * True when the document can be read: an http: URL answers without an error status, a
       * file: URL names a file that exists.
       */
      public static boolean exists(String url) {
            try {
                  InputStream in = new URL(url).openStream();
                  in.close();
                  return true;
            } catch (Exception e) {
                  return false;
            }
      }
}
