/*
 * Stand-in for the format framework's loader of formatters and defines, written from this
 * project's callers.
 */
package com.ecc.format.loader;

import java.util.HashMap;
import java.util.Map;

import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatDefine;

public class FormatLoader {

	protected Map formatters = new HashMap();

	protected Map formatDefines = new HashMap();

	public void loadFormatters(String dir) {
	}

	public void loadFormatDefines(String dir) {
	}

	public AbstractFormatter getFormatter(String name) {
		return (AbstractFormatter) formatters.get(name);
	}

	public FormatDefine getFormatDefine(String name) throws FormatException {
		return (FormatDefine) formatDefines.get(name);
	}
}
