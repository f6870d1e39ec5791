/*
 * Adds the sender and transfer header for the "IC" system to the parent's fields. It reads the
 * business code directly from "rspCode", with no remapping, and counts "0000" as success.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.util.Helper;

import org.apache.commons.lang.StringUtils;

public class ICCardSystemDocument extends CounterGatewayDocument{

	@Override
	protected void buildContext(KeyedCollection unPackColl, String businessName) {
		super.buildContext(unPackColl, businessName);
		
		// Each build uses a new Helper, so sender serial, dates, times and flow number come from
		// fresh calls each time.
		Helper helper = new Helper();
		unPackColl.put("channelId", "IC");
		unPackColl.put("senderSN", helper.getSenderSN());
		unPackColl.put("senderDate", helper.getDate());
		unPackColl.put("senderTime", helper.getTime());
		unPackColl.put("tranCode", businessName);
		unPackColl.put("transferDate", helper.getDate());
		unPackColl.put("transferTime", helper.getTime2());
		unPackColl.put("transferFlowNo", helper.getTransferFlowNo());
		
	}
	
	@Override
	protected boolean isSuccessDeal(Context response){
		return StringUtils.equals(getBusiResponseCode(response), "0000");
	}
	
	@Override
	protected String getBusiResponseCode(Context response){
		// Overrides the parent lookup so that only "rspCode" decides the result. A missing key
		// gives null, and isSuccessDeal then returns false.
		return (String)response.get("rspCode");
	}

	@Override
	protected String getSystemFlay() {
		
		return "IC";
	}
	
	
}
