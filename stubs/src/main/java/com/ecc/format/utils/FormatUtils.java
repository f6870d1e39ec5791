/*
 * Stand-in for the format framework's byte helpers, written from this project's callers.
 */
package com.ecc.format.utils;

import java.util.Arrays;

public class FormatUtils {

	public static byte[] subArray(byte[] src, int from, int to) {
		return Arrays.copyOfRange(src, from, to);
	}

	/**
	 * Strips the padding: "right" alignment means the value sits on the right, so the pad bytes
	 * before it go; any other alignment strips the pad bytes after it.
	 */
	public static byte[] removePadChar(byte[] src, byte pad, String alignment) {
		int from = 0;
		int to = src.length;
		if ("right".equals(alignment)) {
			while (from < to && src[from] == pad) {
				from++;
			}
		} else {
			while (to > from && src[to - 1] == pad) {
				to--;
			}
		}
		return subArray(src, from, to);
	}
}
