/*
 * Stand-in for the hosting framework's flow, written from this project's callers.
 */
package com.ecc.emp.flow;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;

public class EMPFlow {

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String execute(Context context, String operationId) throws EMPException {
		return "0";
	}
}
