/*
 * Stand-in for the format framework's byte helpers, written from this project's callers.
 */
package com.ecc.format.utils;

import java.util.Arrays;

public class FormatUtils {

	public static byte[] subArray(byte[] src, int from, int to) {
		return Arrays.copyOfRange(src, from, to);
	}

	public static byte[] removePadChar(byte[] src, byte pad, String alignment) {
		return src;
	}
}
