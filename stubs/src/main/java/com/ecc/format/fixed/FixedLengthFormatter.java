/*
 * Stand-in for the format framework's define-driven formatter of fixed-length messages, written
 * from this project's callers (the TCP connectors name it by formatterName). Configured in a
 * formatter file with encoding (the text charset; GBK when useEBCDIC is set) and useEBCDIC (text
 * fields go GBK <-> EBCDIC through EBCDIC2GBKConverter). format returns byte[]; unformat reads a
 * byte[] into the given KeyedCollection.
 *
 * The define's root map is written and read in order; each entry is, by what it carries:
 * - refFormatter: handed to the format element registered under that name in the formatter files;
 * - refDefine: the fields of that define ("$x": of the define named by data field x, e.g.
 *   $bodyDefine), in the same collection; a nested map likewise;
 * - a list: its row map once per row, rows kept as an IndexedCollection under the list's name
 *   (default "iList"); the row count comes from its listSizeProvider, else on format from the
 *   rows given and on unformat until the source holds only padding (spaces or zero bytes);
 * - else a field of length bytes: pattern X (default) text left-aligned and space-padded, 9
 *   digits right-aligned and zero-padded with fractionalDigits implied decimals ("12.5" with 2
 *   is written 1250 and read back "12.50"). The value is the value attribute, else the data field
 *   named dataName, else name; byte[] values are written as they are, padded with zero bytes.
 *   Unformat puts the text (X without trailing spaces) under dataName or name; an entry without
 *   name only moves on; no length means the rest of the source.
 * Sections: the entries of the root map of the define being unformatted, numbered from 1. After
 * reading section n the define's sequenceFilter, if any, is asked check(n, entry, data, context);
 * 2 stops the unformat, keeping what was read.
 */
package com.ecc.format.fixed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.ForList;
import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.ISequenceFilter;
import com.ecc.format.UnformatResult;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.define.FormatField;
import com.ecc.format.define.FormatList;
import com.ecc.format.define.FormatMap;
import com.ecc.format.utils.EBCDIC2GBKConverter;
import com.ecc.format.utils.FormatUtils;

public class FixedLengthFormatter extends AbstractFormatter {

	public static final String DEFAULT_LIST_NAME = "iList";

	private boolean useEBCDIC = false;

	public void setUseEBCDIC(boolean useEBCDIC) {
		this.useEBCDIC = useEBCDIC;
	}

	protected Object doFormat(Object data, FormatDefine define, FormatContext context) throws FormatException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		format(out, define.getFormatField(), (Map) data, (Map) data, context);
		return out.toByteArray();
	}

	protected UnformatResult doUnformat(Object data, Object src, FormatDefine define, FormatContext context)
			throws FormatException {
		List sections = ((FormatMap) define.getFormatField()).getFields();
		ISequenceFilter filter = define.getSequenceFilter();
		for (int i = 0; i < sections.size(); i++) {
			FormatField field = (FormatField) sections.get(i);
			unformat((byte[]) src, field, (KeyedCollection) data, (KeyedCollection) data, context);
			if (filter != null && filter.check(i + 1, field, data, context) == 2) {
				break;
			}
		}
		return new UnformatResult();
	}

	private void format(ByteArrayOutputStream out, FormatField field, Map current, Map root,
			FormatContext context) throws FormatException {
		if (field instanceof FormatList) {
			FormatList list = (FormatList) field;
			List rows = (List) current.get(listName(list));
			int size = rows == null ? 0 : rows.size();
			if (list.getListSizeProvider() != null) {
				size = list.getListSizeProvider().getListSize(new ForList(), current, root, list, context);
			}
			for (int i = 0; i < size; i++) {
				Map row = rows != null && i < rows.size() ? (Map) rows.get(i) : new HashMap();
				format(out, list.getFormatField(), row, root, context);
			}
		} else if (field instanceof FormatMap) {
			for (Iterator it = ((FormatMap) field).getFields().iterator(); it.hasNext();) {
				format(out, (FormatField) it.next(), current, root, context);
			}
		} else if (attr(field, "refDefine") != null) {
			format(out, refDefine(field, root, context).getFormatField(), current, root, context);
		} else if (attr(field, "refFormatter") != null) {
			element(field, context).format(out, current, root, field, context);
		} else {
			Object value = field.getValue() != null ? field.getValue() : current.get(key(field));
			int length = intAttr(field, "length", -1);
			byte[] bytes;
			byte pad = 0;
			boolean digits = "9".equals(attr(field, "pattern"));
			if (value instanceof byte[]) {
				bytes = (byte[]) value;
			} else {
				String text = value == null ? "" : value.toString();
				if (digits) {
					text = text.trim();
				}
				int scale = intAttr(field, "fractionalDigits", 0);
				if (digits && scale > 0 && text.length() > 0) {
					try {
						text = new BigDecimal(text).movePointRight(scale).setScale(0, BigDecimal.ROUND_HALF_UP)
								.toPlainString();
					} catch (NumberFormatException e) {
						throw new FormatException(201, "Field [" + field.getName() + "] is not a number: " + text);
					}
				}
				bytes = encode(text, context);
				pad = encode(digits ? "0" : " ", context)[0];
			}
			if (length >= 0 && length != bytes.length) {
				byte[] fixed = new byte[length];
				Arrays.fill(fixed, pad);
				int n = Math.min(length, bytes.length);
				if (digits) {
					System.arraycopy(bytes, bytes.length - n, fixed, length - n, n);
				} else {
					System.arraycopy(bytes, 0, fixed, 0, n);
				}
				bytes = fixed;
			}
			out.write(bytes, 0, bytes.length);
		}
	}

	private void unformat(byte[] src, FormatField field, KeyedCollection current, KeyedCollection root,
			FormatContext context) throws FormatException {
		if (field instanceof FormatList) {
			FormatList list = (FormatList) field;
			IndexedCollection rows = new IndexedCollection(listName(list));
			int size = -1;
			if (list.getListSizeProvider() != null) {
				size = list.getListSizeProvider().getListSize(new ForList(), current, root, list, context);
			}
			while (size < 0 ? hasData(src, context) : rows.size() < size) {
				int start = context.position;
				KeyedCollection row = new KeyedCollection();
				unformat(src, list.getFormatField(), row, root, context);
				rows.add(row);
				if (context.position == start) {
					break;
				}
			}
			current.put(rows.getName(), rows);
		} else if (field instanceof FormatMap) {
			for (Iterator it = ((FormatMap) field).getFields().iterator(); it.hasNext();) {
				unformat(src, (FormatField) it.next(), current, root, context);
			}
		} else if (attr(field, "refDefine") != null) {
			unformat(src, refDefine(field, root, context).getFormatField(), current, root, context);
		} else if (attr(field, "refFormatter") != null) {
			element(field, context).unformat(src, current, field, context);
		} else {
			int start = context.position;
			int length = intAttr(field, "length", src.length - start);
			if (start + length > src.length) {
				throw new FormatException(200, "Not enough bytes left for field [" + field.getName() + "]");
			}
			context.position = start + length;
			if (key(field) == null) {
				return;
			}
			String text = decode(FormatUtils.subArray(src, start, start + length), context);
			if ("9".equals(attr(field, "pattern"))) {
				text = text.trim();
				int scale = intAttr(field, "fractionalDigits", 0);
				if (scale > 0 && text.length() > 0) {
					try {
						text = new BigDecimal(text).movePointLeft(scale).toPlainString();
					} catch (NumberFormatException e) {
						throw new FormatException(201, "Field [" + field.getName() + "] is not a number: " + text);
					}
				}
			} else {
				text = StringUtils.stripEnd(text, " ");
			}
			current.put(key(field), text);
		}
	}

	private boolean hasData(byte[] src, FormatContext context) throws FormatException {
		byte space = encode(" ", context)[0];
		for (int i = context.position; i < src.length; i++) {
			if (src[i] != space && src[i] != 0) {
				return true;
			}
		}
		return false;
	}

	private FormatDefine refDefine(FormatField field, Map root, FormatContext context) throws FormatException {
		String name = attr(field, "refDefine");
		if (name.startsWith("$")) {
			name = (String) root.get(name.substring(1));
		}
		FormatDefine define = context.loader == null ? null : context.loader.getFormatDefine(name);
		if (define == null) {
			throw new FormatException(101, "Format define [" + name + "] not found");
		}
		return define;
	}

	private IFormatElement element(FormatField field, FormatContext context) throws FormatException {
		String name = attr(field, "refFormatter");
		IFormatElement element = context.loader == null ? null : context.loader.getFormatElement(name);
		if (element == null) {
			throw new FormatException(101, "Format element [" + name + "] not found");
		}
		return element;
	}

	private byte[] encode(String text, FormatContext context) throws FormatException {
		try {
			byte[] bytes = context.encoding == null ? text.getBytes() : text.getBytes(context.encoding);
			return useEBCDIC ? EBCDIC2GBKConverter.GBK2EBCDIC(bytes) : bytes;
		} catch (UnsupportedEncodingException e) {
			throw new FormatException(100, e.getMessage(), e);
		}
	}

	private String decode(byte[] bytes, FormatContext context) throws FormatException {
		if (useEBCDIC) {
			bytes = EBCDIC2GBKConverter.EBCDIC2GBK(bytes);
		}
		try {
			return context.encoding == null ? new String(bytes) : new String(bytes, context.encoding);
		} catch (UnsupportedEncodingException e) {
			throw new FormatException(100, e.getMessage(), e);
		}
	}

	private static String listName(FormatList list) {
		return list.getName() != null ? list.getName() : DEFAULT_LIST_NAME;
	}

	private static String key(FormatField field) {
		return field.getDataName() != null ? field.getDataName() : field.getName();
	}

	private static String attr(FormatField field, String name) {
		String value = (String) field.getAttributes().get(name);
		return value == null || value.length() == 0 ? null : value;
	}

	private static int intAttr(FormatField field, String name, int absent) throws FormatException {
		String value = attr(field, name);
		try {
			return value == null ? absent : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new FormatException(1, "Field [" + field.getName() + "] has a bad " + name + ": " + value);
		}
	}
}
