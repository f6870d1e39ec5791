/*
 * Stand-in for the format framework's field definition, written from this project's callers.
 */
package com.ecc.format.define;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a field's name, fixed value and data name, plus an attribute map that getAttributes
 * returns itself, not a copy.
 */
public class FormatField {

	private String name;

	private String value;

	private String dataName;

	private Map attributes = new HashMap();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public Map getAttributes() {
		return attributes;
	}
}
