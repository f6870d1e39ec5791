/*
 * Stand-in for the connector framework's TCP/IP service, written from this project's callers.
 */
package com.ecc.comm.tcpip;

import java.util.ArrayList;
import java.util.List;

import com.ecc.comm.CommException;

public class TCPIPService {

	protected List listenPorts = new ArrayList();

	protected List connectToHosts = new ArrayList();

	protected boolean dual = false;

	private String name;

	private long timeOut = 30000;

	public byte[] sendAndWait(Object identity, byte[] msg, int timeout) throws CommException {
		throw new CommException("not connected");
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

	public boolean isDual() {
		return dual;
	}

	public void setDual(boolean dual) {
		this.dual = dual;
	}
}
