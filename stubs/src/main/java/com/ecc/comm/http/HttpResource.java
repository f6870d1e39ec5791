/*
 * Stand-in for the connector framework's HTTP resource, written from this project's callers.
 */
package com.ecc.comm.http;

import java.util.ArrayList;
import java.util.List;

import com.ecc.comm.CommException;

public class HttpResource {

	protected List httpServices = new ArrayList();

	private String name;

	private int timeOut = 30000;

	public String sendAndWait(String msg, int timeout) throws CommException {
		throw new CommException("not connected");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
