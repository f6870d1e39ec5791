/*
 * Inserts four account fields per record of the context list "iAccountDetailSend" just before the
 * closing AS400Body tag of the outgoing message, then hands the result to the inherited
 * doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 付息查询(明细属性)接口区别于通用预约<br>
 * 
 * 
 */
public class B01010102Document extends BespeakDocument {

	@Override
	public Object doBeforeSend(Object msgObj, Context context) {
		String sourceMsg = (String) msgObj;
		// If the closing tag is absent, preString is the whole message and otherString is empty,
		// so the tag ends up appended at the end.
		String preString = StringUtils.substringBefore(sourceMsg, "</gateway:AS400Body>");
		String otherString = StringUtils.substringAfter(sourceMsg, "</gateway:AS400Body>");
		StringBuffer sb = new StringBuffer(preString);
		
		try {
			
			List<Map> records = (List<Map>) context.get("iAccountDetailSend");
			// Values are XML-escaped and a null becomes the text "null"; a missing list fails here
			// and is rethrown wrapped in a RuntimeException.
			for(Map record: records){
				sb.append("<gateway:field name=\"YEWZH\">"+xmlText(record.get("accountNo"))+"</gateway:field>");
				sb.append("<gateway:field name=\"BIZHO\">"+xmlText(record.get("currencyType"))+"</gateway:field>");
				sb.append("<gateway:field name=\"CHHBS\">"+xmlText(record.get("ChType"))+"</gateway:field>");
				sb.append("<gateway:field name=\"KEHBH\">"+xmlText(record.get("customerId"))+"</gateway:field>");
			}
			sb.append("</gateway:AS400Body>");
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
