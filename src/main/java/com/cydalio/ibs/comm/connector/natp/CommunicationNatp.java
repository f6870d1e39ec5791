package com.cydalio.ibs.comm.connector.natp;

import com.cydalio.ibs.comm.util.CRC32;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * NATP packet: init, pack named fields, exchange with a host, then read the reply.
 * <p>
 * It is the SMS platform's packet, the one SMSDocument builds through the sms_send define:
 * <ul>
 * <li>header: the 7 control bytes 01 00 00 00 00 01 10 (protocol version, package type, continue
 * flag, encryption, package sequence in 2 bytes, package version), then tranCode, userCode and
 * unionCode as text;</li>
 * <li>one field per pack, as NatpString lays it out: 2-byte name length, name, 2-byte value length,
 * value (big-endian lengths, GBK text);</li>
 * <li>a 4-byte big-endian CRC-32 of every byte before it.</li>
 * </ul>
 * GFSMSCommProcessorImpl frames it with its 5-byte length. The reply has the same shape and starts
 * with the same header; its fields, in order, are what unpack and getRecordCount read (a name
 * that repeats is a field with several records, numbered from 0). init's length only sizes the
 * field list.
 */
public class CommunicationNatp implements INatp {

	private static final byte[] CONTROL = { 0x01, 0x00, 0x00, 0x00, 0x00, 0x01, 0x10 };

	private static final String ENCODING = "GBK";

	private byte[] head;

	private List<String[]> fields;

	private List<String[]> reply = new ArrayList<String[]>();

	public int init(int length, String tranCode, String userCode, String unionCode) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(CONTROL, 0, CONTROL.length);
		byte[] codes = text(tranCode + userCode + unionCode);
		out.write(codes, 0, codes.length);
		head = out.toByteArray();
		fields = new ArrayList<String[]>(length);
		return 0;
	}

	public void pack(String paramId, String paramValue) throws Exception {
		fields.add(new String[] { paramId, StringUtils.defaultString(paramValue) });
	}

	public void pack(String[] paramName, String[] paramValue) throws Exception {
		if (paramName.length != paramValue.length) {
			throw new Exception("NATP pack: " + paramName.length + " names, " + paramValue.length + " values");
		}
		for (int i = 0; i < paramName.length; i++) {
			pack(paramName[i], paramValue[i]);
		}
	}

	public String unpack(String paramId, int recordNo) throws Exception {
		String[] values = unpack(paramId);
		if (recordNo < 0 || recordNo >= values.length) {
			throw new Exception("NATP reply has no record " + recordNo + " of field " + paramId);
		}
		return values[recordNo];
	}

	public String[] unpack(String paramId) throws Exception {
		List<String> values = new ArrayList<String>();
		for (String[] field : reply) {
			if (field[0].equals(paramId)) {
				values.add(field[1]);
			}
		}
		return values.toArray(new String[values.size()]);
	}

	/**
	 * How many times the named field occurs in the reply.
	 */
	public int getRecordCount(String paramId) {
		int count = 0;
		for (String[] field : reply) {
			if (field[0].equals(paramId)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Sends the packet to host "ip:port:timeout" and reads the reply; the timeout, in milliseconds,
	 * bounds the connect and each read.
	 */
	public void exchange(String host) throws Exception {
		String[] address = StringUtils.split(host, ':');
		int timeout = Integer.parseInt(address[2]);
		GFSMSCommProcessorImpl processor = new GFSMSCommProcessorImpl();
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), timeout);
			socket.setSoTimeout(timeout);
			socket.getOutputStream().write(processor.wrapMessagePackage(packet()));
			socket.getOutputStream().flush();
			reply = parse(processor.readPackage(socket.getInputStream()));
		} finally {
			socket.close();
		}
	}

	/**
	 * Exchanges, then gives the reply's fields as text: name=value pairs joined by '&amp;'.
	 */
	public String exchange_result(String host) throws Exception {
		exchange(host);
		StringBuffer text = new StringBuffer();
		for (String[] field : reply) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(field[0]).append('=').append(field[1]);
		}
		return text.toString();
	}

	private byte[] packet() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(head);
		for (String[] field : fields) {
			for (int i = 0; i < 2; i++) {
				byte[] b = text(field[i]);
				out.writeShort(b.length);
				out.write(b);
			}
		}
		byte[] body = bytes.toByteArray();
		out.writeInt(CRC32.crc32(body, 0, body.length));
		return bytes.toByteArray();
	}

	/**
	 * The fields between the header and the CRC trailer.
	 */
	private List<String[]> parse(byte[] body) throws IOException {
		List<String[]> result = new ArrayList<String[]>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body, head.length, body.length - head.length - 4));
		while (in.available() > 0) {
			String[] field = new String[2];
			for (int i = 0; i < 2; i++) {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				field[i] = new String(b, ENCODING);
			}
			result.add(field);
		}
		return result;
	}

	private static byte[] text(String s) {
		try {
			return s.getBytes(ENCODING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
