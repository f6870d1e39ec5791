/*
 * Stand-in for the format framework's parameter translator, written from this project's callers:
 * "$name" becomes the field's attribute of that name (e.g. length="$length" on a configured
 * element takes each field's own length); anything else, or an attribute the field lacks, is
 * returned as it is.
 */
package com.ecc.format.pattern;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatField;

public class ParameterTranslator {

	public static String translate(String expr, Object current, Object root, FormatField field,
			FormatContext context) throws FormatException {
		if (expr != null && expr.startsWith("$") && field != null) {
			Object value = field.getAttributes().get(expr.substring(1));
			if (value != null) {
				return (String) value;
			}
		}
		return expr;
	}
}
