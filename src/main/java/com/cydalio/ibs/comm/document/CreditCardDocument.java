/*
 * Base for COSES credit-card documents with flag CD, using the single creditCardSystem format both
 * ways; a reply succeeds only when responseCode, read by the inherited getBusiResponseCode, is
 * "00".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class CreditCardDocument extends CosesDocument {
	public String getReceiveFmtDefine(String trxCode) {
		return "creditCardSystem";
	}

	public String getSendFmtDefine(String trxCode) {

		return "creditCardSystem";
	}

	protected String getSystemFlay() {
		return "CD";
	}

	protected boolean isSuccessDeal(Context context) {
		String responseCode = getBusiResponseCode(context);
		return StringUtils.equals("00", responseCode);
	}

}
