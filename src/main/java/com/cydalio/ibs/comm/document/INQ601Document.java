/*
 * Adds CAD, STN and CUY fields for each account in "iAccountList" before the closing AS400Body
 * tag, then hands the text to the parent send step. Failures while building are wrapped in a
 * RuntimeException.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class INQ601Document extends BespeakDocument{

	@Override
	public Object doBeforeSend(Object doc, Context context) {
		String beginStr = (String) doc;
		// Uses the first closing tag. If it is missing, the fields and a closing tag go after the
		// entire text.
		String endStr = StringUtils.substringAfter(beginStr,"</gateway:AS400Body>");
		beginStr = StringUtils.substringBefore(beginStr,"</gateway:AS400Body>");
		StringBuffer sb = new StringBuffer(beginStr);
		try{
			List<Map> iAccountList = (List<Map>)context.get("iAccountList");
			// Three fields per account in a fixed order, so two accounts add six fields, and an
			// empty list adds only the closing tag.
			for(Map account : iAccountList ){
				sb.append("<gateway:field name=\"" + "CAD" + "\">" + xmlText(account.get("accountNo")) + "</gateway:field>");
				sb.append("<gateway:field name=\"" + "STN" + "\">" + xmlText(account.get("sasbDepositNo")) + "</gateway:field>");
				sb.append("<gateway:field name=\"" + "CUY" + "\">" + xmlText(account.get("currencyType")) + "</gateway:field>");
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
	 * Escaping "&" before the angle brackets keeps the new entities intact. A missing key is
	 * written as "null".
	 */
	private static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
