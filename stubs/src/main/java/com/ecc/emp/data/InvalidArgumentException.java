/*
 * Stand-in for the hosting framework's exception for a bad data argument, written from this
 * project's callers.
 */
package com.ecc.emp.data;

import com.ecc.emp.core.EMPException;

public class InvalidArgumentException extends EMPException {

	private static final long serialVersionUID = 1L;

	public InvalidArgumentException(String message) {
		super(message);
	}
}
