/*
 * Counts a business response code of "0000" as success and tags errors with the system flag "JF".
 * It also serves as the parent of the GDB004 document.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class JFDocument extends CounterGatewayDocument{
	
	@Override
	protected boolean isSuccessDeal(Context response){
		return StringUtils.equals(getBusiResponseCode(response), "0000");
	}
	
	@Override
	protected String getSystemFlay() {
		return "JF";
	}

}
