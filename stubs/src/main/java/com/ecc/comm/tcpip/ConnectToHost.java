/*
 * Stand-in for the connector framework's host link, written from this project's callers.
 */
package com.ecc.comm.tcpip;

public class ConnectToHost {

	protected void sendIdlePackage(byte[] idlePackage, long socketPackageID) {
	}
}
