/*
 * Stand-in for the format framework's byte-string format element, written from this project's
 * callers.
 */
package com.ecc.format.string;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.define.FormatField;

public class StringFormatElement implements IFormatElement {

	public void format(OutputStream out, Object source, Object root, FormatField field,
			FormatContext context) throws FormatException {
		format((ByteArrayOutputStream) out, source, root, field, context);
	}

	public Object unformat(Object source, Object current, FormatField field, FormatContext context)
			throws FormatException {
		return unformat((byte[]) source, current, field, context);
	}

	protected void format(ByteArrayOutputStream out, Object source, Object root, FormatField field,
			FormatContext context) throws FormatException {
	}

	protected Object unformat(byte[] source, Object current, FormatField field, FormatContext context)
			throws FormatException {
		return null;
	}
}
