/*
 * Inserts, before the closing NoAS400 tag of the outgoing message, row counts and one LIST field
 * per record of the context list "iApplicationList", then hands the message to the inherited
 * doBeforeSend.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 *线下合作融资企业申请处理/查询<br>
 * 
 * 
 */
public class B060201Document extends DcDocument {

	@Override
	public Object doBeforeSend(Object msgObj, Context context) {
		String sourceMsg = (String) msgObj;
		// Without the closing tag the whole message comes before the new fields and the tag is
		// added at the end.
		String preString = StringUtils.substringBefore(sourceMsg, "</gateway:NoAS400>");
		String otherString = StringUtils.substringAfter(sourceMsg, "</gateway:NoAS400>");
		StringBuffer sb = new StringBuffer(preString);
		
		try {
			List<Map> records=(List)context.get("iApplicationList");
			Integer rowNum = records.size();
			// rowNum and totalNum are both the list size, e.g. three records give 3 and 3; an
			// empty list writes 0 and no LIST entries.
			sb.append("<gateway:field name=\"rowNum\">" + rowNum + "</gateway:field>\n");
			sb.append("<gateway:field name=\"totalNum\">" + rowNum + "</gateway:field>\n");
			for(Map record: records){
				sb.append("<gateway:field name=\"LIST\">\n");
				appendField(sb,record,"mortgageNo","mortgageNo");
				appendField(sb,record,"mortgageName","mortgageName");
				appendField(sb,record,"mortgageLevelOne","mortgageLevelOne");
				appendField(sb,record,"mortgageLevelTwo","mortgageLevelTwo");
				appendField(sb,record,"mortgageModel","mortgageModel");
				appendField(sb,record,"mortgageUnits","mortgageUnits");
				// Element name and record key differ here: "vender" reads "mortgageVender", and
				// below "quantity" and "sn" read "mortgageQuantity" and "mortgageSN".
				appendField(sb,record,"vender","mortgageVender");
				appendField(sb,record,"warehouseAddress","warehouseAddress");
				appendField(sb,record,"quantity","mortgageQuantity");
				appendField(sb,record,"sn","mortgageSN");
				appendField(sb,record,"description","description");
				sb.append("</gateway:field>\n");						
			}
			sb.append("</gateway:NoAS400>");
			sb.append(otherString);
			return super.doBeforeSend(sb.toString(),context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * xmlKey is the element name and mapkey is the record key. A null value becomes an empty
	 * element, not "null"; any other value, a number included, is written as its text.
	 */
	private void appendField(StringBuffer sb, Map record,String xmlKey,String mapkey) {
	    String value = ObjectUtils.toString(record.get(mapkey));
	    if (value == null){
	        value = "";
	    }
	    sb.append("<gateway:field name=\""+xmlKey+"\">"+StringEscapeUtils.escapeXml(value)+"</gateway:field>\n");
    }
	
}
