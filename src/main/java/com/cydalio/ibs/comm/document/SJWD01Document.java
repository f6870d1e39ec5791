/*
 * Rewrites the outgoing gateway XML before the WD send hook runs, adding one brNo field for each
 * comma-separated branch number inside the NoAS400 element.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class SJWD01Document extends WDDocument{
	public Object doBeforeSend(Object sendData, Context context) {	
		//将多个机构拼接成xml标签
		String sendMsg = (String) sendData;
		// Splits the message around the NoAS400 element so that its existing content can be copied
		// back and the new fields added before the element is closed. The message is expected to
		// contain that element.
		String beforFormat = StringUtils.substringBefore(sendMsg, "<gateway:NoAS400>");
		String afterFormat = StringUtils.substringAfter(sendMsg, "</gateway:NoAS400>");	
		StringBuffer newSendData = new StringBuffer(beforFormat);
		try {
							
			newSendData.append("<gateway:NoAS400>");
			newSendData.append(StringUtils.substringBetween(sendMsg, "<gateway:NoAS400>", "</gateway:NoAS400>"));
			
			// Example: brNo "001, 002" gives two fields, "001" and "002", because each token is
			// trimmed; each value is XML-escaped.
			StringTokenizer stringTokenizer = new StringTokenizer((String)context.get("brNo"),",");
			String brno = "";
			while(stringTokenizer.hasMoreTokens()){
				brno = stringTokenizer.nextToken().trim();
				newSendData.append("<gateway:field name=\"brNo\">"+StringEscapeUtils.escapeXml(brno)+"</gateway:field>");
			}
			
			newSendData.append("</gateway:NoAS400>");
			
			newSendData.append(afterFormat);
			return super.doBeforeSend(newSendData.toString(), context);
			
		} catch (Exception e) {	
			e.printStackTrace();
			// Any failure, including a missing brNo that StringTokenizer cannot read, is printed
			// and rethrown unchecked.
			throw new RuntimeException(e);
		}	
	}

}
