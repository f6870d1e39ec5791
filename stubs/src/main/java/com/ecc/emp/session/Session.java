/*
 * Stand-in for the hosting framework's session, written from this project's callers.
 */
package com.ecc.emp.session;

public interface Session {

	Object getAttribute(String name);

	void setAttribute(String name, Object value);

	String getId();
}
