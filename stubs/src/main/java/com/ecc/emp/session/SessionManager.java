/*
 * Stand-in for the hosting framework's session manager, written from this project's callers: the
 * sessions are kept in memory by id; a new session gets a random id.
 */
package com.ecc.emp.session;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

	private Map sessions = new ConcurrentHashMap();

	/**
	 * The session with this id, or a new one when create is set; null when there is none.
	 */
	public Session getSession(String id, Object request, boolean create) {
		if (create) {
			Session session = new Session(UUID.randomUUID().toString().replace("-", ""));
			sessions.put(session.getId(), session);
			return session;
		}
		return id == null ? null : (Session) sessions.get(id);
	}

	public void removeSession(Session session) {
		if (session != null) {
			sessions.remove(session.getId());
		}
	}

	public void terminate() {
		sessions.clear();
	}

	public Map getSessions() {
		return sessions;
	}

	public void setSessions(Map sessions) {
		this.sessions = sessions;
	}
}
