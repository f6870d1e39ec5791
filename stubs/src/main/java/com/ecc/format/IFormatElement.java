/*
 * Stand-in for the format framework's format element, written from this project's callers: writes
 * a field into the output and reads it back from the source at the context's position.
 */
package com.ecc.format;

import java.io.OutputStream;

import com.ecc.format.define.FormatField;

public interface IFormatElement {

	void format(OutputStream out, Object source, Object root, FormatField field, FormatContext context)
			throws FormatException;

	Object unformat(Object source, Object current, FormatField field, FormatContext context)
			throws FormatException;
}
