/*
 * Matches replies to requests: a reply's bytes 4 to 11 must equal the identity array.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class PackageIdentity implements com.ecc.comm.tcpip.PackageIdentity{

	// 比较报文第4到12字节与发送时的标识
	@Override
	public boolean isTargetPackage(Object identity, byte[] msg) {
		return Arrays.equals((byte[])identity, ArrayUtils.subarray(msg,4, 12));
	}

}
