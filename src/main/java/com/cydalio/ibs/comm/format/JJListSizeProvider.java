/*
 * Counts the direct child elements of the current dom4j element whose name attribute equals the
 * field's circleFlag attribute, and returns that count as the list size.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.format.ForList;
import com.ecc.format.FormatContext;
import com.ecc.format.IListSizeProvider;
import com.ecc.format.define.FormatField;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.tree.DefaultElement;

public class JJListSizeProvider implements IListSizeProvider {

	@Override
	public int getListSize(ForList forList, Object current, Object root,
			FormatField formatField, FormatContext context) {
		DefaultElement iRep = (DefaultElement)current;
		String listName = (String) formatField.getAttributes().get("circleFlag");
		int count = 0;
		// Example: with circleFlag "item", three children named "item" and one named "total" give
		// a size of 3.
		for (@SuppressWarnings("unchecked") Iterator<DefaultElement> it = iRep.elementIterator() ; it.hasNext();) {
			DefaultElement ele = it.next();
			Attribute att = ele.attribute("name");
			String name = att.getStringValue();
			if (StringUtils.equals(listName, name)) {
				count++;
			}
		}
		return count;
	}

}
