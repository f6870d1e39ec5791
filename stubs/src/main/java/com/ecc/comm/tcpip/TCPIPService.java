/*
 * Stand-in for the connector framework's TCP/IP service, written from this project's callers:
 * sendAndWait exchanges a message with the first of its hosts (connectToHosts, ConnectToHost
 * beans, set by the connectors' setConnectToHost) that accepts a connection and returns the reply
 * the host's PackageIdentity accepts. listenPorts and dual only count for the connectors' own
 * connection limit; replies are read on the connection the request went out on.
 */
package com.ecc.comm.tcpip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.ecc.comm.CommException;

public class TCPIPService {

	protected List listenPorts = new ArrayList();

	protected List connectToHosts = new ArrayList();

	protected boolean dual = false;

	private String name;

	private long timeOut = 30000;

	/**
	 * A null identity takes the next package; a timeout of 0 or less means getTimeOut().
	 */
	public byte[] sendAndWait(Object identity, byte[] msg, int timeout) throws CommException {
		if (timeout <= 0)
			timeout = (int) timeOut;
		IOException failure = null;
		for (Iterator it = connectToHosts.iterator(); it.hasNext();) {
			ConnectToHost host = (ConnectToHost) it.next();
			ConnectToHost.Connection conn;
			try {
				conn = host.borrow(timeout);
			} catch (IOException e) {
				failure = e;
				continue;
			}
			return host.sendAndWait(conn, identity, msg, timeout);
		}
		throw new CommException("No host of [" + name + "] can be reached", failure);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public void setDual(boolean dual) {
		this.dual = dual;
	}
}
