/*
 * Adds addInfo fields to a JF request before sending: each entry of the context's iAddInfoList
 * becomes one escaped gateway:field named addInfo, inserted just before the first
 * </gateway:NoAS400> closing tag, and the rebuilt string goes on to the inherited doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class DJF005Document extends JFDocument{

	public Object doBeforeSend(Object message, Context context) {
		String xml = (String) message;
		String head = StringUtils.substringBefore(xml,"</gateway:NoAS400>");
	    String tail = StringUtils.substringAfter(xml,"</gateway:NoAS400>");
		StringBuffer msg = new StringBuffer(head);
		try {
			List addInfo = (List) context.get("iAddInfoList");
			// An empty list still sends one empty addInfo field; a null list throws
			// NullPointerException, which is rethrown as RuntimeException.
			if (addInfo.size() == 0) {
				msg
						.append("<gateway:field name=\"addInfo\"></gateway:field>");
			} else {
				Iterator iter = addInfo.iterator();
				while (iter.hasNext()) {
					Map addInfoEntry = (Map) iter.next();
					msg.append("<gateway:field name=\"addInfo\">"
							+ StringEscapeUtils.escapeXml(String.valueOf(addInfoEntry.get("info")))
							+ "</gateway:field>");
				}
			}
			msg.append("</gateway:NoAS400>");
			msg.append(tail);
			
			return super.doBeforeSend(msg.toString(), context);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
