/*
 * Stand-in for the format framework's XML formatter, written from this project's callers
 * (HttpCommClient, MockHttpCommClient: "soapUnformatter" + channelId). unformat reads a SOAP reply
 * (String) with dom4j into the KeyedCollection: each field of the define takes the text of the
 * first "field" element (any prefix, e.g. gateway:field) whose name attribute matches, else of the
 * first element with that local name (e.g. gateway:gwErrorCode in the header); fields not found
 * are left out; dataName, when given, is the data key. A list (data key: its name, default
 * "iList") takes as rows the "field" elements whose name attribute equals its circleFlag
 * attribute (default: its name), from the element holding the first of them; as many as its
 * listSizeProvider says (JJListSizeProvider counts them), else all; each row's fields are looked
 * up inside the row element. Nested maps fill the same collection. Requests are written by the
 * template formatter, so doFormat returns null.
 */
package com.ecc.format.xml;

import java.util.Iterator;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.ForList;
import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.UnformatResult;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.define.FormatField;
import com.ecc.format.define.FormatList;
import com.ecc.format.define.FormatMap;

public class XMLFormatter extends AbstractFormatter {

	protected Object doFormat(Object data, FormatDefine define, FormatContext context) throws FormatException {
		return null;
	}

	protected UnformatResult doUnformat(Object data, Object src, FormatDefine define, FormatContext context)
			throws FormatException {
		Element root;
		try {
			root = DocumentHelper.parseText((String) src).getRootElement();
		} catch (Exception e) {
			throw new FormatException(300, "Reply is not XML: " + e.getMessage(), e);
		}
		unformat(define.getFormatField(), root, (KeyedCollection) data, (KeyedCollection) data, context);
		return new UnformatResult();
	}

	private void unformat(FormatField field, Element scope, KeyedCollection current, KeyedCollection root,
			FormatContext context) {
		if (field instanceof FormatList) {
			FormatList list = (FormatList) field;
			String name = list.getName() != null ? list.getName() : "iList";
			String flag = (String) list.getAttributes().get("circleFlag");
			if (flag == null) {
				flag = name;
			}
			IndexedCollection rows = new IndexedCollection(name);
			Element first = find(scope, flag, true);
			if (first != null) {
				Element parent = first.getParent();
				int size = Integer.MAX_VALUE;
				if (list.getListSizeProvider() != null) {
					size = list.getListSizeProvider().getListSize(new ForList(), parent, root, list, context);
				}
				for (Iterator it = parent.elementIterator(); it.hasNext() && rows.size() < size;) {
					Element e = (Element) it.next();
					if ("field".equals(e.getName()) && flag.equals(e.attributeValue("name"))) {
						KeyedCollection row = new KeyedCollection();
						unformat(list.getFormatField(), e, row, root, context);
						rows.add(row);
					}
				}
			}
			current.put(name, rows);
		} else if (field instanceof FormatMap) {
			for (Iterator it = ((FormatMap) field).getFields().iterator(); it.hasNext();) {
				unformat((FormatField) it.next(), scope, current, root, context);
			}
		} else if (field.getName() != null) {
			Element e = find(scope, field.getName(), true);
			if (e == null) {
				e = find(scope, field.getName(), false);
			}
			if (e != null) {
				current.put(field.getDataName() != null ? field.getDataName() : field.getName(), e.getText());
			}
		}
	}

	/**
	 * The first element below scope, in document order, that is a "field" with this name attribute
	 * (byAttribute) or has this local name.
	 */
	private static Element find(Element scope, String name, boolean byAttribute) {
		for (Iterator it = scope.elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			if (byAttribute ? "field".equals(e.getName()) && name.equals(e.attributeValue("name"))
					: name.equals(e.getName())) {
				return e;
			}
			Element found = find(e, name, byAttribute);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
