/*
 * Stand-in for the format framework's formatter base, written from this project's callers:
 * format/unformat build a FormatContext with the formatter's encoding and the loader, then call
 * doFormat/doUnformat.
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
		return doFormat(data, define, newContext(loader));
	}

	public UnformatResult unformat(Object msg, Object data, FormatDefine define, FormatLoader loader)
			throws FormatException {
		return doUnformat(data, msg, define, newContext(loader));
	}

	private FormatContext newContext(FormatLoader loader) {
		FormatContext context = new FormatContext(encoding);
		context.loader = loader;
		return context;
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
