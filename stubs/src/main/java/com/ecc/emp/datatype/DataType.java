/*
 * Stand-in for the hosting framework's data type, written from this project's callers.
 */
package com.ecc.emp.datatype;

import java.util.Locale;

public interface DataType {

	Object convertFromString(String value, Locale locale) throws Exception;
}
