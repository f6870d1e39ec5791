/*
 * Stand-in for the hosting framework's context, written from this project's callers: one data
 * KeyedCollection, chained to a parent context for lookups of names it does not hold, with named
 * services; clone copies the data deeply.
 */
package com.ecc.emp.core;

import java.util.HashMap;
import java.util.Map;

import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.InvalidArgumentException;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.data.ObjectNotFoundException;

public class Context implements Cloneable {

	private String name;

	private KeyedCollection data = new KeyedCollection();

	private Context parent;

	private Map<String, Object> services = new HashMap<String, Object>();

	public Context() {
	}

	public Context(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The context in the chain that holds the name, or null.
	 */
	private Context holder(String name) {
		for (Context c = this; c != null; c = c.parent) {
			if (c.data.containsKey(name)) {
				return c;
			}
		}
		return null;
	}

	public Object get(String name) {
		Context c = holder(name);
		return c == null ? null : c.data.get(name);
	}

	public void put(String name, Object value) {
		data.put(name, value);
	}

	public boolean containsKey(String name) {
		return holder(name) != null;
	}

	public Object getDataValue(String name) throws ObjectNotFoundException, InvalidArgumentException {
		Context c = holder(name);
		if (c == null) {
			throw new ObjectNotFoundException("No data field [" + name + "] in context [" + this.name + "]");
		}
		return c.data.getDataValue(name);
	}

	/**
	 * Sets the field where the chain holds it, else adds it here.
	 */
	public void setDataValue(String name, Object value) throws ObjectNotFoundException, InvalidArgumentException {
		Context c = holder(name);
		(c == null ? this : c).data.setDataValue(name, value);
	}

	public DataElement getDataElement() {
		return data;
	}

	public void setDataElement(DataElement data) {
		this.data = (KeyedCollection) data;
	}

	public DataElement getDataElement(String name) throws ObjectNotFoundException, InvalidArgumentException {
		Context c = holder(name);
		if (c == null) {
			throw new ObjectNotFoundException("No data element [" + name + "] in context [" + this.name + "]");
		}
		return c.data.getDataElement(name);
	}

	public Object getService(String name) {
		for (Context c = this; c != null; c = c.parent) {
			if (c.services.containsKey(name)) {
				return c.services.get(name);
			}
		}
		return null;
	}

	public void addService(String name, Object service) {
		services.put(name, service);
	}

	public void chainedTo(Context parent) {
		this.parent = parent;
	}

	public void terminate() {
		parent = null;
	}

	/**
	 * The data is copied deeply; the parent and services are shared.
	 */
	public Object clone() {
		Context copy = new Context(name);
		copy.data = (KeyedCollection) data.clone();
		copy.parent = parent;
		copy.services.putAll(services);
		return copy;
	}

	public String toString() {
		return String.valueOf(data);
	}
}
