/*
 * Stand-in for the hosting framework's keyed data collection, written from this project's
 * callers. It is a Map in insertion order whose get returns a field's plain value (or the nested
 * collection itself), while values() yields the DataElements; put wraps plain values in
 * DataFields, and putAll turns nested Maps and Lists into Keyed and IndexedCollections.
 */
package com.ecc.emp.data;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyedCollection extends AbstractMap<String, Object> implements DataElement {

	private String name;

	private LinkedHashMap<String, DataElement> elements = new LinkedHashMap<String, DataElement>();

	public KeyedCollection() {
	}

	public KeyedCollection(String name) {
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

	/**
	 * The plain value of a field, or the nested collection; null when the name is not here.
	 */
	public Object get(Object key) {
		return plainValue(elements.get(key));
	}

	public Object put(String key, Object value) {
		DataElement old = elements.get(key);
		if (value instanceof DataElement) {
			((DataElement) value).setName(key);
			elements.put(key, (DataElement) value);
		} else if (old instanceof DataField) {
			Object oldValue = ((DataField) old).getValue();
			((DataField) old).setValue(value);
			return oldValue;
		} else {
			elements.put(key, new DataField(key, value));
		}
		return plainValue(old);
	}

	/**
	 * Later keys win; nested Maps become KeyedCollections and Lists of Maps IndexedCollections.
	 */
	public void putAll(Map<? extends String, ? extends Object> map) {
		for (Map.Entry<? extends String, ? extends Object> entry : map.entrySet()) {
			put(entry.getKey(), toElement(entry.getKey(), entry.getValue()));
		}
	}

	static Object toElement(String key, Object value) {
		if (value instanceof DataElement) {
			return value;
		}
		if (value instanceof Map) {
			KeyedCollection kColl = new KeyedCollection(key);
			kColl.putAll((Map) value);
			return kColl;
		}
		if (value instanceof List) {
			IndexedCollection iColl = new IndexedCollection(key);
			for (Object row : (List) value) {
				iColl.add(toElement(null, row));
			}
			return iColl;
		}
		return value;
	}

	public Object remove(Object key) {
		return plainValue(elements.remove(key));
	}

	public boolean containsKey(Object key) {
		return elements.containsKey(key);
	}

	public int size() {
		return elements.size();
	}

	public void clear() {
		elements.clear();
	}

	public Set<String> keySet() {
		return elements.keySet();
	}

	/**
	 * The DataElements themselves, in insertion order.
	 */
	public Collection<Object> values() {
		return new ArrayList<Object>(elements.values());
	}

	public Set<Map.Entry<String, Object>> entrySet() {
		return new AbstractSet<Map.Entry<String, Object>>() {
			public Iterator<Map.Entry<String, Object>> iterator() {
				final Iterator<String> keys = elements.keySet().iterator();
				return new Iterator<Map.Entry<String, Object>>() {
					private String key;

					public boolean hasNext() {
						return keys.hasNext();
					}

					public Map.Entry<String, Object> next() {
						key = keys.next();
						return new SimpleEntry<String, Object>(key, get(key)) {
							private static final long serialVersionUID = 1L;

							public Object setValue(Object value) {
								super.setValue(value);
								return put(getKey(), value);
							}
						};
					}

					public void remove() {
						keys.remove();
					}
				};
			}

			public int size() {
				return elements.size();
			}
		};
	}

	public DataElement getDataElement(String name) throws InvalidArgumentException {
		DataElement element = elements.get(name);
		if (element == null) {
			throw new InvalidArgumentException("No data element [" + name + "] in [" + this.name + "]");
		}
		return element;
	}

	public DataElement getDataElement(int index) {
		return new ArrayList<DataElement>(elements.values()).get(index);
	}

	public Object getDataValue(String name) throws ObjectNotFoundException, InvalidArgumentException {
		DataElement element = elements.get(name);
		if (element == null) {
			throw new ObjectNotFoundException("No data field [" + name + "] in [" + this.name + "]");
		}
		return plainValue(element);
	}

	public void setDataValue(String name, Object value) throws ObjectNotFoundException, InvalidArgumentException {
		put(name, value);
	}

	public void addDataElement(DataElement element) {
		elements.put(element.getName(), element);
	}

	public void addIndexedCollection(IndexedCollection iColl) throws InvalidArgumentException {
		addDataElement(iColl);
	}

	public void addKeyedCollection(KeyedCollection kColl) throws InvalidArgumentException {
		addDataElement(kColl);
	}

	/**
	 * A deep copy: nested fields and collections are cloned too.
	 */
	public Object clone() {
		KeyedCollection copy = new KeyedCollection(name);
		for (DataElement element : elements.values()) {
			copy.elements.put(element.getName(), (DataElement) element.clone());
		}
		return copy;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("<kColl id=\"" + name + "\">");
		for (DataElement element : elements.values()) {
			buf.append(element);
		}
		return buf.append("</kColl>").toString();
	}

	private static Object plainValue(DataElement element) {
		if (element instanceof DataField) {
			return ((DataField) element).getValue();
		}
		return element;
	}
}
