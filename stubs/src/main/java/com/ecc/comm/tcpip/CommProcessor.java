/*
 * Stand-in for the connector framework's package framing, written from this project's callers:
 * wraps an outgoing message and reads one incoming package from a stream.
 */
package com.ecc.comm.tcpip;

import java.io.IOException;
import java.io.InputStream;

import com.ecc.comm.CommException;

public interface CommProcessor {

	byte[] readPackage(InputStream in) throws IOException, CommException;

	byte[] wrapMessagePackage(byte[] message);
}
