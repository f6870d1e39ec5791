/*
 * Stand-in for the hosting framework's access controller, written from this project's callers.
 */
package com.ecc.emp.accesscontrol;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;

public interface AccessController {

	Object checkAccess(Context context, Object resource, String id) throws EMPException;

	void beginAccess(Object token);

	void endAccess(Object token, long accessTime);
}
