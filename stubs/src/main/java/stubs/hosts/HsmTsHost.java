/*
 * Stand-in host (not the real device): the hardware security module's TS command set, written
 * from this project's callers (util.password.hsmsecurity, connector.tcpip.GFHsmSecurityCommClient).
 * A call is two exchanges: a 36-byte header (CRC32 of the text at bytes 8-11, text length at
 * bytes 32-35) with the text "LLL" + "TSnnn1" + 20 spaces + data, then the same header alone.
 * Each is answered with a fixed-length reply of 255 bytes: "TSnnn0" + status + value, then zeros.
 * Status "00" carries 16 hex digits computed from the command and data; "15" answers a text it
 * cannot parse.
 */
package stubs.hosts;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HsmTsHost extends TcpHost {

	private static final Pattern TEXT = Pattern.compile("(\\d+) *TS(\\d{3})1(.{20})(.*)", Pattern.DOTALL);

	/** Texts by CRC, for a header-only exchange that comes on another connection. */
	private final Map texts = Collections.synchronizedMap(new LinkedHashMap() {
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > 100;
		}
	});

	protected void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		OutputStream out = socket.getOutputStream();
		byte[] header = new byte[36];
		Long last = null;
		while (true) {
			try {
				in.readFully(header);
			} catch (EOFException e) {
				return;
			}
			Long crc = new Long(ByteBuffer.wrap(header).getInt(8) & 0xFFFFFFFFL);
			int len = ByteBuffer.wrap(header).getInt(32);
			String text;
			if (in.available() > 0 || !crc.equals(last) && bodyFollows(socket, in)) {
				byte[] body = new byte[len];
				in.readFully(body);
				text = new String(body);
				texts.put(crc, text);
				last = crc;
			} else {
				text = (String) texts.get(crc);
				last = null;
			}
			out.write(Arrays.copyOf(answer(text).getBytes(), 255));
			out.flush();
		}
	}

	/**
	 * A full package's body comes in the same write as its header; a header alone is followed by
	 * silence. Without a body at hand, a header of the text just read on this connection is the
	 * second exchange; any other waits a moment for its body.
	 */
	private boolean bodyFollows(Socket socket, DataInputStream in) throws IOException {
		socket.setSoTimeout(200);
		try {
			in.mark(1);
			if (in.read() < 0) {
				throw new EOFException();
			}
			in.reset();
			return true;
		} catch (SocketTimeoutException e) {
			return false;
		} finally {
			socket.setSoTimeout(0);
		}
	}

	static String answer(String text) {
		Matcher m = TEXT.matcher(text == null ? "" : text);
		if (!m.matches()) {
			return "TS000015";
		}
		String reply = "TS" + m.group(2) + "0";
		String data = m.group(4);
		if (m.group(3).trim().length() > 0 || Integer.parseInt(m.group(1)) != data.length()) {
			return reply + "15";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((m.group(2) + data).getBytes());
			return reply + "00" + String.format("%040X", new BigInteger(1, digest)).substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
