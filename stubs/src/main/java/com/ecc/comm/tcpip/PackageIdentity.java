/*
 * Stand-in for the connector framework's reply matcher, written from this project's callers: tells
 * whether a package read from the host is the reply to the request with the given identity.
 */
package com.ecc.comm.tcpip;

public interface PackageIdentity {

	boolean isTargetPackage(Object identity, byte[] msg);
}
