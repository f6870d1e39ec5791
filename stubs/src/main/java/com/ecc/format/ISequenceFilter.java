/*
 * Stand-in for the format framework's section filter, written from this project's callers: asked
 * at each section of an unformat; 2 stops it.
 */
package com.ecc.format;

import com.ecc.format.define.FormatField;

public interface ISequenceFilter {

	int check(int sectionID, FormatField formatField, Object current, FormatContext formatContext);
}
