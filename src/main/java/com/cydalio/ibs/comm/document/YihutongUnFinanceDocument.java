/*
 * Yihutong non-finance document that uses fixed request and response format names, whatever the
 * transaction code.
 */
package com.cydalio.ibs.comm.document;

public class YihutongUnFinanceDocument extends YihutongDocument implements CosesUnFinanaceDocument {
	public String getSendFmtDefine(String trxCode) {
		return "YIHUTONG_NO_FINANCE_REQUEST_ALL";
	}

	public String getReceiveFmtDefine(String trxCode) {
		return "YIHUTONG_NO_FINANCE_RESPONSE_ALL";
	}
}
