/*
 * Builds the plain-text string that a message MAC is computed over from a format definition and
 * the request context. doMACFormat starts at the definition's root map; fieldMacFormat orders its
 * fields by macIndex, recurses into list fields, and appends each marked field's value padded to
 * its macLenth. Values come from a static value attribute, the context, or the first record of a
 * list in the context. Any failure is reported as FormatException 301.
 */
package com.cydalio.ibs.comm.format.template;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.define.FormatField;
import com.ecc.format.define.FormatList;
import com.ecc.format.define.FormatMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MACDefineFormat {

	/**
	 * The definition's root field must be a FormatMap; a cast or field error becomes code 301.
	 */
	public static String doMACFormat(FormatDefine define, String trxCode, Context context) throws FormatException {
		StringBuffer sb = new StringBuffer();
		
		//字段输出
		try {
			FormatMap map = (FormatMap)define.getFormatField();
			sb.append(MACDefineFormat.fieldMacFormat(map, context, false, ""));
		} catch (Exception e) {
			throw new FormatException(301, "报文MAC值计算失败");
		}
		
		return sb.toString();
		
	}
	

	/**
	 * isFromList and fieldName say whether this map is the element of a list field, and which
	 * context entry holds that list.
	 */
	public static String fieldMacFormat(FormatMap map, Context context, boolean isFromList, String fieldName) throws FormatException {
		StringBuffer sb = new StringBuffer();
		try {
			List fields = map.getFields();
			
		 	// Fields are appended in macIndex order, not in definition order.
		 	sort(fields);
			
			//需要考虑list情况，也需要排序
			for (int i = 0; i < fields.size(); i++) {
				FormatField field = (FormatField) fields.get(i);
				
				// A list contributes only its element map's fields, read from the first record of
				// the context entry named after the list.
				if (field.getClass() == FormatList.class) {
					FormatList list = (FormatList) field;
					sb.append(fieldMacFormat((FormatMap)list.getFormatField(), context, true, field.getName()));
				} else {
					String value = "";
					int padChar = 32;
					int macLength = 0;
					
					//看是否需要参与mac计算
					Map attr = field.getAttributes();
					Set keyset = attr.keySet();
					// A field is included only when isMacElement is "true" and it has macLenth,
					// macType and macIndex; any other field is skipped.
					if (!"true".equals(attr.get("isMacElement"))) { continue;}
					if (!keyset.contains("macLenth") 
							|| !keyset.contains("macType") 
							|| !keyset.contains("macIndex")) { continue;}
					
					//根据macType 看是否是字符型还是数值型
					if ("X".equals(attr.get("macType"))) {
						padChar = 32;
					} else if ("S".equals(attr.get("macType"))) {
						padChar = 48;
					} else {
						continue;
					}
					
					//非list情况，从context或者自定义静态值里取值
					if (!isFromList) {
						// Lookup order: static value attribute, then the context entry named by
						// dataName, then the entry named like the field; a field found by none of
						// these is skipped.
						if (keyset.contains("value")) {
							value = field.getValue();
						} else if (keyset.contains("dataName") && context.containsKey(field.getDataName())) {
							value = (String)context.getDataValue(field.getDataName());
						} else if (context.containsKey(field.getName())) {
							value = (String)context.getDataValue(field.getName());
						} else {
							// 如果valusElement中不存在valuename值，是否做报错处理
							continue;
						}
					} 
					//处理map from list
					else {
						// A list missing from the context contributes nothing for its fields.
						if (!context.containsKey(fieldName)) { continue;}
						IndexedCollection ic = (IndexedCollection)context.getDataElement(fieldName);
						if (ic.size() > 0) {
							//取列表中第一条记录的值
							KeyedCollection kc = (KeyedCollection)ic.get(0);
							if (keyset.contains("value")) {
								value = field.getValue();
							} else if (keyset.contains("dataName")) {
								value = (String)kc.getDataValue(field.getDataName());
							} else {
								value = (String)kc.getDataValue(field.getName());
							}
						} else {
							if (keyset.contains("value")) {
								value = field.getValue();
							} else if (keyset.contains("dataName")) {
								value = "";
							} else {
								value = "";
							}
						}
						
					}
					
					//过滤，得到mac的长度
					String attrName = null;
					for (Iterator iterator = keyset.iterator(); iterator.hasNext();) {
						attrName = (String)iterator.next();
						String attrValue = (String)attr.get(attrName);
						if("macLenth".equals(attrName)) {
							// A non-numeric macLenth throws here and surfaces as code 301.
							macLength = Integer.parseInt(attrValue);
							break;
						}
					}
					//根据长度要求，做左补位或者右补位
					if (padChar == 48) {
						sb.append(leftPadString(value, macLength, (char)padChar));
					} else {
						sb.append(rightPadString(value, macLength, (char)padChar));
					}
					
				}
			}
			
		} catch (Exception e) {
			// Failures in nested list maps also arrive here and are rethrown as 301.
			throw new FormatException(301, "报文MAC值计算失败");
		}
		
		return sb.toString();
	}
	
	
	
	public static void sort(List list) {
		Collections.sort(list, new Comparator(){  
            public int compare(Object o1, Object o2) {  
                FormatField h1 = (FormatField)o1;
                FormatField h2 = (FormatField)o2;
                Map attr1 = h1.getAttributes();
                Map attr2 = h2.getAttributes();
                
                int i1 = Integer.MAX_VALUE;
                int i2 = Integer.MAX_VALUE;
                // A field without macIndex sorts after those that carry one, and Collections.sort
                // is stable, so such fields keep their relative order.
                if (attr1.containsKey("macIndex")) {
                	i1 = Integer.parseInt((String)attr1.get("macIndex"));
                }
                if (attr2.containsKey("macIndex")) {
                	i2 = Integer.parseInt((String)attr2.get("macIndex"));
                }
                if(i1 > i2){  
                    return 1;  
                }  
                if(i1 < i2){  
                    return -1;  
                }  
                return 0;  
            }  
        });
	}
	
	/**
	 * Appends padder until the string reaches n characters; null becomes "", and a longer string
	 * is returned whole, not cut.
	 */
	public static String rightPadString(String sString, int n, char padder) {
		StringBuffer reString = new StringBuffer("");
		if(sString == null || sString.length() == 0) { sString = "";}
		reString.append(sString);
		
		int len = sString.length();
		for (int i = 0; i < n - len; i++) {
			reString.append(padder);
		}
		return reString.toString();
	}
	
	/**
	 * Same as rightPadString but the padding goes in front; e.g. ("7", 3, '0') gives "007".
	 */
	public static String leftPadString(String sString, int n, char padder) {
		StringBuffer reString = new StringBuffer("");
		
		int len = 0;
		if (!"".equals(sString) && null != sString) {
			len = sString.length();
		} else {
			sString = "";
		}
		
		for (int i = 0; i < n - len; i++) {
			reString.append(padder);
		}
		reString.append(sString);
		
		return reString.toString();
	}
}
