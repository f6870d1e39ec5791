/*
 * Stand-in for the hosting framework's access manager, written from this project's callers.
 */
package com.ecc.emp.accesscontrol;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;

public class AccessManager {

	public Object checkAccess(Context context, Object resource, String id) throws EMPException {
		return id;
	}

	public void beginAccess(Object token) {
	}

	public void endAccess(Object token, long accessTime) {
	}
}
