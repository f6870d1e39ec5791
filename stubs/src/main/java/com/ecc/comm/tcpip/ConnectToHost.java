/*
 * Stand-in for the connector framework's host link, written from this project's callers: one
 * host's address and port, the CommProcessor that frames its packages, the PackageIdentity that
 * tells a reply to a request, and the sockets to it. A call borrows a socket of its own for the
 * whole exchange, so concurrent callers never read each other's replies; sockets are kept open
 * for later calls. With an idle package and an idle interval set, each socket left unused that
 * long is sent the idle package (GBK text) through sendIdlePackage.
 */
package com.ecc.comm.tcpip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Level;

import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;

public class ConnectToHost {

	private String hostAddr;

	private int port;

	private CommProcessor commProcessor;

	private PackageIdentity packageIdentity;

	private String idlePackage;

	private long idleInterval;

	private final LinkedList idle = new LinkedList();

	private final Map open = new HashMap();

	private long nextId;

	private Timer idleTimer;

	/**
	 * Sends the message framed by the processor on a socket of its own, then reads packages until
	 * one is accepted: any package when identity or packageIdentity is null, else the first that
	 * packageIdentity matches. Past the timeout (ms) the call ends in a CommException.
	 */
	byte[] sendAndWait(Connection conn, Object identity, byte[] msg, int timeout) throws CommException {
		long deadline = System.currentTimeMillis() + timeout;
		boolean keep = false;
		try {
			conn.out.write(commProcessor.wrapMessagePackage(msg));
			conn.out.flush();
			while (true) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0)
					throw new SocketTimeoutException();
				conn.socket.setSoTimeout((int) left);
				byte[] pkg = commProcessor.readPackage(conn.in);
				if (identity == null || packageIdentity == null || packageIdentity.isTargetPackage(identity, pkg)) {
					keep = !conn.in.eof;
					return pkg;
				}
				if (conn.in.eof)
					throw new CommException("Connection closed by " + this);
				CommClientLogger.log(Level.DEBUG, "Package not matching the request skipped from " + this);
			}
		} catch (SocketTimeoutException e) {
			throw new CommException("No reply from " + this + " within " + timeout + "ms");
		} catch (IOException e) {
			throw new CommException(e);
		} finally {
			if (keep)
				release(conn);
			else
				close(conn);
		}
	}

	/**
	 * An idle socket, else a new one; fails when the host cannot be reached.
	 */
	Connection borrow(int timeout) throws IOException {
		synchronized (this) {
			if (!idle.isEmpty())
				return (Connection) idle.removeFirst();
		}
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(hostAddr, port), timeout);
		Connection conn = new Connection(socket);
		synchronized (this) {
			conn.id = nextId++;
			open.put(new Long(conn.id), conn);
			if (idleTimer == null && idlePackage != null && idleInterval > 0) {
				idleTimer = new Timer("idle " + this, true);
				idleTimer.schedule(new TimerTask() {
					public void run() {
						sendIdlePackages();
					}
				}, idleInterval, idleInterval);
			}
		}
		return conn;
	}

	private synchronized void release(Connection conn) {
		conn.lastUsed = System.currentTimeMillis();
		idle.addLast(conn);
	}

	private void close(Connection conn) {
		synchronized (this) {
			open.remove(new Long(conn.id));
		}
		try {
			conn.socket.close();
		} catch (IOException e) {
		}
	}

	private void sendIdlePackages() {
		List due = new ArrayList();
		synchronized (this) {
			for (Iterator it = idle.iterator(); it.hasNext();) {
				Connection conn = (Connection) it.next();
				if (System.currentTimeMillis() - conn.lastUsed >= idleInterval) {
					it.remove();
					due.add(conn);
				}
			}
		}
		for (Iterator it = due.iterator(); it.hasNext();) {
			Connection conn = (Connection) it.next();
			try {
				sendIdlePackage(idlePackage.getBytes("GBK"), conn.id);
			} catch (UnsupportedEncodingException e) {
			}
			if (!conn.socket.isClosed())
				release(conn);
		}
	}

	/**
	 * Sends the keep-alive package on the socket with the given id; a socket that fails is closed.
	 */
	protected void sendIdlePackage(byte[] idlePackage, long socketPackageID) {
		Connection conn;
		synchronized (this) {
			conn = (Connection) open.get(new Long(socketPackageID));
		}
		if (conn == null)
			return;
		try {
			conn.out.write(commProcessor.wrapMessagePackage(idlePackage));
			conn.out.flush();
		} catch (IOException e) {
			close(conn);
		}
	}

	public String toString() {
		return hostAddr + ":" + port;
	}

	public void setHostAddr(String hostAddr) {
		this.hostAddr = hostAddr;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setCommProcessor(CommProcessor commProcessor) {
		this.commProcessor = commProcessor;
	}

	public void setPackageIdentity(PackageIdentity packageIdentity) {
		this.packageIdentity = packageIdentity;
	}

	public void setIdlePackage(String idlePackage) {
		this.idlePackage = idlePackage;
	}

	public void setIdleInterval(long idleInterval) {
		this.idleInterval = idleInterval;
	}

	static class Connection {

		final Socket socket;

		final Input in;

		final OutputStream out;

		long id;

		long lastUsed;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.in = new Input(socket.getInputStream());
			this.out = socket.getOutputStream();
		}
	}

	/**
	 * Remembers the end of the stream, which a processor may not report.
	 */
	static class Input extends FilterInputStream {

		boolean eof;

		Input(InputStream in) {
			super(in);
		}

		public int read() throws IOException {
			int b = super.read();
			eof |= b < 0;
			return b;
		}

		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			eof |= n < 0;
			return n;
		}
	}
}
