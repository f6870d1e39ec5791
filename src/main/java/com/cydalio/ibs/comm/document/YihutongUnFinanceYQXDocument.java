/*
 * Changes only the request format to the YQX variant; its response format name is the same as its
 * parent's.
 */
package com.cydalio.ibs.comm.document;

public class YihutongUnFinanceYQXDocument extends YihutongUnFinanceDocument {
	public String getSendFmtDefine(String trxCode) {
		return "YIHUTONG_NO_FINANCE_REQUEST_ALL_YQX";
	}

	public String getReceiveFmtDefine(String trxCode) {
		return "YIHUTONG_NO_FINANCE_RESPONSE_ALL";
	}
}
