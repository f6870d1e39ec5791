/*
 * Counter-gateway document with system flag "EZ": a business response code of "0000" counts as
 * success, and after unformatting any other code becomes a BusinessException.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class PayDocument extends CounterGatewayDocument
{
	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(this.getBusiResponseCode(context),
				"0000");
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String errorMsg=(String)context.get("hostErrorMessage");
		String rejectMessage="人行返回业务拒绝,请联系收款银行。失败原因："+errorMsg;
		String systemFlay=getSystemFlay();
		boolean issuccess=isSuccessDeal(context);
		if(!issuccess){
			// Host code "AIBP011" is the only failure that carries the reject message, which
			// embeds hostErrorMessage; every other failure passes a null message.
			if(StringUtils.equals("AIBP011", (String)context.get("hostReturnCode"))){
				throw getBusinessException(systemFlay, getBusiResponseCode(context),
						rejectMessage);
			}else{
				throw getBusinessException(systemFlay, getBusiResponseCode(context),
						null);
			}
		}
	}

	@Override
	protected String getSystemFlay() {
		return "EZ";
	}

	
}
