/*
 * Stand-in for the hosting framework's business logic flow, written from this project's callers:
 * the input and output field definitions of an operation.
 */
package com.ecc.emp.flow;

import com.ecc.emp.core.EMPException;
import com.ecc.emp.data.KeyedCollection;

public class EMPBusinessLogic extends EMPFlow {

	public KeyedCollection getInput(String operationId) throws EMPException {
		return getOperation(operationId).getInput();
	}

	public KeyedCollection getOutput(String operationId) throws EMPException {
		return getOperation(operationId).getOutput();
	}
}
