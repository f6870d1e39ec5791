/*
 * Stand-in for the connector framework's HTTP service, written from this project's callers.
 */
package com.ecc.comm.http;

public class HttpCommService {

	private HttpResource httpResource;

	private int maxConnection;

	public void setHttpResource(HttpResource httpResource) {
		this.httpResource = httpResource;
	}

	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
	}
}
