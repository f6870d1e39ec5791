/*
 * Stand-in for the format framework's XML formatter, written from this project's callers.
 */
package com.ecc.format.xml;

import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.UnformatResult;
import com.ecc.format.define.FormatDefine;

public class XMLFormatter extends AbstractFormatter {

	protected Object doFormat(Object data, FormatDefine define, FormatContext context) throws FormatException {
		return null;
	}

	protected UnformatResult doUnformat(Object data, Object src, FormatDefine define, FormatContext context)
			throws FormatException {
		return null;
	}
}
