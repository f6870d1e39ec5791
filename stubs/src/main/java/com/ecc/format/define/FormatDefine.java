/*
 * Stand-in for the format framework's message definition, written from this project's callers:
 * one root field map, and optionally the sequence filter asked at each section of an unformat.
 */
package com.ecc.format.define;

import com.ecc.format.ISequenceFilter;

public class FormatDefine {

	private String name;

	private FormatField formatField;

	private ISequenceFilter sequenceFilter;

	public void setName(String name) {
		this.name = name;
	}

	public FormatField getFormatField() {
		return formatField;
	}

	public void setFormatField(FormatField formatField) {
		this.formatField = formatField;
	}

	public ISequenceFilter getSequenceFilter() {
		return sequenceFilter;
	}

	public void setSequenceFilter(ISequenceFilter sequenceFilter) {
		this.sequenceFilter = sequenceFilter;
	}
}
