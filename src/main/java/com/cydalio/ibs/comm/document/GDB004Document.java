/*
 * Adds repeated billKey fields to the outgoing XML text just before its closing NoAS400 tag, then
 * passes the result to the JF send step. It builds one field for each map in the context list
 * "iSrcCPaymentNo".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GDB004Document extends JFDocument{

	@Override
	public Object doBeforeSend(Object doc, Context context) {
		String beginStr = (String) doc;
		// The text is split at the first closing tag. If the tag is missing, endStr is empty and
		// beginStr is the whole text, so the fields and a closing tag are added at the end.
		String endStr = StringUtils.substringAfter(beginStr,"</gateway:NoAS400>");
		beginStr = StringUtils.substringBefore(beginStr,"</gateway:NoAS400>");
		StringBuffer sb = new StringBuffer(beginStr);
		try{
			List<Map> billKeyList = (List<Map>)context.get("iSrcCPaymentNo");
			// An empty list still yields one empty billKey field. A null list throws a
			// NullPointerException, which the catch below wraps in a RuntimeException.
			if(billKeyList.size()==0){
				sb.append("<gateway:field name=\"" + "billKey" + "\">" + "</gateway:field>");
			}else{
				for(Map billKey:billKeyList){
					sb.append("<gateway:field name=\"" + "billKey" + "\">" + xmlText(billKey.get("paymentNo")) + "</gateway:field>");
				}
			}
			sb.append("</gateway:NoAS400>");
			sb.append(endStr);
			return super.doBeforeSend(sb.toString(), context);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Escapes "&" first so that the "&lt;" and "&gt;" made later are not escaped twice. A null
	 * value becomes the text "null".
	 */
	private static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
	
}
