/*
 * Holds one map definition of a fixed-format layout: an object class name, a message type, a list
 * of Field entries and an optional nested ListDefine. It is a plain bean read and written through
 * its getters and setters.
 */
package com.cydalio.ibs.comm.castor.fixed;

import java.util.ArrayList;
import java.util.List;

public class MapDefine {
	
	/**
	 * Defaults to the KeyedCollection class name, so a definition that never calls setObjectClass
	 * still names that class.
	 */
	private String objectClass="com.ecc.emp.data.KeyedCollection";
	private String messageType;
	private List<Field> fields;
	
	private ListDefine listDefine;
	
	
	public MapDefine(){
		// The list starts empty rather than null, so callers can add fields through getFields() at
		// once; setFields replaces the whole list.
		fields=new ArrayList<Field>();
	}

	public String getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public ListDefine getListDefine() {
		return listDefine;
	}

	public void setListDefine(ListDefine listDefine) {
		this.listDefine = listDefine;
	}

}
