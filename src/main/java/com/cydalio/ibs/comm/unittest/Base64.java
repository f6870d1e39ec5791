package com.cydalio.ibs.comm.unittest;

/**
 * Base64 text of a byte array.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
