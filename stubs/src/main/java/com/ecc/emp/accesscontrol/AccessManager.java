/*
 * Stand-in for the hosting framework's access manager, written from this project's callers: it
 * hands each call on to its AccessControllers in order; the token it returns holds each
 * controller's own token.
 */
package com.ecc.emp.accesscontrol;

import java.util.ArrayList;
import java.util.List;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;

public class AccessManager {

	private List controllers = new ArrayList();

	public void addAccessController(AccessController controller) {
		controllers.add(controller);
	}

	public Object checkAccess(Context context, Object resource, String id) throws EMPException {
		List tokens = new ArrayList();
		for (int i = 0; i < controllers.size(); i++) {
			tokens.add(((AccessController) controllers.get(i)).checkAccess(context, resource, id));
		}
		return tokens;
	}

	public void beginAccess(Object token) {
		for (int i = 0; i < controllers.size(); i++) {
			((AccessController) controllers.get(i)).beginAccess(((List) token).get(i));
		}
	}

	public void endAccess(Object token, long accessTime) {
		for (int i = 0; i < controllers.size(); i++) {
			((AccessController) controllers.get(i)).endAccess(((List) token).get(i), accessTime);
		}
	}
}
