/*
 * Stand-in for the hosting framework's data element type, written from this project's callers:
 * the common type of DataField, KeyedCollection and IndexedCollection.
 */
package com.ecc.emp.data;

public interface DataElement extends Cloneable {

	String getName();

	void setName(String name);

	Object clone();
}
