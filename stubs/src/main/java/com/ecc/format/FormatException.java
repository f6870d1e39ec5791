/*
 * Stand-in for the format framework's checked exception, written from this project's callers: a
 * numeric code with a message.
 */
package com.ecc.format;

import com.ecc.emp.core.EMPException;

public class FormatException extends EMPException {

	private static final long serialVersionUID = 1L;

	private int code;

	public FormatException(int code, String message) {
		super(String.valueOf(code), message);
		this.code = code;
	}

	public FormatException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
