package com.cydalio.ibs.comm.util;

/**
 * Standard CRC-32 (the one zip uses) of part of a byte array.
 */
public class CRC32 {

	public static int crc32(byte[] data, int off, int len) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(data, off, len);
		return (int) crc.getValue();
	}
}
