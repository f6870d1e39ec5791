/*
 * Requests a key from an encryption device over the connection inherited from TCPIPService.
 * transDesToPvk builds a fixed-layout text around the given value and computes a CRC32 over it. It
 * sends one request made of a 36-byte header plus the text, then a second made of the same header
 * alone, and parses the reply to the second. setConnectToHost and setListenPort assign the
 * inherited host and port lists. The CommClient message methods return null or do nothing.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommException;
import com.ecc.comm.MessageIdentity;
import com.ecc.comm.MessageObj;
import com.ecc.comm.tcpip.TCPIPService;
import com.ecc.emp.core.Context;
import com.ecc.format.loader.FormatLoader;

import java.util.List;
import java.util.zip.CRC32;

public class GFHsmSecurityCommClient extends TCPIPService implements CommClient {
	/**
	 * id, label and desc are only stored and returned by their accessors.
	 */
	private String id = null;
	private String label = null;
	private String desc = null;
	private String creditHsmNo;
	private String defaultHsmNo;

	private FormatLoader formatLoader = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreditHsmNo() {
		return creditHsmNo;
	}

	public void setCreditHsmNo(String creditHsmNo) {
		this.creditHsmNo = creditHsmNo;
	}

	public String getDefaultHsmNo() {
		return defaultHsmNo;
	}

	public void setDefaultHsmNo(String defaultHsmNo) {
		this.defaultHsmNo = defaultHsmNo;
	}

	public String transDesToPvk(String des) throws Exception {
		// des must not be null, since trim is called on it; its trimmed text sits between the
		// fixed segments.
		String sentMsg = "68 TS5021                    " + des.trim()
				+ "000000000000TS.IBZPKP0000000.ZPK" + "TS.IBZPK" + "PPVK0000.KEK";
		// The CRC is taken over the default-charset bytes of the whole text and goes into bytes 8
		// to 11 of both headers.
		long crc = CrcLib(sentMsg);
		// The reply to the full request is discarded; only the reply to the header-only request
		// below is parsed.
		exchange(pac(crc, sentMsg));
		String returnMsg = exchange(pacTop(crc, sentMsg));
		// An empty reply returns null instead of throwing.
		if (returnMsg.length() == 0) {
			return null;
		}
		// The reply is cut from the first "TS5020"; if the marker is absent, indexOf gives -1 and
		// substring throws StringIndexOutOfBoundsException.
		int index = returnMsg.indexOf("TS5020");
		returnMsg = returnMsg.substring(index);
		// Characters 6 and 7 after the marker hold the status. "00" means success, and the key is
		// the trimmed rest from index 8, so "TS502000ABCD" yields "ABCD".
		String errno = returnMsg.substring(6, 8);
		String key = null;

		if (errno.equals("00")) {
			key = returnMsg.trim().substring(8);
		} else if (errno.equals("IE")) {
			System.out.println("加密机安全服务处理出错");
			throw new Exception(errno);
		} else {
			throw new Exception(errno);
		}
		return key;
	}

	private String exchange(byte[] buf) throws CommException {
		// The null context and -1 timeout go unchanged to the inherited sendAndWait, and the reply
		// bytes are decoded with the platform charset.
		return new String(sendAndWait(null, buf, -1));
	}

	private long CrcLib(String pChar) {
		byte[] bChar = pChar.getBytes();
		// CRC32 gives an unsigned 32-bit value held in a long, so it fits the four header bytes;
		// the value is also printed to standard output.
		CRC32 crc = new CRC32();
		crc.update(bChar);
		System.out.println(crc.getValue());
		return crc.getValue();
	}

	private byte[] pac(long crc32, String body) {
		// Header layout: byte 3 is 5, bytes 8 to 11 hold the CRC big-endian, bytes 32 to 35 hold
		// the body length big-endian, and all others are zero.
		byte[] header = new byte[4 * 9];
		header[0] = new Integer(0).byteValue();
		header[1] = new Integer(0).byteValue();
		header[2] = new Integer(0).byteValue();
		header[3] = new Integer(0x5).byteValue();
		header[4] = new Integer(0).byteValue();
		header[5] = new Integer(0).byteValue();
		header[6] = new Integer(0).byteValue();
		header[7] = new Integer(0).byteValue();
		// Each division moves one byte of the CRC into the low position, and byteValue keeps only
		// those 8 bits, so CRC 0x12345678 gives 12 34 56 78.
		header[8] = new Long(crc32 / 256 / 256 / 256).byteValue();

		header[9] = new Long(crc32 / 256 / 256).byteValue();

		header[10] = new Long(crc32 / 256).byteValue();

		header[11] = new Long(crc32 % 256).byteValue();

		header[12] = new Integer(0).byteValue();
		header[13] = new Integer(0).byteValue();
		header[14] = new Integer(0).byteValue();
		header[15] = new Integer(0).byteValue();
		header[16] = new Integer(0).byteValue();
		header[17] = new Integer(0).byteValue();
		header[18] = new Integer(0).byteValue();
		header[19] = new Integer(0).byteValue();
		header[20] = new Integer(0).byteValue();
		header[21] = new Integer(0).byteValue();
		header[22] = new Integer(0).byteValue();
		header[23] = new Integer(0).byteValue();
		header[24] = new Integer(0).byteValue();
		header[25] = new Integer(0).byteValue();
		header[26] = new Integer(0).byteValue();
		header[27] = new Integer(0).byteValue();
		header[28] = new Integer(0).byteValue();
		header[29] = new Integer(0).byteValue();
		header[30] = new Integer(0).byteValue();
		header[31] = new Integer(0).byteValue();
		// The length field and the copy loop count body.length() characters, so the request
		// matches the text only when every character encodes to one byte.
		header[32] = new Integer(body.length() / 256 / 256 / 256).byteValue();
		// A 300-character body gives length bytes 00 00 01 2C.
		header[33] = new Integer(body.length() / 256 / 256).byteValue();
		header[34] = new Integer(body.length() / 256).byteValue();
		header[35] = new Integer(body.length() % 256).byteValue();
		byte[] bodyBytes = body.getBytes();
		// The request is the 36 header bytes followed by the body, copied byte by byte.
		byte[] request = new byte[4 * 9 + body.length()];

		for (int i = 0; i < 36; i++) {
			request[i] = header[i];
		}

		for (int i = 0; i < body.length(); i++) {
			request[36 + i] = bodyBytes[i];
		}
		return request;
	}

	/**
	 * Builds the same 36-byte header as pac, with the same CRC and length fields, but returns it
	 * with no body attached.
	 */
	private byte[] pacTop(long crc32, String body) {
		byte[] header = new byte[4 * 9];
		header[0] = new Integer(0).byteValue();
		header[1] = new Integer(0).byteValue();
		header[2] = new Integer(0).byteValue();
		header[3] = new Integer(0x5).byteValue();
		header[4] = new Integer(0).byteValue();
		header[5] = new Integer(0).byteValue();
		header[6] = new Integer(0).byteValue();
		header[7] = new Integer(0).byteValue();
		header[8] = new Long(crc32 / 256 / 256 / 256).byteValue();

		header[9] = new Long(crc32 / 256 / 256).byteValue();

		header[10] = new Long(crc32 / 256).byteValue();

		header[11] = new Long(crc32 % 256).byteValue();

		header[12] = new Integer(0).byteValue();
		header[13] = new Integer(0).byteValue();
		header[14] = new Integer(0).byteValue();
		header[15] = new Integer(0).byteValue();
		header[16] = new Integer(0).byteValue();
		header[17] = new Integer(0).byteValue();
		header[18] = new Integer(0).byteValue();
		header[19] = new Integer(0).byteValue();
		header[20] = new Integer(0).byteValue();
		header[21] = new Integer(0).byteValue();
		header[22] = new Integer(0).byteValue();
		header[23] = new Integer(0).byteValue();
		header[24] = new Integer(0).byteValue();
		header[25] = new Integer(0).byteValue();
		header[26] = new Integer(0).byteValue();
		header[27] = new Integer(0).byteValue();
		header[28] = new Integer(0).byteValue();
		header[29] = new Integer(0).byteValue();
		header[30] = new Integer(0).byteValue();
		header[31] = new Integer(0).byteValue();
		header[32] = new Integer(body.length() / 256 / 256 / 256).byteValue();
		header[33] = new Integer(body.length() / 256 / 256).byteValue();
		header[34] = new Integer(body.length() / 256).byteValue();
		header[35] = new Integer(body.length() % 256).byteValue();

		return header;
	}

	public MessageObj createMessageObj(String msgName) throws CommException {
		return null;
	}

	public MessageIdentity send(MessageObj msgObj) throws CommException {
		return null;
	}

	public MessageObj receive(MessageIdentity identity, String msgName)
			throws CommException {
		return null;
	}

	public MessageObj sendAndWait(MessageObj msgObj) throws CommException {
		return null;
	}

	public MessageIdentity send(Context context, String msgName) throws CommException {
		return null;
	}

	public void receive(Context context, MessageIdentity identity, String msgName)
			throws CommException {

	}

	/**
	 * connectToHosts and listenPorts are fields inherited from TCPIPService, and these setters
	 * assign the given lists to them directly.
	 */
	public void setConnectToHost(List connectToHosts) {
		this.connectToHosts = connectToHosts;

	}

	public void setListenPort(List listenPorts) {
		this.listenPorts = listenPorts;

	}

	public void setFormatLoader(FormatLoader formatloader) {
		this.formatLoader = formatloader;

	}

	public void sendAndWait(Context context, String sentMsg, long timeOutTime)
			throws CommException {

	}
}
