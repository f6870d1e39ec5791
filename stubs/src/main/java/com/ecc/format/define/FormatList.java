/*
 * Stand-in for the format framework's repeated group, written from this project's callers: the
 * row map, and optionally the provider of the number of rows.
 */
package com.ecc.format.define;

import com.ecc.format.IListSizeProvider;

public class FormatList extends FormatField {

	private FormatMap formatField;

	private IListSizeProvider listSizeProvider;

	public FormatMap getFormatField() {
		return formatField;
	}

	public void setFormatField(FormatMap formatField) {
		this.formatField = formatField;
	}

	public IListSizeProvider getListSizeProvider() {
		return listSizeProvider;
	}

	public void setListSizeProvider(IListSizeProvider listSizeProvider) {
		this.listSizeProvider = listSizeProvider;
	}
}
