package com.cydalio.ibs.comm.castor.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a request to a system that is not on the AS400: its fields.
 */
public class NoAS400Document {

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
