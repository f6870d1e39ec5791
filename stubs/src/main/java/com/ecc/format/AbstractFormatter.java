/*
 * Stand-in for the format framework's formatter base, written from this project's callers.
 */
package com.ecc.format;

import com.ecc.format.define.FormatDefine;
import com.ecc.format.loader.FormatLoader;

public abstract class AbstractFormatter {

	private String name;

	private String encoding;

	protected abstract Object doFormat(Object data, FormatDefine define, FormatContext context)
			throws FormatException;

	protected abstract UnformatResult doUnformat(Object data, Object src, FormatDefine define,
			FormatContext context) throws FormatException;

	public Object format(Object data, FormatDefine define, FormatLoader loader) throws FormatException {
		return doFormat(data, define, new FormatContext(encoding));
	}

	public UnformatResult unformat(Object msg, Object data, FormatDefine define, FormatLoader loader)
			throws FormatException {
		return doUnformat(data, msg, define, new FormatContext(encoding));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
