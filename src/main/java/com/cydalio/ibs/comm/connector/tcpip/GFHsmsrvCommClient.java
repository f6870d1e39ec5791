/*
 * Talks to an HSM over the inherited TCP/IP service using raw byte messages instead of formats.
 * signEPin and transAPin each build a message from a six-character command header, binary key
 * bytes and any padded fields, then pass it to exchange. exchange adds a two-byte length prefix,
 * sends the message through the inherited sendAndWait with a null identity and the configured
 * timeout, and strips the first two characters of the reply. get_pk and get_int turn the caller's
 * hex key string into those key bytes.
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

/**
 * HSM登陆专用COMM
 * 
 */
public class GFHsmsrvCommClient extends TCPIPService implements CommClient{

	private String id = null;
	private String label = null;
	private String desc = null;
	private FormatLoader formatLoader = null;
	private String creditHsmNo;
	private String defaultHsmNo;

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

	// 在报文前加两个字节的长度后发送，返回去掉前两个字节的应答
	private String exchange(byte[] srcMsg) throws CommException {
		// The prefix is the message length in two bytes, high byte first: for a 300-byte message
		// that is 1 and 44. Only lengths up to 65535 fit in the two bytes.
		int Len = srcMsg.length;
		Integer lenHigh = new Integer(Len / 256);
		Integer lenLow = new Integer(Len % 256);
		byte[] sendMsg = new byte[Len + 2];
		sendMsg[0] = lenHigh.byteValue();
		sendMsg[1] = lenLow.byteValue();
		for (int i = 0; i < Len; i++)
			sendMsg[i + 2] = srcMsg[i];
		byte[] reply = sendAndWait(null, sendMsg, (int) getTimeOut());
		// The reply is decoded with the platform default charset and its first two characters are
		// dropped. A reply shorter than two characters makes substring throw.
		return new String(reply).substring(2);
	}
	/**
	 * 签发网银终端密码
	 * 
	 * @param key
	 *            十六进制字符串
	 * @return 加密机返回结果
	 */
	public String signEPin(String key) throws CommException {
		// The key must be an even-length hex string, and it becomes key.length()/2 bytes placed
		// after the header.
		byte[] b_key = get_pk(key);
		String dataHead = "010011";
		byte[] b_dataHead = dataHead.getBytes();
		int headLen = dataHead.length();

		int keyLen = b_key.length;
		byte[] srcMsg = new byte[headLen + keyLen];
		for (int i = 0; i < headLen; i++) {
			srcMsg[i] = b_dataHead[i];
		}
		for (int i = 0; i < keyLen; i++) {
			srcMsg[i + headLen] = b_key[i];
		}
		String reply = exchange(srcMsg);
		if (reply == null)
			return "";
		else
			return reply.trim();
	}

	/**
	 * 功能说明: PIN与账户关联 参 数: key 网银终端密码（十六进制字符串） 参 数: creditNo
	 *         客户信用卡号 参 数: accountNo 客户网银账号 返 回 值: 网银传输密码
	 */
	public String transAPin(String key, String creditNo, String accountNo)
			throws CommException {
		byte[] b_key = get_pk(key);
		int creditNoLen = creditNo.length();
		// Card or account numbers that are too long return null without contacting the HSM.
		// Shorter ones are right-padded with spaces to 19 and 10 characters, so both fields sit at
		// fixed offsets after the header and key.
		if (creditNoLen > 19)
			return null;
		int accountNoLen = accountNo.length();
		if (accountNoLen > 10)
			return null;

		for (int i = 0; i < (19 - creditNoLen); i++) {
			creditNo += " ";
		}
		for (int i = 0; i < (10 - accountNoLen); i++) {
			accountNo += " ";
		}
		String dataHead = "010021";
		byte[] b_dataHead = dataHead.getBytes();
		byte[] b_creditNo = creditNo.getBytes();
		byte[] b_accountNo = accountNo.getBytes();

		int headLen = dataHead.length();
		int keyLen = b_key.length;
		int creditNoByteLen = b_creditNo.length;
		int accountNoByteLen = b_accountNo.length;
		// The message is 6 header bytes, then the key bytes, the padded card number and the padded
		// account number. A 16-character hex key gives 6 + 8 + 19 + 10 = 43 bytes when the numbers
		// encode one byte per character.
		byte[] srcMsg = new byte[headLen + keyLen + creditNoByteLen + accountNoByteLen];
		for (int i = 0; i < headLen; i++) {
			srcMsg[i] = b_dataHead[i];
		}
		for (int i = 0; i < keyLen; i++) {
			srcMsg[i + headLen] = b_key[i];
		}
		for (int i = 0; i < creditNoByteLen; i++) {
			srcMsg[i + headLen + keyLen] = b_creditNo[i];
		}
		for (int i = 0; i < accountNoByteLen; i++) {
			srcMsg[i + headLen + keyLen + creditNoByteLen] = b_accountNo[i];
		}
		String reply = exchange(srcMsg);
		int finalLen = reply.length();
		// An empty reply, after the prefix is stripped, is reported as null; any other reply is
		// returned untrimmed.
		if (finalLen == 0) {
			return null;
		} else
			return reply;
	}

	// 十六进制字符串转换为字节数组
	private byte[] get_pk(String key) {
		int keyLen = key.length();

		char[] c_key = new char[keyLen];
		byte[] b_key = new byte[keyLen / 2];
		key.getChars(0, keyLen, c_key, 0);

		// Each pass reads two hex digits and writes one byte, stepping i by two. An odd-length key
		// makes the last pass read past the array and throw.
		for (int i = 0, j = 0; i < keyLen; i++, j++, i++) {
			b_key[j] = new Integer(this.get_int(c_key[i], c_key[i + 1]))
					.byteValue();
		}
		return b_key;
	}

	private int get_int(char c1, char c2) {
		int high = Character.digit(c1, 16);
		int low = Character.digit(c2, 16);
		// For '1F' this gives 1*16+15 = 31. Character.digit returns -1 for a non-hex character,
		// and that -1 enters the sum.
		return high * 16 + low;
	}

	public MessageObj createMessageObj(String fmtName) throws CommException {
		return null;
	}

	public MessageIdentity send(MessageObj msg) throws CommException {
		return null;
	}

	public MessageObj receive(MessageIdentity id, String fmtName) throws CommException {
		return null;
	}

	public MessageObj sendAndWait(MessageObj msg) throws CommException {
		return null;
	}

	public void sendAndWait(Context context, String fmtName,long timeout) throws CommException {
		
	}

	public MessageIdentity send(Context context, String fmtName) throws CommException {
		return null;
	}

	public void receive(Context context, MessageIdentity id, String fmtName) throws CommException {
		
	}
	
	public void setConnectToHost(List connectToHosts) {
		this.connectToHosts = connectToHosts;
	}

	public void setListenPort(List listenPorts) {
		this.listenPorts = listenPorts;
	}

	public void setFormatLoader(FormatLoader formatLoader) {
		this.formatLoader = formatLoader;
	}

}
