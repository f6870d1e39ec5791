/*
 * Stand-in for the hosting framework's data field, written from this project's callers: a named
 * plain value, with the data type id and required flag that field definitions carry.
 */
package com.ecc.emp.data;

public class DataField implements DataElement {

	private String name;

	private Object value;

	private String dataType;

	private boolean required = false;

	public DataField() {
	}

	public DataField(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.name = id;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public Object clone() {
		DataField field = new DataField(name, value);
		field.dataType = dataType;
		field.required = required;
		return field;
	}

	public String toString() {
		return "<field id=\"" + name + "\" value=\"" + value + "\"/>";
	}
}
