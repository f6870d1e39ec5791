/*
 * Checks gateway and host failures after unformatting and raises a BusinessException tagged "LC".
 * Success means a business response code of "0000".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class LCDocument extends CounterGatewayDocument{
	
	
	@Override
	protected boolean isSuccessDeal(Context response){
		
		return StringUtils.equals(getBusiResponseCode(response), "0000");
	}

	
	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String gwErrorCode = (String) context.get("gwErrorCode");
		String hostErrorMessage = (String) context.get("hostErrorMessage");
		
		String systemFlay = getSystemFlay();
		// A blank gateway code or "01" counts as no gateway error. A gateway error with a
		// successful host reply throws with the gateway code and no message.
		if (StringUtils.isNotBlank(gwErrorCode)&&!StringUtils.equals(gwErrorCode, "01")) {
			if(isSuccessDeal(context)){
				throw getBusinessException(systemFlay, gwErrorCode, null);
			}else{
				// When the gateway and the host both fail, the host message goes with the business
				// code, unlike the DC document, which drops it.
				throw getBusinessException(systemFlay, getBusiResponseCode(context),hostErrorMessage);
			}
		}
		// With no gateway error, any host failure throws with the business code and
		// hostErrorMessage.
		if(!isSuccessDeal(context)){
				throw getBusinessException(systemFlay, getBusiResponseCode(context),hostErrorMessage);
		}
	}


	@Override
	protected String getSystemFlay() {
		return "LC";
	}
}
