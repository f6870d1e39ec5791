/*
 * Fills a fixed request header for the "GD" system, with a further set of mostly blank fields for
 * transactions 50101 and 50104. It decides success by comparing a remapped response code with
 * "HJ0000". getBusiResponseCode is both the value isSuccessDeal tests and the code the parent
 * reports, so its rewrites decide both success and the error code.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.util.Helper;

import org.apache.commons.lang.StringUtils;

public class GoldSystemDocument extends CounterGatewayDocument{
	
	@Override
	protected void buildContext(KeyedCollection unPackColl, String businessName) {
		super.buildContext(unPackColl, businessName);
		
		Helper helper = new Helper();
		// Unlike the GI header, exchangeDate is blank and agentBranchId is always "8888".
		unPackColl.put("channelId", "GD");
		unPackColl.put("senderSN", helper.getSenderSN());
		unPackColl.put("senderDate", helper.getDate());
		unPackColl.put("senderTime", helper.getTime());
		unPackColl.put("tranCode", businessName);
		unPackColl.put("transferDate", helper.getDate());
		unPackColl.put("transferTime", helper.getTime2());
		unPackColl.put("transferFlowNo", helper.getTransferFlowNo());
		unPackColl.put("exchangeDate", "");
		unPackColl.put("proxyFlag", "");
		unPackColl.put("bankNo", "");
		unPackColl.put("agentBranchId", "8888");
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
		// Only these two transaction codes get the extra fields. Every other code sends just the
		// common header.
		if("50101".equals(businessName)||"50104".equals(businessName)){
			// turnPageBeginPage, openChannel and pawneeFlag get fixed values, and the remaining
			// extra fields are empty strings.
			unPackColl.put("turnPageBeginPage", "1");
			unPackColl.put("cutomerName", "");
			unPackColl.put("openChannel", "0");
			unPackColl.put("execName", "");
			unPackColl.put("execCertNum", "");
			unPackColl.put("execCertTypeId", "");
			unPackColl.put("corpCode", "");
			unPackColl.put("contacter", "");
			unPackColl.put("orgType", "");
			unPackColl.put("pawneeFlag", "0");
			unPackColl.put("regCapital", "");
			unPackColl.put("corpProp", "");
			unPackColl.put("taxpayerIdentifier", "");
			unPackColl.put("isValAddedTaxpayer", "");
			unPackColl.put("taxpayerAddress", "");
			unPackColl.put("taxpayerTel", "");
			unPackColl.put("taxpayerBankNo", "");
			unPackColl.put("taxpayerBankInfo", "");
			unPackColl.put("taxpayerAccountId", "");
			unPackColl.put("takemal1", "");
			unPackColl.put("takeman1CertNum", "");
			unPackColl.put("takeman1CertTypeId", "");
			unPackColl.put("takeman2", "");
			unPackColl.put("takeman2CertNum", "");
			unPackColl.put("takeman2CertTypeId", "");
			unPackColl.put("businessLicence", "");
		}
	}
	
	@Override
	protected boolean isSuccessDeal(Context response){
		return StringUtils.equals(getBusiResponseCode(response), "HJ0000");
	}

	@Override
	protected String getBusiResponseCode(Context response){
		String trxCode = (String)response.get("trxCode");
		String responseCode = (String)response.get("rspCode");
		// For these transaction codes a reply of "HJ0003" is treated as "HJ0000". For example,
		// trxCode "90801" with "HJ0003" counts as success.
		String[] trxCodeArr = {"96042", 
				"90806", "90801", "90802", "90803", "90804", "96052", "96021", "96041", "93012", "90816", "86032", 
				"96015", "90809", "51302"};
		for(int i=0; i<trxCodeArr.length; i++){
			if("HJ0003".equals(responseCode)&&trxCodeArr[i].equals(trxCode)){
				responseCode = "HJ0000";
			}
		}
		// Runs after the loop and replaces any reply for "90810", even a null rspCode, with
		// "HJ0000", so that transaction always counts as successful.
		if(("90810").equals(trxCode)){
			responseCode = "HJ0000";
		}
		return responseCode;
	}

	@Override
	protected String getSystemFlay() {
		
		return "GD";
	}
}
