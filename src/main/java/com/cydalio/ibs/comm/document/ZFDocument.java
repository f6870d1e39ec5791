/*
 * Gateway document for system flag "ZF": success means hostReturnCode equals "01", and the
 * business response code is read from hostErrorMessage.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class ZFDocument extends CounterGatewayDocument {

	@Override
	protected boolean isSuccessDeal(Context context) {
		String hostReturnCode = (String) context.get("hostReturnCode");
		return StringUtils.equals("01", hostReturnCode);
	}
	
	@Override
	protected String getBusiResponseCode(Context context) {
		return (String) context.get("hostErrorMessage");
	}

	@Override
	protected String getSystemFlay() {
		return "ZF";
	}

}
