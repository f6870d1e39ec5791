/*
 * Stand-in for the hosting framework's session exception, written from this project's callers.
 */
package com.ecc.emp.session;

import com.ecc.emp.core.EMPException;

public class SessionException extends EMPException {

	private static final long serialVersionUID = 1L;

	public SessionException() {
		super("Session timeout");
	}
}
