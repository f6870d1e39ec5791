/*
 * Inserts before the closing NoAS400 tag a totalCount field and nine fields per reconciliation
 * record from the context list "iAdjustorList", then passes the message to the inherited
 * doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 *对账结果确认 <br>
 * 
 * 
 */
public class BEAU05Document extends YQDocument {

	@Override
	public Object doBeforeSend(Object msgObj, Context context) {
		String sourceMsg = (String) msgObj;
		String preString = StringUtils.substringBefore(sourceMsg, "</gateway:NoAS400>");
		String otherString = StringUtils.substringAfter(sourceMsg, "</gateway:NoAS400>");
		StringBuffer sb = new StringBuffer(preString);
		
		try {
			
			List<Map> records=(List)context.get("iAdjustorList");
			Integer count = records.size();			
			// totalCount is the list size; an empty list writes 0 and no record fields.
			sb.append("<gateway:field name=\"totalCount\">" + count + "</gateway:field>\n");
			for(Map record: records){
				// Several element names differ from their keys: custRemain reads balance,
				// stmtResultOne reads stmtResult and serialNo reads certificateNo. Null values are
				// written as "null".
				sb.append("<gateway:field name=\"actacn\">"+xmlText(record.get("accountNo"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"custRemain\">"+xmlText(record.get("balance"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"stmtResultOne\">"+xmlText(record.get("stmtResult"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"busiDate\">"+xmlText(record.get("busiDate"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"serialNo\">"+xmlText(record.get("certificateNo"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"bankDebit\">"+xmlText(record.get("bankDebit"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"bankCredit\">"+xmlText(record.get("bankCredit"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"custDebit\">"+xmlText(record.get("custDebit"))+"</gateway:field>\n");
				sb.append("<gateway:field name=\"custCredit\">"+xmlText(record.get("custCredit"))+"</gateway:field>\n");
				// A blank line separates one record's nine fields from the next.
				sb.append("\n");
			}
			sb.append("</gateway:NoAS400>");
			sb.append(otherString);
			return super.doBeforeSend(sb.toString(),context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private static String xmlText(Object value) {
		return StringEscapeUtils.escapeXml(String.valueOf(value));
	}

	
	

}
