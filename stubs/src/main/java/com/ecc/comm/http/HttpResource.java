/*
 * Stand-in for the connector framework's HTTP resource, written from this project's callers: it
 * posts a text message through its HttpCommServices, trying them in order until one answers, and
 * returns the reply text.
 */
package com.ecc.comm.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;

import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;

public class HttpResource {

	protected List httpServices = new ArrayList();

	private String name;

	private int timeOut = 30000;

	/**
	 * A failure of one service passes the message to the next; when all fail, the last failure
	 * ends in a CommException.
	 */
	public String sendAndWait(String msg, int timeout) throws CommException {
		IOException failure = null;
		for (Iterator it = httpServices.iterator(); it.hasNext();) {
			try {
				return ((HttpCommService) it.next()).send(msg, timeout);
			} catch (IOException e) {
				failure = e;
				CommClientLogger.log(Level.WARN, "HTTP resource [" + name + "]: a service failed, " + e);
			}
		}
		throw new CommException("HTTP resource [" + name + "] failed", failure);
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
}
