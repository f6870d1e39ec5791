/*
 * Sets channelId "OE" after the parent's build and counts any of three all-zero response codes as
 * success. On failure it throws a BusinessException tagged "OE". Its doAfterUnFormat ignores the
 * gateway error code.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class OldBankDocument extends CounterGatewayDocument{
	
	@Override
	protected void buildContext(KeyedCollection unPackColl, String businessName) {
		super.buildContext(unPackColl, businessName);
		unPackColl.put("channelId", "OE");

	}
	
	@Override
	protected boolean isSuccessDeal(Context response){
		String busiResponseCode=getBusiResponseCode(response);
		
		// "000000", "00" and "0000" all count as success. Another length, such as "000", does not.
		return StringUtils.equals("000000",busiResponseCode)||StringUtils.equals("00",busiResponseCode)||StringUtils.equals("0000",busiResponseCode);
	}
	@Override
	public void doAfterUnFormat(Context context) throws BusinessException{
		// Only the business code is checked here. A gateway error with a successful business code
		// raises nothing.
		if(!isSuccessDeal(context)){
			String systemFlay=getSystemFlay();
			String hostErrorMessage=null;
			// Any exception while reading the message, such as a value that is not a String,
			// leaves it null, so the BusinessException is still thrown.
			try {
				hostErrorMessage = (String) context.get("hostErrorMessage");
			}catch (Exception e){
				hostErrorMessage=null;
			}
			throw getBusinessException(systemFlay,getBusiResponseCode(context),hostErrorMessage);
		}

	}
	@Override
	protected String getSystemFlay() {
		return "OE";
	}
	
}
