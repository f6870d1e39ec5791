/*
 * Stand-in hosts (not the real back-end systems): the common TCP server part, written from this
 * project's client code. A host listens on 127.0.0.1 and serves each connection on its own thread.
 */
package stubs.hosts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class TcpHost {

	private ServerSocket server;

	/**
	 * Serves one connection until the client closes it.
	 */
	protected abstract void serve(Socket socket) throws IOException;

	/**
	 * Listens on the port (0 takes a free one) and returns the port it listens on.
	 */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(getClass().getSimpleName() + "-" + server.getLocalPort()) {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						new Thread(getName() + "-conn") {
							public void run() {
								try {
									serve(socket);
								} catch (IOException e) {
									// the client went away
								} finally {
									try {
										socket.close();
									} catch (IOException e) {
									}
								}
							}
						}.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}
}
