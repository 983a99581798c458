/*
 * Maps integer status codes to message strings through a shared static table that holds only code
 * 1, mapped to "Normal".
 */
package org.solnerix.iw.app.shared.rdb;

import java.util.HashMap;
import java.util.Map;

public class Status {

	public static final String STATUS_NORMAL = "Normal";
	public static final int STATUS_NORMAL_CODE = 1;
	public static final String STATUS_NAME_IN_USE = "Name in Use";
	public static final int STATUS_nAME_IN_USE_CODE = -10;

	public static Map status = initStatus();

	/**
	 * Assigns the shared field itself and returns it, so the field initializer stores the same
	 * map.
	 */
	private static Map initStatus() {
		status = new HashMap();

		status.put(new Integer(STATUS_NORMAL_CODE), STATUS_NORMAL);
		return status;
	}

	public String getStatusMessage(int code) {

		String msg = null;

		if (status == null) {
			status = initStatus();
		}

		// The int is boxed to Integer to match the keys; an unmapped code such as -10 gives null.
		if (status.containsKey(code)) {
			msg = (String) status.get(code);
		}

		return msg;
	}
}
