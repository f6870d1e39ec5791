/*
 * Stand-in for the format framework's message definition, written from this project's callers:
 * one root field map.
 */
package com.ecc.format.define;

public class FormatDefine {

	private String name;

	private FormatField formatField;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FormatField getFormatField() {
		return formatField;
	}

	public void setFormatField(FormatField formatField) {
		this.formatField = formatField;
	}
}
