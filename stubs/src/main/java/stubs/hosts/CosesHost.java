/*
 * Stand-in for the core-banking (COSES) and credit-card hosts (not the real systems), written from
 * this project's client code (GFCommProcessorImpl, CosesDocument, the credit-card documents): a
 * request comes as sent, with no header, and is answered with one 2048-byte package that carries
 * the request back, so its bytes 4-11 (the identity the client matches on) and every field it held
 * return at their offsets; the rest is EBCDIC spaces (0x40).
 */
package stubs.hosts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class CosesHost extends TcpHost {

	public static final int PORT = 7001;

	protected void serve(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		byte[] request = new byte[4096];
		int len;
		while ((len = in.read(request)) > 0) {
			// a request is written at once: what has arrived with its first bytes is all of it
			while (in.available() > 0 && len < request.length)
				len += in.read(request, len, request.length - len);
			byte[] reply = new byte[2048];
			Arrays.fill(reply, (byte) 0x40);
			System.arraycopy(request, 0, reply, 0, Math.min(len, reply.length));
			out.write(reply);
			out.flush();
		}
	}
}
