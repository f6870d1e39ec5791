/*
 * Handles credit-card gateway messages with flag CG: both directions use the creditCardGateway
 * format, and the transaction-specific body is picked through bodyDefine, which buildContext sets
 * to trxCode_send and doAfterRecevie to trxCode_receive. buildContext also stamps date, time and a
 * trace number from Helper.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.util.Helper;

import org.apache.commons.lang.StringUtils;

public class CreditCardGatewayDocument extends AbstractDocument {

	protected void buildContext(KeyedCollection context, String trxCode) {

		context.put("bodyDefine", trxCode + "_send");
		context.put("transactionDate", Helper.getDate());
		context.put("transactionTime", Helper.getTime());
		context.put("traceNumber", Helper.getTraceNumber());
	}

	public String getSendFmtDefine(String trxCode) {
		return "creditCardGateway";
	}

	public String getReceiveFmtDefine(String trxCode) {
		return "creditCardGateway";
	}

	public void doAfterRecevie(Object message, Context context)
			throws CommException {
		super.doAfterRecevie(message, context);
		KeyedCollection kColl = (KeyedCollection) context.getDataElement();
		String trxCode = (String) kColl.get("trxCode");
		kColl.put("bodyDefine", trxCode + "_receive");
	}

	/**
	 * Only responseCode decides: anything but "0000", including null, throws with that code;
	 * isSuccessDeal returns true and is not used here.
	 */
	public void doAfterUnFormat(Context context) throws BusinessException {
		
		String responseCode = (String) context.get("responseCode");
		if (!StringUtils.equals("0000", responseCode)) {// 判断报文头是否返回正常
			throw getBusinessException(getSystemFlay(), responseCode, null);
		}
	}

	protected String getSystemFlay() {
		return "CG";
	}

	protected boolean isSuccessDeal(Context context) {
		
		return true;
	}

}
