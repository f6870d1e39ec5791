/*
 * Stand-in for the format framework's byte-string format element, written from this project's
 * callers. The public IFormatElement methods forward to the protected ones that CompressedDecimal,
 * MinusDecimal and NatpString override. Used as it is, it is the plain text leaf those elements
 * hold as child: format writes the field's value (its value attribute, else the current
 * collection's entry under dataName, else name) in the context's encoding, byte[] as it is;
 * unformat decodes the source from the position to its end and puts the text into the current
 * collection under that key.
 */
package com.ecc.format.string;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.define.FormatField;
import com.ecc.format.utils.FormatUtils;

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
		Object value = field.getValue() != null ? field.getValue() : ((Map) source).get(key(field));
		byte[] bytes;
		try {
			if (value instanceof byte[]) {
				bytes = (byte[]) value;
			} else {
				String text = value == null ? "" : value.toString();
				bytes = context.encoding == null ? text.getBytes() : text.getBytes(context.encoding);
			}
		} catch (UnsupportedEncodingException e) {
			throw new FormatException(100, e.getMessage(), e);
		}
		out.write(bytes, 0, bytes.length);
	}

	protected Object unformat(byte[] source, Object current, FormatField field, FormatContext context)
			throws FormatException {
		byte[] bytes = FormatUtils.subArray(source, context.position, source.length);
		context.position = source.length;
		String text;
		try {
			text = context.encoding == null ? new String(bytes) : new String(bytes, context.encoding);
		} catch (UnsupportedEncodingException e) {
			throw new FormatException(100, e.getMessage(), e);
		}
		((Map) current).put(key(field), text);
		return text;
	}

	private static String key(FormatField field) {
		return field.getDataName() != null ? field.getDataName() : field.getName();
	}
}
