/*
 * Stand-in host (not the real device): the hardware security module's PIN service, written from
 * this project's callers (util.password.hsmsrv, connector.tcpip.GFHsmsrvCommClient). A request is
 * a 2-byte big-endian length and a body: a 6-character function code ("010011" sign, "010021"
 * translate with card and account, "010041" decrypt) and its data. The reply is an 8-byte header
 * (2-byte length of what follows it, then the request's code) and a fixed-length body of 255
 * bytes: "00" + 16 hex digits computed from the request, or "15" for a body it cannot parse, then
 * zeros.
 */
package stubs.hosts;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class HsmPinHost extends TcpHost {

	protected void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		while (true) {
			byte[] body;
			try {
				body = new byte[in.readUnsignedShort()];
			} catch (EOFException e) {
				return;
			}
			in.readFully(body);
			String code = body.length < 6 ? "000000" : new String(body, 0, 6, "ISO-8859-1");
			String reply = answer(code, body);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(buf);
			b.writeShort(6 + 255);
			b.writeBytes(code);
			b.write(Arrays.copyOf(reply.getBytes("ISO-8859-1"), 255));
			out.write(buf.toByteArray());
			out.flush();
		}
	}

	private static String answer(String code, byte[] body) {
		int data = body.length - 6;
		// the data after the code: a key of 8 to 128 bytes, for "010021" followed by 19 + 10 characters
		int key = "010021".equals(code) ? data - 29 : data;
		if (!code.matches("0100[124]1") || key < 8 || key > 128) {
			return "15";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(body);
			return "00" + String.format("%040X", new BigInteger(1, digest)).substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
