/*
 * Stand-in for the format framework's per-call state, written from this project's callers: the
 * current offset into the source, the encoding, and the loader the call was given (for the
 * defines and format elements that fields refer to).
 */
package com.ecc.format;

import com.ecc.format.loader.FormatLoader;

public class FormatContext {

	public int position = 0;

	public String encoding;

	public FormatLoader loader;

	public FormatContext(String encoding) {
		this.encoding = encoding;
	}
}
