package com.cydalio.ibs.comm.castor.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of an AS400 request: its fields.
 */
public class AS400Body {

	private List<Field> fields = new ArrayList<Field>();

	public void addField(Field field) {
		fields.add(field);
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}
}
