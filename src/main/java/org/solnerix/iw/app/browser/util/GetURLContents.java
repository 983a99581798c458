/*
 * Reads a URL's whole text as UTF-8 and returns it as one string.
 */
package org.solnerix.iw.app.browser.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the whole text of a document at a URL.
 */
public class GetURLContents {

	public static String exec(String url) throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
			StringBuffer content = new StringBuffer();
			String line;
			// readLine drops each \n, \r or \r\n ending and one \n is appended, so every line
			// comes back ending in \n.
			while ((line = in.readLine()) != null)
				content.append(line).append("\n");
			return content.toString();
		}
	}
}
