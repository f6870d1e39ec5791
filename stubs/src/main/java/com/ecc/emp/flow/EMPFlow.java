/*
 * Stand-in for the hosting framework's flow, written from this project's callers: a flow has an id,
 * a context (the callers clone it per request) and its operations by id; execute logs the run and
 * returns the operation's configured return code, or raises its configured EMPException.
 */
package com.ecc.emp.flow;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;
import com.ecc.emp.log.EMPLog;

public class EMPFlow {

	private String id;

	private Context context = new Context();

	private Map operations = new LinkedHashMap();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void addOperation(EMPOperation operation) {
		operations.put(operation.getId(), operation);
	}

	public Map getOperations() {
		return operations;
	}

	public EMPOperation getOperation(String operationId) throws EMPException {
		EMPOperation operation = (EMPOperation) operations.get(operationId);
		if (operation == null) {
			throw new EMPException("No operation [" + operationId + "] in flow [" + id + "]");
		}
		return operation;
	}

	public String execute(Context context, String operationId) throws EMPException {
		EMPOperation operation = getOperation(operationId);
		EMPLog.log("EMPFlow", EMPLog.INFO, 0, "Flow [" + id + "] runs operation [" + operationId + "]");
		if (operation.getErrorCode() != null) {
			throw new EMPException(operation.getErrorCode(), operation.getErrorMessage());
		}
		return operation.getRetCode();
	}
}
