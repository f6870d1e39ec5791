/*
 * Inserts before the closing NoAS400 tag a count field and one actacn field per account in the
 * context list "iAccountList", then passes the message to the inherited doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 
 *电票通用账户列表查询 <br>
 * 
 * 
 */
public class BEAU01Document extends YQDocument {

	@Override
	public Object doBeforeSend(Object msgObj, Context context) {
		String sourceMsg = (String) msgObj;
		String preString = StringUtils.substringBefore(sourceMsg, "</gateway:NoAS400>");
		String otherString = StringUtils.substringAfter(sourceMsg, "</gateway:NoAS400>");
		StringBuffer sb = new StringBuffer(preString);
		
		try {
			
			List<Map> records=(List)context.get("iAccountList");

			Integer count = records.size();			
			sb.append("<gateway:field name=\"count\">" + count + "</gateway:field>\n");
			// An empty list still gets one empty actacn element, so a count of 0 is followed by a
			// single element.
			if(count.intValue()!=0){
				for(Map record: records){
					// Account numbers are XML-escaped; a null one is written as "null".
					sb.append("<gateway:field name=\"actacn\">"+xmlText(record.get("accountNo"))+"</gateway:field>\n");
				}
			}else{
				sb.append("<gateway:field name=\"actacn\"></gateway:field>\n");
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
