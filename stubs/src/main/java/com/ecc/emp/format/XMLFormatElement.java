/*
 * Stand-in for the hosting framework's XML reply format element, written from this project's
 * callers (CODocument unpacks a reply with the coRepData element of CODataFormat.xml). unFormat
 * reads the reply text with dom4j into the context's data: the top element (no name) applies its
 * children to the whole reply; a named element without children puts the text of the first
 * element called tagName (default: its name) under its name; a named element with children is a
 * list: every element called tagName becomes a row, filled by the children from inside it, and the
 * rows go under its name as an IndexedCollection. Elements not found are left out.
 */
package com.ecc.emp.format;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;

public class XMLFormatElement implements FormatElement {

	private String name;

	private String tagName;

	private List children = new ArrayList();

	public void setName(String name) {
		this.name = name;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void addFormatElement(XMLFormatElement child) {
		children.add(child);
	}

	public void unFormat(Object message, Context context) throws Exception {
		unFormat(DocumentHelper.parseText((String) message).getRootElement(), (Map) context.getDataElement());
	}

	private void unFormat(Element scope, Map data) {
		String tag = tagName != null ? tagName : name;
		if (name == null) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				((XMLFormatElement) it.next()).unFormat(scope, data);
			}
		} else if (children.isEmpty()) {
			List found = new ArrayList();
			collect(scope, tag, found);
			if (!found.isEmpty()) {
				data.put(name, ((Element) found.get(0)).getText());
			}
		} else {
			IndexedCollection rows = new IndexedCollection(name);
			List found = new ArrayList();
			collect(scope, tag, found);
			for (Iterator it = found.iterator(); it.hasNext();) {
				Element e = (Element) it.next();
				KeyedCollection row = new KeyedCollection();
				for (Iterator c = children.iterator(); c.hasNext();) {
					((XMLFormatElement) c.next()).unFormat(e, row);
				}
				rows.add(row);
			}
			data.put(name, rows);
		}
	}

	/**
	 * The elements below scope called tag, in document order, not looking inside a match.
	 */
	private static void collect(Element scope, String tag, List found) {
		for (Iterator it = scope.elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			if (tag.equals(e.getName())) {
				found.add(e);
			} else {
				collect(e, tag, found);
			}
		}
	}
}
