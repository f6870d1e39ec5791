/*
 * Stand-in for the format framework's parameter translator, written from this project's callers.
 */
package com.ecc.format.pattern;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatField;

public class ParameterTranslator {

	public static String translate(String expr, Object current, Object root, FormatField field,
			FormatContext context) throws FormatException {
		return expr;
	}
}
