/*
 * Adds a CURNUM count and one DKHSZH field per entry of "sendLendIcoll" before the closing
 * AS400Body tag, then sends through the DG parent. Unlike the other builders, it ends each added
 * field with a newline.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class INQ207Document extends DGDocument{


	@Override
	public Object doBeforeSend(Object doc, Context context) {
		String beginStr = (String) doc;
		String endStr = StringUtils.substringAfter(beginStr,"</gateway:AS400Body>");
		beginStr = StringUtils.substringBefore(beginStr,"</gateway:AS400Body>");
		StringBuffer sb = new StringBuffer(beginStr);
		try{
			List<Map> iAccountList = (List<Map>)context.get("sendLendIcoll");
			// CURNUM is the list size, so two entries give CURNUM 2 followed by two DKHSZH lines.
			// A null list throws before any field is added.
			Integer curNum = iAccountList.size();
			sb.append("<gateway:field name=\"" + "CURNUM" + "\">" + curNum + "</gateway:field>\n");
			for(Map account : iAccountList ){
				sb.append("<gateway:field name=\"" + "DKHSZH" + "\">" + xmlText(account.get("lendAccount")) + "</gateway:field>\n");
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
	 * Escapes "&" first so entities are not doubled. A null lendAccount is written as "null".
	 */
	private static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
