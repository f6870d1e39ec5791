/*
 * Stand-in for the hosting framework's indexed data collection, written from this project's
 * callers: a List of KeyedCollection rows, in order, with a row template.
 */
package com.ecc.emp.data;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Map;

public class IndexedCollection extends AbstractList<Object> implements DataElement {

	private String name;

	private ArrayList<Object> rows = new ArrayList<Object>();

	private DataElement template;

	public IndexedCollection() {
	}

	public IndexedCollection(String name) {
		this.name = name;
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

	public Object get(int index) {
		return rows.get(index);
	}

	public int size() {
		return rows.size();
	}

	/**
	 * A Map row is taken in as a KeyedCollection.
	 */
	public void add(int index, Object row) {
		if (row instanceof Map && !(row instanceof KeyedCollection)) {
			row = KeyedCollection.toElement(null, row);
		}
		rows.add(index, row);
	}

	public Object set(int index, Object row) {
		return rows.set(index, row);
	}

	public Object remove(int index) {
		return rows.remove(index);
	}

	public void addDataElement(DataElement row) {
		rows.add(row);
	}

	/**
	 * The row template; null until one is set.
	 */
	public DataElement getDataElement() {
		return template;
	}

	public void setDataElement(DataElement template) {
		this.template = template;
	}

	public Object clone() {
		IndexedCollection copy = new IndexedCollection(name);
		for (Object row : rows) {
			copy.rows.add(row instanceof DataElement ? ((DataElement) row).clone() : row);
		}
		if (template != null) {
			copy.template = (DataElement) template.clone();
		}
		return copy;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("<iColl id=\"" + name + "\">");
		for (Object row : rows) {
			buf.append(row);
		}
		return buf.append("</iColl>").toString();
	}
}
