/*
 * Counter-gateway document for flag CU: a reply succeeds only when hostReturnCode is "01"; other
 * behaviour is inherited.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class CUDocument extends CounterGatewayDocument {
	protected boolean isSuccessDeal(Context context) {
		String hostRetrunCode = (String) context.get("hostReturnCode");
		return StringUtils.equals("01", hostRetrunCode);
	}

	protected String getSystemFlay() {
		return "CU";
	}


}
