/*
 * Stand-in for the hosting framework's session manager, written from this project's callers.
 */
package com.ecc.emp.session;

import java.util.Map;

public interface SessionManager {

	Session getSession(String id, Object request, boolean create);

	void removeSession(Session session);

	void terminate();

	Map getSessions();

	void setSessions(Map sessions);
}
