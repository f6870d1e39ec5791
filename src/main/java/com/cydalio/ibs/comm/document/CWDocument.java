/*
 * Counter-gateway document for flag CW: a reply succeeds when the inherited business code,
 * hostReturnCode, is either "00" or "IB00000".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class CWDocument extends CounterGatewayDocument {
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(getBusiResponseCode(context), "00")
				|| StringUtils.equals(getBusiResponseCode(context), "IB00000");
	}

	protected String getSystemFlay() {
		return "CW";
	}

}
