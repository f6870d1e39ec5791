/*
 * Stand-in for the hosting framework's business logic flow, written from this project's callers.
 */
package com.ecc.emp.flow;

import com.ecc.emp.data.KeyedCollection;

public class EMPBusinessLogic extends EMPFlow {

	public KeyedCollection getInput(String operationId) {
		return null;
	}

	public KeyedCollection getOutput(String operationId) {
		return null;
	}
}
