/*
 * Stand-in for the format framework's EBCDIC converter, written from this project's callers.
 */
package com.ecc.format.utils;

import com.ecc.format.FormatException;

public class EBCDIC2GBKConverter {

	public static void initialize(String tableFile) {
	}

	public static byte[] GBK2EBCDIC(byte[] src) throws FormatException {
		return src;
	}

	public static byte[] EBCDIC2GBK(byte[] src) {
		return src;
	}
}
