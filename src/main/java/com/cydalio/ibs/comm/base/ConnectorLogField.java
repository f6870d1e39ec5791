/*
 * Describes one context field that ConnectorLogInterceptor.checkAccess adds to each thread's log
 * prefix: the context key to read, the label to show, and the text used when the value is null.
 */
package com.cydalio.ibs.comm.base;

public class ConnectorLogField {

	private String fieldId = null;

	private String displayName = null;

	private String nullValue = null;

	public boolean isLog(String componentId) {
		return true;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	/**
	 * Falls back to fieldId when no label is set.
	 */
	public String getDisplayName() {
		if (displayName != null) {
			return displayName;
		}
		return fieldId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getNullValue() {
		return nullValue;
	}

	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
	}
}
