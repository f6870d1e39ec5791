/*
 * Counter-gateway document with system flag "YQ" that accepts "000000", "00" or "0000" as the
 * business code; any other code throws with the host error message.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class YQDocument extends CounterGatewayDocument
{
	@Override
	protected boolean isSuccessDeal(Context context) {
		String busResponseCode = this.getBusiResponseCode(context);
		// The comparisons are exact, so codes such as "0" or "000" count as failures.
		return StringUtils.equals("000000", busResponseCode)
			|| StringUtils.equals("00", busResponseCode)
			|| StringUtils.equals("0000", busResponseCode);
	}
	
	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		if(!isSuccessDeal(context)){
			String systemFlay=getSystemFlay();
			String errorMsg = null;
			//取不到hostErrorMessage时错误信息保持为null
			try{
				errorMsg = (String)context.get("hostErrorMessage");
			}catch(Exception e){
			}
			throw getBusinessException(systemFlay, getBusiResponseCode(context),
					errorMsg);
		}
	}

	@Override
	protected String getSystemFlay() {
		return "YQ";
	}

	
}
