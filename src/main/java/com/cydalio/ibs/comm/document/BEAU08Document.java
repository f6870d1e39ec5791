/*
 * Inserts six fields per unreconciled item from the context list "iAdjustorList" before the
 * closing NoAS400 tag, then hands the message to the inherited doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 未达账项确认/拒绝 <br>
 * 
 * 
 */
public class BEAU08Document extends BespeakDocument {

	@Override
	public Object doBeforeSend(Object msgObj, Context context) {
		String sourceMsg = (String) msgObj;
		String preString = StringUtils.substringBefore(sourceMsg, "</gateway:NoAS400>");
		String otherString = StringUtils.substringAfter(sourceMsg, "</gateway:NoAS400>");
		StringBuffer sb = new StringBuffer(preString);
		
		try {
			List<Map> records=(List)context.get("iAdjustorList");
			for(Map record: records){
				// stmtDate is read from tranDate; the other five names match their keys. Records
				// run back to back with no separator, so each is six consecutive elements.
				sb.append("<gateway:field name=\"stmtDate\">"+xmlText(record.get("tranDate"))+"</gateway:field>");
				sb.append("<gateway:field name=\"serialNo\">"+xmlText(record.get("serialNo"))+"</gateway:field>");
				sb.append("<gateway:field name=\"bankDebit\">"+xmlText(record.get("bankDebit"))+"</gateway:field>");
				sb.append("<gateway:field name=\"bankCredit\">"+xmlText(record.get("bankCredit"))+"</gateway:field>");
				sb.append("<gateway:field name=\"custDebit\">"+xmlText(record.get("custDebit"))+"</gateway:field>");
				sb.append("<gateway:field name=\"custCredit\">"+xmlText(record.get("custCredit"))+"</gateway:field>");
			}
			
			sb.append("</gateway:NoAS400>");
			sb.append(otherString);
			return super.doBeforeSend(sb.toString(),context);
		} catch (Exception e) {
			// A missing list or other failure is printed and rethrown as a RuntimeException.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private static String xmlText(Object value) {
		return StringEscapeUtils.escapeXml(String.valueOf(value));
	}

	

}
