/*
 * Counter-gateway document with system flag "TC" whose success needs both hostReturnCode "0000"
 * and status "0"; any other result throws after unformatting.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class TCDocument extends CounterGatewayDocument{

	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals("0000", (String) context.get("hostReturnCode")) && StringUtils.equals("0", (String) context.get("status"));
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String systemFlay = getSystemFlay();
		if(!isSuccessDeal(context)){
			String serverMsg=(String)context.get("hostErrorMessage");
			// The exception reports hostReturnCode, so a reply with "0000" but a different status
			// still throws with code "0000".
			throw getBusinessException(systemFlay, (String)context.get("hostReturnCode"),
					serverMsg);
		}
					
	}

	@Override
	protected String getSystemFlay() {
		return "TC";
	}
	
}
