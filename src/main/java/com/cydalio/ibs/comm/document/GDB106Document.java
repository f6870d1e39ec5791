/*
 * Adds two fields per account from "iAccountList" before the closing AS400Body tag, then sends
 * through the parent. Any failure while building, including a null list, is rethrown as a
 * RuntimeException.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GDB106Document extends BespeakDocument{
	
	@Override
	public Object doBeforeSend(Object doc, Context context) {
		String beginStr = (String) doc;
		// When the closing tag is missing, substringAfter gives "" and substringBefore keeps the
		// full text, so a closing tag is added at the end.
		String endStr = StringUtils.substringAfter(beginStr,"</gateway:AS400Body>");
		beginStr = StringUtils.substringBefore(beginStr,"</gateway:AS400Body>");
		StringBuffer sb = new StringBuffer(beginStr);
		try{
			List<Map> iAccountList = (List<Map>)context.get("iAccountList");
			// Each map adds OLDCARDNO from accountNo, then HOLDCERTNO from sasbDepositNo. Three
			// accounts give six fields.
			for(Map account : iAccountList ){
				sb.append("<gateway:field name=\"" + "OLDCARDNO" + "\">" + xmlText(account.get("accountNo")) + "</gateway:field>");
				sb.append("<gateway:field name=\"" + "HOLDCERTNO" + "\">" + xmlText(account.get("sasbDepositNo")) + "</gateway:field>");
			}
			sb.append("</gateway:AS400Body>");
			sb.append(endStr);
			return super.doBeforeSend(sb.toString(), context);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Escapes "&" first to avoid escaping twice. A null value is written as the literal "null".
	 */
	private static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
