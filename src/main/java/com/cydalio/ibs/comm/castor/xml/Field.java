package com.cydalio.ibs.comm.castor.xml;

/**
 * One gateway field of a request template: its name and its value or placeholder.
 */
public class Field {

	private String name;

	private String value;

	public Field() {
	}

	public Field(String name, String value) {
		this.name = name;
		this.value = value;
	}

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
}
