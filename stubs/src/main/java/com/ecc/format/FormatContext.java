/*
 * Stand-in for the format framework's per-call state, written from this project's callers: the
 * current offset into the source and the encoding.
 */
package com.ecc.format;

public class FormatContext {

	public int position = 0;

	public String encoding;

	public FormatContext(String encoding) {
		this.encoding = encoding;
	}
}
