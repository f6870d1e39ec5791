/*
 * Treats a host reply as successful only when its "retCode" is "0000", and turns gateway or host
 * failures into a BusinessException tagged with the system flag "DC". doAfterUnFormat checks the
 * gateway error code first and the host result second, so a gateway failure is reported even when
 * the host reported success.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class DcDocument extends CounterGatewayDocument{
	/**
	 * Reads "retCode" straight from the context, not through getBusiResponseCode, so other code
	 * fields are ignored here.
	 */
	protected boolean isSuccessDeal(Context response){
		
		return StringUtils.equals("0000", (String)response.get("retCode"));
	}


	@Override
	public void doAfterUnFormat(Context context) throws BusinessException{
		
		String gwErrorCode = (String) context.get("gwErrorCode");
		String hostErrorMessage = (String) context.get("hostErrorMessage");
		
		String systemFlay = getSystemFlay();
		// A blank gateway code or "01" counts as no gateway error. For example, gwErrorCode "05"
		// with retCode "0000" throws with code "05", while the same gateway code with retCode
		// "9999" throws with the business code and no host message.
		if (StringUtils.isNotBlank(gwErrorCode)&&!StringUtils.equals(gwErrorCode, "01")) {
			if(isSuccessDeal(context)){
				throw getBusinessException(systemFlay, gwErrorCode,null);
			}else{
				throw getBusinessException(systemFlay, getBusiResponseCode(context),null);
			}
		}
		// Reached only when there is no gateway error; only this path passes hostErrorMessage on
		// to the exception.
		if(!isSuccessDeal(context)){
			throw getBusinessException(systemFlay, getBusiResponseCode(context),hostErrorMessage);
		}
		
	}
	
	
	@Override
	protected String getSystemFlay() {
		
		return "DC";
	}
}
