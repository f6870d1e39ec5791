/*
 * Stand-in for the format framework's EBCDIC converter, written from this project's callers: GBK
 * bytes to and from EBCDIC (simplified Chinese host code page) through the JDK charsets "GBK" and
 * "x-IBM935". initialize only records the name of the table file the callers give; the JDK
 * charset is the table.
 */
package com.ecc.format.utils;

import java.io.UnsupportedEncodingException;

import com.ecc.format.FormatException;

public class EBCDIC2GBKConverter {

	private static final String EBCDIC = "x-IBM935";

	private static String tableFile;

	public static void initialize(String tableFile) {
		EBCDIC2GBKConverter.tableFile = tableFile;
	}

	public static byte[] GBK2EBCDIC(byte[] src) throws FormatException {
		try {
			return new String(src, "GBK").getBytes(EBCDIC);
		} catch (UnsupportedEncodingException e) {
			throw new FormatException(100, "No charset for table " + tableFile, e);
		}
	}

	public static byte[] EBCDIC2GBK(byte[] src) {
		try {
			return new String(src, EBCDIC).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
