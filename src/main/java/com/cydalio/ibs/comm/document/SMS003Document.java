/*
 * Before the SST send hook runs, adds the smsMobile and smsStatus of each iMobileList entry as
 * Mobile and MobileStatus fields at the end of the NoAS400 element.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 拼接多个手机号码
 *
 */
public class SMS003Document extends SSTDocument{
	/**
	 * 添加手机号码和手机号码状态
	 */
	@Override
	public Object doBeforeSend(Object sendData, Context context) {
		//将手机号/状态拼接到发送xml的NoAS400节点中
		String sendMsg = (String) sendData;
		// The message is cut at the closing NoAS400 tag; the tag and the text after it are
		// appended back once the fields are in place.
		String beforFormat = StringUtils.substringBefore(sendMsg, "</gateway:NoAS400>");
		String afterFormat = StringUtils.substringAfter(sendMsg, "</gateway:NoAS400>");
		StringBuffer newSendData = new StringBuffer(beforFormat);

		try {
			List<Map<String, String>> list = (List) context.get("iMobileList");
			
			for(Map<String, String>  iMobile : list){
				newSendData.append("<gateway:field name=\"Mobile\">"+StringEscapeUtils.escapeXml(iMobile.get("smsMobile"))+"</gateway:field>");
				newSendData.append("<gateway:field name=\"MobileStatus\">"+StringEscapeUtils.escapeXml(iMobile.get("smsStatus"))+"</gateway:field>");
				
			}			
			
			newSendData.append("</gateway:NoAS400>");
			newSendData.append(afterFormat);
			
			return super.doBeforeSend(newSendData.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
			// A missing iMobileList makes the loop throw; the exception is printed and rethrown
			// unchecked, so no message is returned.
			throw new RuntimeException(e);
		}
	}
}
