/*
 * Stand-in for the hosting framework's session, written from this project's callers: an id and
 * named attributes, held in memory.
 */
package com.ecc.emp.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Session {

	private final String id;

	private final Map attributes = new ConcurrentHashMap();

	public Session(String id) {
		this.id = id;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public String getId() {
		return id;
	}
}
