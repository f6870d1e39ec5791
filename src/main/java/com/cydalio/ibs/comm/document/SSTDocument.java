/*
 * Base for SST messages: a business response code of "0000" counts as success, and errors carry
 * the system flag "SS".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class SSTDocument extends CounterGatewayDocument
{
	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(this.getBusiResponseCode(context),
				"0000");
	}

	@Override
	protected String getSystemFlay() {
		return "SS";
	}

	
}
