/*
 * Stand-in for the connector framework's checked exception, written from this project's callers;
 * the (code, message) form keeps the code readable through getErrorCode.
 */
package com.ecc.comm;

import com.ecc.emp.core.EMPException;

public class CommException extends EMPException {

	private static final long serialVersionUID = 1L;

	public CommException(String message) {
		super(message);
	}

	public CommException(Throwable cause) {
		super(cause);
	}

	public CommException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommException(String errorCode, String message) {
		super(errorCode, message);
	}
}
