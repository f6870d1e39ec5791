/*
 * Counts a business response code of "000" as success for the "IU" system and keeps every other
 * behaviour of the parent.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class IUPSDocument extends CounterGatewayDocument{

	@Override
	protected boolean isSuccessDeal(Context response) {
		// The three-digit "000" is required; "0000" counts as a failure here.
		return StringUtils.equals(getBusiResponseCode(response), "000");
	}

	@Override
	protected String getSystemFlay() {
		return "IU";
	}

}
