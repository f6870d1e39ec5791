/*
 * Converts between SOAP messages and EMP data collections for trade operations. The constructor
 * reads webservice.properties once, turning each entry into a trade code to operation id mapping
 * plus per-operation field renames. getOperationId resolves the header's tradeCode to an operation
 * id, which callers pass to updateContext to copy body values into a Context, or to
 * updateSoapMessage to build an outgoing body from one. Nested lists are handled by the recursive
 * helpers updateKeyedCollection and the element-level updateSoapMessage overload. setDataTypeDefs
 * must be called before any conversion of a field that declares a data type.
 */
package com.cydalio.ibs.comm.webservice;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;
import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.DataField;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.datatype.DataType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GFSOAPPackage {

	/**
	 * 服务映射，key：交易号，value：服务＋参数
	 */
	private Properties properties = null;
	
	/**
	 * Trade code to operation id, the first token of each properties value.
	 */
	private Map<String,String> operationIdMap = new HashMap<String,String>();
	
	/**
	 * 属性映射
	 * key : 第一级为服务，第二级为字段映射关系，其中key为字段名，value为原字段
	 * 
	 */
	private Map<String,Map<String,String>> fieldMap = new HashMap<String,Map<String,String>>();
	
	// 数据类型定义
	private Map dataTypeDefs;
	/**
	 * Each property value is split on ";" with empty tokens dropped. For example
	 * "T001=opA;custName:CUST_NM" stores T001 to opA and, under opA, custName to CUST_NM. A token
	 * without ":" maps its whole text to an empty string.
	 */
	public GFSOAPPackage() throws IOException {
		properties = new Properties();
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("webservice.properties");
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		for (Iterator it = properties.keySet().iterator();it.hasNext();) {
			String tradeCode = (String)it.next();
			String[] value = StringUtils.split(properties.getProperty(tradeCode), ";");
			operationIdMap.put(tradeCode, value[0]);
			Map<String,String> thisMap = new HashMap<String,String>();
			for (int i=1;i<value.length;i++) {
				String mapping = value[i];
				String key = StringUtils.substringBefore(mapping, ":");
				String realKey = StringUtils.substringAfter(mapping, ":");
				thisMap.put(key, realKey);
			}
			// Keyed by operation id, so two trade codes sharing one id leave only the field map
			// written last, and property iteration order is unspecified.
			fieldMap.put(value[0], thisMap);
		}
	}
	
	public static void main(String[] args) throws IOException {
		new GFSOAPPackage();
		System.out.println("a");
	}
	public String getSessionId(SOAPMessage msg,String name) throws Exception {
		return getFieldValue(msg,name);
	}
	
	/**
	 * Looks in the first element inside the Body and returns the text of its first descendant with
	 * the given tag name, at any depth.
	 */
	public String getFieldValue(SOAPMessage msg,String name) throws Exception {
		// body
		SOAPElement body_ele = (SOAPElement)msg.getSOAPPart().getEnvelope().getBody().getElementsByTagName("*").item(0);
		SOAPElement fieldElement = (SOAPElement)body_ele.getElementsByTagName(name).item(0);
		return fieldElement.getValue();
	}
	/**
	 * Scans only the direct children of the first header element. Matching on a name ending with
	 * tradeCode accepts prefixed names such as "ns:tradeCode". Returns null when no such child
	 * exists or its code has no mapping.
	 */
	public String getOperationId(SOAPMessage msg) throws Exception {
		// header
		SOAPElement header_ele = (SOAPElement)msg.getSOAPPart().getEnvelope().getHeader().getElementsByTagName("*").item(0);
		
		String operationId = null;
		Iterator it = header_ele.getChildElements();
		while (it.hasNext()) {
			Object node = it.next();
			// whitespace between the header's elements comes as text nodes
			if (!(node instanceof SOAPElement)) continue;
			SOAPElement iterElement = (SOAPElement)node;
			if (iterElement.getNodeName().endsWith("tradeCode")) {
				String tradeCode = iterElement.getValue();
				operationId = operationIdMap.get(tradeCode);
				break;
			}
		}
		return operationId;
	}
	/**
	 * 从webservice消息体中获取业务数据，并更新Context
	 * @param msg
	 * @param context
	 * @param paramterDefs
	 * @throws Exception
	 */
	public void updateContext(SOAPMessage msg,Context context,KeyedCollection paramterDefs,String operationId) throws Exception {
		// body
		SOAPElement body_ele = (SOAPElement)msg.getSOAPPart().getEnvelope().getBody().getElementsByTagName("*").item(0);
		
		// Each definition entry is either a single field looked up in the body's direct children,
		// or a list whose rows are found by tag name.
		for(int i = 0; i < paramterDefs.size(); ++ i){
			
			Object item = paramterDefs.getDataElement(i);
			if(item instanceof DataField){
				// 字段
				String name = paramterDefs.getDataElement(i).getName();
				// Body children are expected as elements whose "name" attribute carries the field
				// name, the same shape updateSoapMessage writes.
				Iterator it = body_ele.getChildElements();
				while (it.hasNext()) {
					Object node = it.next();
					if (!(node instanceof SOAPElement)) continue;
					SOAPElement childElement = (SOAPElement)node;
					String eleName = childElement.getAttribute("name");
					
					
					// 如果对应的字段在返回的中需要进行映射，则按照映射字段进行赋值
					String realName = fieldMap.get(operationId).get(name);
					// Without a rename, the definition name itself is matched against the "name"
					// attribute.
					if (realName == null) {
						realName = name;
					}
					
					
					// Only the first matching child is used because of the break below. If none
					// matches, the context value is left unchanged.
					if (StringUtils.equals(eleName, realName)) {
						String value = childElement.getValue();
						// 设置Context对应的值
						String dataTypeId = ((DataField)item).getDataType();
						// A declared type id is looked up in dataTypeDefs and used to parse the
						// text; otherwise the raw string is stored.
						if(dataTypeId != null){
							DataType dataType = (DataType)dataTypeDefs.get(dataTypeId);
							Object newobj = dataType.convertFromString(value, null);
							
							context.setDataValue(name, newobj);
						}else{
							context.setDataValue(name, value);
						}
						break;
					}
				}					

			}else if(item instanceof IndexedCollection){
				
				// 列表
				String listName = paramterDefs.getDataElement(i).getName();
				// List tags are the operation id joined to the list name, with rows tagged by an
				// added "ItemRef". For example opA and acctList give "opAacctList" containing
				// "opAacctListItemRef" rows.
				Element eleList = (Element)body_ele.getElementsByTagName(operationId+listName).item(0);

				// 获取context中对应的列表
				IndexedCollection listDef = (IndexedCollection)context.getDataElement(listName);
				
				KeyedCollection listItemDef =  (KeyedCollection)listDef.getDataElement();
				
				// 遍历xml中的所有行
				NodeList rowList = eleList.getElementsByTagName(operationId+listName+"ItemRef");
				for(int j = 0; j < rowList.getLength(); ++ j){

					
					// Each XML row gets a fresh clone of the list's item template, appended after
					// any rows the context list already holds.
					KeyedCollection rowKc = (KeyedCollection)listItemDef.clone();
					listDef.addDataElement(rowKc);
					
					// The row fields are read using the parameter definition's own row template,
					// while the cloned context template receives the values.
					IndexedCollection xmlListDef = (IndexedCollection)item;
					
					KeyedCollection xmlRowDef = (KeyedCollection)xmlListDef.getDataElement();
					
					// 调用行遍历
					updateKeyedCollection((Element)rowList.item(j),rowKc,xmlRowDef,operationId);
					
				}		
			}
		}
	}
	
	/**
	 * 从webservice消息body中，获取指定的KeyedCollection
	 * @param e
	 * @param def
	 * @param outbodyDef
	 * @throws Exception
	 */
	public void updateKeyedCollection(Element e,KeyedCollection def, KeyedCollection outbodyDef,String operationId) throws Exception{
			// Unlike updateContext, fields here are matched by element tag name, searching all
			// descendants of the row element and taking the first hit.
			for(int i = 0; i < outbodyDef.size(); ++ i){
				
				// 获取字段定义对象Item
				Object item = outbodyDef.getDataElement(i);
				
				if(item instanceof DataField){
					
					// 字段
					DataField dataField = (DataField)item;
					String tagName = dataField.getName();
														
					NodeList tagFieldList = e.getElementsByTagName(tagName);
					
					// 获取到对应的字段数据，放入KeyedCollection
					if(tagFieldList == null || tagFieldList.getLength() == 0){
						//判定是否必输域
						if(dataField.isRequired()){
							// A required field with no element aborts the whole update. Optional
							// ones are skipped, keeping the cloned template's value.
							throw new EMPException("Required field ["+ tagName +"] not set!");
						}
						continue;
					}
					
					// 设置值至KeyedCollection
					// an empty element gives ""
					String eleValue = tagFieldList.item(0).getTextContent();
					
					// 设置KeyedCollection对应的值
					String dataTypeId = dataField.getDataType();
					// The same type conversion as in updateContext applies, so dataTypeDefs must
					// already be set.
					if(dataTypeId != null){
						DataType dataType = (DataType)dataTypeDefs.get(dataTypeId);
						Object newobj = dataType.convertFromString(eleValue, null);
						
						def.setDataValue(tagName, newobj);
					}else{
						def.setDataValue(tagName, eleValue);
					}
					
				}else if(item instanceof IndexedCollection){
					
					// 列表
					String listName = outbodyDef.getDataElement(i).getName();
					// Nested lists use the same operation id and list name tag scheme as top-level
					// lists, recursing once per row.
					Element eleList = (Element)e.getElementsByTagName(operationId+listName).item(0);

					// 获取KeyedCollection中对应的列表
					IndexedCollection listDef = (IndexedCollection)def.getDataElement(listName);
					
					KeyedCollection listItemDef =  (KeyedCollection)listDef.getDataElement();
					
					// 遍历xml中的所有行
					NodeList rowList = eleList.getElementsByTagName(operationId+listName+"ItemRef");
					for(int j = 0; j < rowList.getLength(); ++ j){

						
						KeyedCollection rowKc = (KeyedCollection)listItemDef.clone();
						listDef.addDataElement(rowKc);
						
						IndexedCollection xmlListDef = (IndexedCollection)item;
						
						KeyedCollection xmlRowDef = (KeyedCollection)xmlListDef.getDataElement();
						
						// 调用行遍历
						updateKeyedCollection((Element)rowList.item(j),rowKc,xmlRowDef,operationId);
						
					}		
				}
			}
	}
	
	public void updateSoapMessage(SOAPMessage message,Context context,KeyedCollection paramterDefs,String operationId) throws Exception {
		
		// envelope
		SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
		
		// 设置命名空间
		envelope.addNamespaceDeclaration("gateway", "http://www.agree.com.cn/GDBGateway");
		
		// All output goes into this single NoAS400 element in the Body.
		SOAPElement noas400Ele = envelope.getBody().addChildElement("NoAS400","gateway");
		
		
		if(paramterDefs != null){
			

			for(int i = 0; i < paramterDefs.size(); ++ i){
				
				
				Object item = paramterDefs.getDataElement(i);
				if(item instanceof DataField){
					// 字段
					String name = paramterDefs.getDataElement(i).getName();

					Object value = context.getDataValue(name);
					

					// Missing values are written as empty strings, so every defined field produces
					// an element.
					if(value == null){
						value = "";
					}
					// Each field becomes a gateway:field element whose "name" attribute holds the
					// definition name, with the value as text.
					SOAPElement fieldEle = noas400Ele.addChildElement("field", "gateway");
					fieldEle.setAttribute("name", name);
					fieldEle.setValue(value.toString());
					
				}else if(item instanceof IndexedCollection){
					
					// 列表
					String listName = paramterDefs.getDataElement(i).getName();

					
					// List rows are flattened: their fields are added as further field elements
					// directly under NoAS400, with no wrapper per row or list.
					IndexedCollection 	paramListDef = (IndexedCollection)context.getDataElement(listName);
					KeyedCollection 	listItemDef =  (KeyedCollection)paramListDef.getDataElement();
					
					// 遍历列表的所有行
					for(int j = 0; j < paramListDef.size(); ++ j){

						// 获取对应的行KeyedCollection					
						KeyedCollection rowKc = (KeyedCollection)paramListDef.get(j);
						KeyedCollection rowDef = listItemDef;
						
						// 调用行遍历
						updateSoapMessage(noas400Ele,rowKc,rowDef,operationId);

				}		
			}
		}	
		}
		
		
		// The finished message is printed to standard output after it is built.
		message.writeTo(System.out);
	}
	
	/**
	 * Writes a row's fields in template order into the given element, recursing into nested lists
	 * so that every level ends up flattened into the same parent.
	 */
	public void updateSoapMessage(SOAPElement ele,KeyedCollection kc,KeyedCollection template,String operationId) throws Exception{
		for(int j = 0; j < template.size(); ++ j){
		
		

			// 获取字段定义对象Item
			Object rowItem = template.getDataElement(j);
			if(rowItem instanceof DataField){
				// 字段
				String fieldName = template.getDataElement(j).getName();

				Object value = kc.getDataValue(fieldName);
				

				if(value == null){
					value = "";
				}
				SOAPElement fieldEle = ele.addChildElement("field", "gateway");
				fieldEle.setAttribute("name", fieldName);
				fieldEle.setValue(value.toString());
				
		
			}else if(rowItem instanceof IndexedCollection){
				
				// 列表
				String table = template.getDataElement(j).getName();
			
			
				IndexedCollection 	paramListDef = (IndexedCollection)kc.getDataElement(table);
				KeyedCollection 	listItemDef =  (KeyedCollection)paramListDef.getDataElement();
				
				// 遍历列表的所有行
				for(int k = 0; k < paramListDef.size(); ++ k){

					// 获取对应的行KeyedCollection					
					KeyedCollection rowKc = (KeyedCollection)paramListDef.get(k);
					KeyedCollection rowDef = listItemDef;
					
					// 调用行遍历
					updateSoapMessage(ele,rowKc,rowDef,operationId);
				}
			}
		}
	}

	/**
	 * Maps data type ids, as returned by DataField.getDataType, to DataType converters used when
	 * parsing incoming values.
	 */
	public void setDataTypeDefs(Map dataTypeDefs) {
		this.dataTypeDefs = dataTypeDefs;
	}
	
}
