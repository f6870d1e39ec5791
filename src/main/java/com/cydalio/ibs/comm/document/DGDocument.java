/*
 * Counter-gateway document for flag DG: success is hostReturnCode "01", and the business error
 * code reported is read from hostErrorMessage.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class DGDocument extends CounterGatewayDocument {
	protected boolean isSuccessDeal(Context context) {
		String hostRetrunCode = (String) context.get("hostReturnCode");
		return StringUtils.equals(hostRetrunCode, "01");
	}

	protected String getBusiResponseCode(Context context) {
		return (String) context.get("hostErrorMessage");
	}

	protected String getSystemFlay() {
		return "DG";
	}
}
