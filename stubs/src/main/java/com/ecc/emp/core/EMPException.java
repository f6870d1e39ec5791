/*
 * Stand-in for the hosting framework's base exception, written from this project's callers: a
 * message with an optional error code; the show message is the message.
 */
package com.ecc.emp.core;

public class EMPException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public EMPException(String message) {
		super(message);
	}

	public EMPException(Throwable cause) {
		super(cause);
	}

	public EMPException(String message, Throwable cause) {
		super(message, cause);
	}

	public EMPException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public Object getErrorCode() {
		return errorCode;
	}

	public Object getShowMessage() {
		return getMessage();
	}
}
