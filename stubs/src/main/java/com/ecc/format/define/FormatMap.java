/*
 * Stand-in for the format framework's group of fields, written from this project's callers.
 */
package com.ecc.format.define;

import java.util.ArrayList;
import java.util.List;

public class FormatMap extends FormatField {

	private List fields = new ArrayList();

	public List getFields() {
		return fields;
	}

	public void addFormatField(FormatField field) {
		fields.add(field);
	}
}
