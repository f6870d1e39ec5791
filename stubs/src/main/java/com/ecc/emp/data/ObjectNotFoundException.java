/*
 * Stand-in for the hosting framework's exception for a data name that is not there, written from
 * this project's callers.
 */
package com.ecc.emp.data;

import com.ecc.emp.core.EMPException;

public class ObjectNotFoundException extends EMPException {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
		super(message);
	}
}
