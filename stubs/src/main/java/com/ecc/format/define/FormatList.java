/*
 * Stand-in for the format framework's repeated group, written from this project's callers.
 */
package com.ecc.format.define;

public class FormatList extends FormatField {

	private FormatMap formatField;

	public FormatMap getFormatField() {
		return formatField;
	}

	public void setFormatField(FormatMap formatField) {
		this.formatField = formatField;
	}
}
