/*
 * Adds one Mobile field and one MobileStatus field for each entry of the context's iMobileList at
 * the end of the outgoing NoAS400 element, then passes the text to the SST send hook.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class SMS001Document extends SSTDocument{

	@Override
	public Object doBeforeSend(Object sendData, Context context) {
		
		//将手机号/状态拼接到发送xml的NoAS400节点中
		String sendMsg = (String) sendData;
		// Everything before the closing tag is kept, so the new fields land after the existing
		// ones; the closing tag and the rest of the message are added back after the loop.
		String beforFormat = StringUtils.substringBefore(sendMsg, "</gateway:NoAS400>");
		String afterFormat = StringUtils.substringAfter(sendMsg, "</gateway:NoAS400>");
		StringBuffer newSendData = new StringBuffer(beforFormat);
		try {	
			List<Map<String, String>> list= (List)context.get("iMobileList");
			
			// Two entries give four fields in the order Mobile, MobileStatus, Mobile,
			// MobileStatus; an empty list leaves the element unchanged.
			for(Map<String, String>  iMobile : list){
				newSendData.append("<gateway:field name=\"Mobile\">"+StringEscapeUtils.escapeXml(iMobile.get("smsMobile"))+"</gateway:field>");
				newSendData.append("<gateway:field name=\"MobileStatus\">"+StringEscapeUtils.escapeXml(iMobile.get("smsStatus"))+"</gateway:field>");		
			}
			
			newSendData.append("</gateway:NoAS400>");
			newSendData.append(afterFormat);
			
			return super.doBeforeSend(newSendData.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
}
