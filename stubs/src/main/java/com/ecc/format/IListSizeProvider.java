/*
 * Stand-in for the format framework's list size provider, written from this project's callers:
 * says how many rows a list has while unformatting.
 */
package com.ecc.format;

import com.ecc.format.define.FormatField;

public interface IListSizeProvider {

	int getListSize(ForList forList, Object current, Object root, FormatField formatField,
			FormatContext context);
}
