/*
 * Stand-in for the hosting framework's data type definition, written from this project's callers:
 * convertFromString builds the configured javaClass (String by default) from the trimmed text
 * through its String constructor; xsdType names the type in a WSDL.
 */
package com.ecc.emp.datatype;

import java.util.Locale;

public class DataType {

	private String javaClass = "java.lang.String";

	private String xsdType = "string";

	public void setJavaClass(String javaClass) {
		this.javaClass = javaClass;
	}

	public String getXsdType() {
		return xsdType;
	}

	public void setXsdType(String xsdType) {
		this.xsdType = xsdType;
	}

	public Object convertFromString(String value, Locale locale) throws Exception {
		if (value == null) {
			return null;
		}
		return Class.forName(javaClass).getConstructor(String.class).newInstance(value.trim());
	}
}
