/*
 * Fills a fixed request header for the "GI" system on top of the parent's fields, and maps
 * response codes before the success check. getBusiResponseCode rewrites some codes, and
 * isSuccessDeal compares the rewritten code with "DT0000". So the doAfterUnFormat inherited from
 * the parent sees a remapped code.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.util.Helper;

import org.apache.commons.lang.StringUtils;

public class GoldInvestSystemDocument extends CounterGatewayDocument{

	@Override
	protected void buildContext(KeyedCollection unPackColl, String businessName) {
		super.buildContext(unPackColl, businessName);
		
		// Each Helper call is made separately, so senderDate, transferDate and exchangeDate each
		// read the date on their own call.
		Helper helper = new Helper();
		unPackColl.put("channelId", "GI");
		unPackColl.put("senderSN", helper.getSenderSN());
		unPackColl.put("senderDate", helper.getDate());
		unPackColl.put("senderTime", helper.getTime());
		unPackColl.put("tranCode", businessName);
		unPackColl.put("transferDate", helper.getDate());
		unPackColl.put("transferTime", helper.getTime2());
		unPackColl.put("transferFlowNo", helper.getTransferFlowNo());
		unPackColl.put("exchangeDate", helper.getDate());
		unPackColl.put("proxyFlag", "");
		unPackColl.put("bankNo", "");
		// For A0001, A0004 and A1006 agentBranchId is not written here, so whatever the parent
		// left for that key stays.
		if(!"A0001".equals(businessName)&&!"A0004".equals(businessName)&&!"A1006".equals(businessName)){
			unPackColl.put("agentBranchId", "");
		}
		unPackColl.put("tellerId", "");
		unPackColl.put("tellerNo", "");
		unPackColl.put("tellerId1", "");
		unPackColl.put("tellerId2", "");
		unPackColl.put("tranChannel", "3");
		unPackColl.put("terminalNo", "0000");
		unPackColl.put("responseType", "");
		unPackColl.put("requestType", "T");
		unPackColl.put("authLevel", "00");
		unPackColl.put("reserve1", "");
		unPackColl.put("reserve2", "");
		unPackColl.put("reserve3", "");
		unPackColl.put("reserve4", "");
		
	}
	
	@Override
	protected boolean isSuccessDeal(Context response){
		return StringUtils.equals(getBusiResponseCode(response), "DT0000");
	}

	@Override
	protected String getBusiResponseCode(Context response){
		String trxCode = (String)response.get("trxCode");
		String responseCode = (String)response.get("rspCode");
		// "PBS0013" and "BS0013" are both reported as "DT1013" before any other rule applies.
		if(("PBS0013").equals(responseCode)||("BS0013").equals(responseCode)){
			responseCode = "DT1013";
		}
		// For these transaction codes a reply of "DT0003" counts as success. For example, trxCode
		// "A2010" with rspCode "DT0003" returns "DT0000", so isSuccessDeal is true. The same reply
		// for "A2005", which is not listed, stays "DT0003".
		String[] trxCodeArr = {"A2002", 
				"A2003", "A2004", "A2006", "A2008", "A2009", "A2010", "A2011", "A2012", "A2013", "A2014", "A2015", 
				"A2016", "A2017", "A2018", "A2019", "A2020", "A2021", "A2022"};
		// The loop does not stop on a match, but a second match would only write "DT0000" again.
		for(int i=0; i<trxCodeArr.length; i++){
			if("DT0003".equals(responseCode)&&trxCodeArr[i].equals(trxCode)){
				responseCode = "DT0000";
			}
		}
		return responseCode;
	}

	@Override
	protected String getSystemFlay() {
		
		return "GI";
	}
}
