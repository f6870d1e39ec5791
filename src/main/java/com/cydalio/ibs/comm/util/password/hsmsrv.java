/*
 * Client for a socket security service framed by a two-byte big-endian length prefix. Each
 * operation builds a request from a six-character command text followed by binary data decoded
 * from a hex string with get_pk; transAPin also appends padded PAN and transaction fields.
 * exchange adds the prefix, sends the request, skips the reply header and reads a fixed 255-byte
 * reply. connect, exchange and close share the socket fields. signEPin2 uses those fields without
 * connecting or closing, so the caller must call connect first and close afterwards. authEPin
 * compares signEPin's result with an expected value.
 */
package com.cydalio.ibs.comm.util.password;

import com.cydalio.ibs.comm.base.ConnectorLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class hsmsrv {
	String ip;
	int port = 8;
	private String creditHsmNo;
	private String defaultHsmNo;
	Socket socket;
	DataInputStream dis;
	DataOutputStream dos;
	private ConnectorLog connectorLog = new ConnectorLog(); 
	
	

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

	public hsmsrv(String ip_, int port_) {
		ip = ip_;
		port = port_;
	}

	/**
	 * Returns false when the service is unreachable, and true only when the trimmed reply equals
	 * authEpin exactly.
	 */
	public boolean authEPin(String Epin, String authEpin) {
		String pure = signEPin(Epin);
		if (pure == null) {
			return false;
		}
		if (pure.compareTo(authEpin) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Closes the output stream, then the input stream, then the socket. An IOException is only
	 * printed.
	 */
	public void close() {
		try {
			dos.close();
			dis.close();
			socket.close();
		} catch (IOException e) {
			System.out.println("socket close error");
		}
	}

	public boolean connect() {
		try {
			socket = new Socket(ip, port);
			dis = new DataInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	private String exchange(byte[] buff) {
        // 增加两字节长度请求头
        byte originBuf[] = buff;

        // The prefix is the body length, high byte first: a 134-byte body gives 0x00 and 0x86.
        // Above 65535 the high byte keeps only its low 8 bits.
        byte headBuf[] = new byte[2];
        int newlen = originBuf.length;
        Integer high = new Integer(newlen / 256);
        Integer low = new Integer(newlen % 256);
        headBuf[0] = high.byteValue();
        headBuf[1] = low.byteValue();

        // 添加Head信息
        byte newBuf[] = new byte[originBuf.length + 2];
        newBuf[0] = headBuf[0];
        newBuf[1] = headBuf[1];
        for (int i = 0; i < originBuf.length; i++) {
            newBuf[2 + i] = originBuf[i];
        }
        buff = newBuf;

		byte bu[] = new byte[255];
		try {
			dos.write(buff);
			dos.flush();
		} catch (IOException e) {
			System.out.println("write socket error");
			return "";
		}
		// 获取HEAD信息，丢弃处理
		try {
			// Each readChar consumes two bytes, so four calls skip 8 bytes before the 255-byte
			// body is read.
			dis.readChar();
			dis.readChar();
			dis.readChar();
			dis.readChar();
			dis.readFully(bu);
		} catch (IOException e) {
			System.out.println("read socket error");
			return "";

		}

		// Drops the first two decoded characters. Unfilled trailing bytes remain in the string.
		return new String(bu).substring(2);
	}

	/**
	 * Sends command "010041" followed by the decoded bytes, and returns null on a connect failure
	 * or an empty reply.
	 */
	public String Decrypt(String pin) {
		if (connect() == false) {
			return null;
		}
		byte[] buff;
		byte[] pk = get_pk(pin);
		String pl = "010041";
		int totallen = pl.length();
		byte[] buff1 = pl.getBytes();
		int pkLen = pk.length;
		totallen += pkLen;
		buff = new byte[totallen];
		int k = 0;
		for (int i = 0; i < pl.length(); i++) {
			buff[k++] = buff1[i];
		}
		for (int i = 0; i < pkLen; i++) {
			buff[k++] = pk[i];
		}
		String s = exchange(buff);
		close();
		if (s.length() == 0) {
			return null;
		}
		return s;
	}

	/**
	 * Combines two hex digits into 0..255, e.g. 'F','F' gives 255. A non-hex character counts as
	 * -1 from Character.digit.
	 */
	private int get_int(char a1, char a2) {
		return Character.digit(a1, 16) * 16 + Character.digit(a2, 16);
	}

	/**
	 * Decodes a hex string pairwise, e.g. "1A2B" gives {0x1A, 0x2B}. An odd length makes the last
	 * pair read past the char array and throw.
	 */
	private byte[] get_pk(String s) {
		byte catArray[] = null;

		int len = s.length();
		char[] catChars = new char[len];
		catArray = new byte[len / 2];
		s.getChars(0, len, catChars, 0);

		for (int j = 0, i = 0; i < len; i++, i++, j++) {
			catArray[j] = new Integer(get_int(catChars[i], catChars[i + 1]))
					.byteValue();
		}
		return catArray;
	}

	/**
	 * exchange signals failure with "", which trim leaves empty, so an unreachable service gives
	 * null but a failed exchange gives "".
	 */
	public String signEPin(String pin) {
		if (connect() == false) {
			return null;
		}
		byte[] buff;
		byte[] pk = get_pk(pin);
		String pl = "010011";
		int totallen = pl.length();
		byte[] buff1 = pl.getBytes();
		int pkLen = pk.length;
		totallen += pkLen;
		buff = new byte[totallen];
		int k = 0;
		for (int i = 0; i < pl.length(); i++) {
			buff[k++] = buff1[i];
		}
		for (int i = 0; i < pkLen; i++) {
			buff[k++] = pk[i];
		}
		String s = exchange(buff);
		close();
		if (s == null) {
			return "";
		}
		return s.trim();
	}

	/**
	 * Builds the same request as signEPin but returns the reply untrimmed.
	 */
	public String signEPin2(String pin) {
		byte[] buff;
		byte[] pk = get_pk(pin);
		String pl = "010011";
		int totallen = pl.length();
		byte[] buff1 = pl.getBytes();
		int pkLen = pk.length;
		totallen += pkLen;
		buff = new byte[totallen];
		int k = 0;
		for (int i = 0; i < pl.length(); i++) {
			buff[k++] = buff1[i];
		}
		for (int i = 0; i < pkLen; i++) {
			buff[k++] = pk[i];
		}
		return exchange(buff);
	}

	/**
	 * Refuses a PAN over 19 or an indent over 10 characters, closing the connection first. Shorter
	 * values are right-padded with spaces, e.g. a 16-digit PAN gets 3 spaces. The request is
	 * "010021", the decoded PIN bytes, the 19 PAN bytes, then the 10 indent bytes.
	 */
	public String transAPin(String Epin, String pan, String indent) {
		if (connect() == false) {
			return null;
		}
		byte[] buff;
		byte[] pk = get_pk(Epin);
		int len1 = pan.length();
		if (len1 > 19) {
			close();
			return null;
		} // PAN最多19位
		int len2 = indent.length();
		if (len2 > 10) {
			close();
			return null;
		} // 交易号最多10位        
		for (int i = 0; i < 19 - len1; i++) // PAN位数不够后补空格
			pan += " ";
		for (int i = 0; i < 10 - len2; i++) // 交易号位数不够后补空格
			indent += " ";
		String pl = "010021";
		int totallen = pl.length();
		byte[] buff1 = pl.getBytes();
		byte[] buff2 = pan.getBytes();
		byte[] buff3 = indent.getBytes();
		int pkLen = pk.length;
		int buff2Len = buff2.length;
		int buff3Len = buff3.length;
		totallen = totallen + pkLen + buff2Len + buff3Len;
		buff = new byte[totallen];
		int k = 0;
		for (int i = 0; i < pl.length(); i++) {
			buff[k++] = buff1[i];
		}
		for (int i = 0; i < pkLen; i++) {
			buff[k++] = pk[i];
		}
		for (int i = 0; i < buff2Len; i++) {
			buff[k++] = buff2[i];
		}
		for (int i = 0; i < buff3Len; i++) {
			buff[k++] = buff3[i];
		}
		String s = exchange(buff);
		close();
		if (s.length() == 0) {
			return null;
		}
		return s;
	}
}
