package org.solnerix.iw.app.browser;

import org.solnerix.iw.app.util.config.IWContext;

/**
 * The class encapsulates business objects constants for the UI browser.
 */
public class IWBrowserContext
{
	/**
	 * UI browser width
	 */
	public static final int WIDTH = 600;

	/**
	 * UI browser height
	 */
	public static final int HEIGHT = 600;

	/**
	 * Default node set browser path.
	 */
	public static final String BROWSER = IWContext.Config.BROWSER_URI + "NodeSetBrowser";

	/**
	 * Default node set editor path.
	 */
	public static final String EDITOR = IWContext.Config.BROWSER_URI + "NodeSetEditor";

	/**
	 * The URL to the inference engines registry.
	 */
	public static final String INF_ENG_URL = IWContext.Config.REGISTRAR_URI + "Lookup?type=1&value=";

	/**
	 * The URL to the inference rules registry.
	 */
	public static final String INF_RULE_URL = IWContext.Config.REGISTRAR_URI + "Lookup?type=2&value=";

	/**
	 * The URL to the ontology registry.
	 */
	public static final String ONT_URL = IWContext.Config.REGISTRAR_URI + "Lookup?type=3&value=";

}
