/*
 * Adds three fields per entry of the context list "DPF_queryDetail" before the closing AS400Body
 * tag, then sends through the DG parent. Errors while building, such as a missing list, come out
 * as a RuntimeException.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class INQ201Document extends DGDocument{

	@Override
	public Object doBeforeSend(Object doc, Context context) {
		String beginStr = (String) doc;
		// The split uses the first closing tag. Without one, the new fields and a closing tag are
		// added after the whole text.
		String endStr = StringUtils.substringAfter(beginStr,"</gateway:AS400Body>");
		beginStr = StringUtils.substringBefore(beginStr,"</gateway:AS400Body>");
		StringBuffer sb = new StringBuffer(beginStr);
		try{
			List<Map> iAccountList = (List<Map>)context.get("DPF_queryDetail");
			// Each map adds JZLX, JZHM and YWZH from mediumClass, DPF_receiptNo and accountNo, in
			// that order. Two entries give six fields.
			for(Map account : iAccountList ){
				sb.append("<gateway:field name=\"" + "JZLX" + "\">" + xmlText(account.get("mediumClass")) + "</gateway:field>");
				sb.append("<gateway:field name=\"" + "JZHM" + "\">" + xmlText(account.get("DPF_receiptNo")) + "</gateway:field>");
				sb.append("<gateway:field name=\"" + "YWZH" + "\">" + xmlText(account.get("accountNo")) + "</gateway:field>");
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
	 * Escapes "&" before "<" and ">" so the new entities are not changed again. A null value
	 * becomes "null".
	 */
	private static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
