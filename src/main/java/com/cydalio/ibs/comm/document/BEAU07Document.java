/*
 * Inserts one accountNo field per record of the context list "iAccountList" before the closing
 * NoAS400 tag, then hands the message to the inherited doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 未达账项预约登记 <br>
 * 
 * 
 */
public class BEAU07Document extends BespeakDocument {

	@Override
	public Object doBeforeSend(Object msgObj, Context context) {
		String sourceMsg = (String) msgObj;
		String preString = StringUtils.substringBefore(sourceMsg, "</gateway:NoAS400>");
		String otherString = StringUtils.substringAfter(sourceMsg, "</gateway:NoAS400>");
		StringBuffer sb = new StringBuffer(preString);
		
		try {
			
			List<Map> records=(List)context.get("iAccountList");
			// No count and no line breaks are written; an empty list adds nothing before the
			// closing tag, and a null account becomes "null".
			for(Map record: records){
				sb.append("<gateway:field name=\"accountNo\">"+xmlText(record.get("accountNo"))+"</gateway:field>");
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
