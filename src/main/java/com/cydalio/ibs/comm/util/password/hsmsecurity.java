/*
 * Client for a socket security service that speaks a text protocol framed by a 36-byte binary
 * header. Each public operation connects and builds an ASCII request: a 3-character length field,
 * a six-character transaction code, a blank field, and a payload. Some payload keys are read from
 * hsmsecurity.properties. The request's CRC32 goes into the header, and the request is sent twice
 * through exchange: first as header plus body (pac), then as the header alone (pacTop). Each send
 * reads a fixed 255-byte reply. The parsing methods inspect the second reply, starting at the
 * request code with its last digit turned to 0. connect, exchange and close share the socket
 * fields, so calls on one instance must not overlap.
 */
package com.cydalio.ibs.comm.util.password;

import com.ecc.emp.core.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Properties;
import java.util.zip.CRC32;

import org.apache.commons.io.IOUtils;

public class hsmsecurity  {
	String ip;
	int port = 8;
	Socket socket;
	DataInputStream dis;
	DataOutputStream dos;
	/**
	 * Stays null until a load succeeds. If loading fails, it stays null, so the next getProperty
	 * call tries again.
	 */
	private static Properties prop = null;

	public hsmsecurity(String ip_, int port_) {
		ip = ip_;
		port = port_;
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

	/**
	 * Reports failure as false instead of throwing, so each operation can return null or "" when
	 * the service is unreachable.
	 */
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

	/**
	 * Sends a fixed test request and returns the first raw reply, or null when the first exchange
	 * failed. The second reply is only printed.
	 */
	public String transDesToPvk2() {
		if (connect() == false) {
			return null;
		}
		
		String testbasecnt = "0  TS0001AAAAAAAAAAAAAAAAAAAA";
		long crc = CrcLib(testbasecnt);
		byte[] c1 = pac(crc, testbasecnt);
		String s1 = exchange(c1);
		System.out.println(s1);

		c1 = pacTop(crc, testbasecnt);
		String s2 = exchange(c1);
		System.out.println(s2);
		close();
		// exchange returns an empty string when the write or the read failed.
		if (s1.length() == 0) {
			return null;
		}

		return s1;
	}
	
	
	
	/**
	 * 更换mac加密密钥
	 * @throws Exception
	 */
	public String uploadMacEntry(String cardNo, String curType,
		String macBlock, String transAmt, String channel)throws Exception{

		// Unlike the other operations, this one returns "" rather than null when it cannot
		// connect.
		if(connect() == false){
			return "";
		}
		
		String ZAK = "";
		String ZMK = "";
		String PAN = "";
		
		
		// Key names are "cb_ZAK"/"cb_ZMK" for a blank channel, otherwise the lowercased channel
		// plus the suffix, e.g. "MB" gives "mb_ZAK". A missing key comes back null and is
		// concatenated as the text "null".
		if(null == channel || "".equals(channel.trim())){
			ZAK = getProperty("cb_ZAK");
			ZMK = getProperty("cb_ZMK");
		}else{
			ZAK = getProperty(channel.toLowerCase()+"_ZAK");
			ZMK = getProperty(channel.toLowerCase()+"_ZMK");
		}
		
		// A one-character value is left-padded with a space to two characters. Any other length
		// passes unchanged.
		switch (cardNo.length()) {
			case 1:
				cardNo = " "+cardNo;
				break;
				default:
				}
	
		switch (curType.length()) {
				case 1:
					curType = " "+curType;
					break;
					default:
					}
	
		
		
		String tmpMacBlock = cardNo+curType+ZAK+ZMK+macBlock+transAmt;

		// The length field is the decimal payload length, right-padded with spaces to 3
		// characters, e.g. 57 becomes "57 ". Lengths of four or more digits pass unchanged.
		String tmpLen = String.valueOf(tmpMacBlock.length());
		switch (tmpLen.length()) {
			case 1:
				tmpLen = tmpLen + "  ";
				break;
			case 2:
				tmpLen = tmpLen + " ";
				break;
		}
		
		String pureData = tmpLen + "TS6031                    "+tmpMacBlock;
		
		// The CRC covers exactly the request text, and the same value goes into both headers.
		long crc = CrcLib(pureData);

		byte[] c0 = pac(crc, pureData);
		String s0 = exchange(c0);

		byte[] c1 = pacTop(crc, pureData);
		String s1 = exchange(c1);
		System.out.println("s1= " + s1);
		
		close();
		if (s1.length() == 0) {
			System.out.println("加密机安全服务处理失败!");
			throw new Exception("mac加密密钥更换失败!");
		}
		// If the response code is missing, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String resString = s1.substring(s1.indexOf("TS6030"));
		// The two characters after the six-character response code are the return code. trim
		// strips the trailing NUL bytes left in the 255-byte buffer, and the rest after position 8
		// is the result, e.g. "TS603000ABCD" gives "00" and "ABCD".
		String rtnCode = resString.substring(6,8);
		if (rtnCode.equals("00")) {
			System.out.println("mac加密密钥更换成功");
			return resString.trim().substring(8);
		}else if (rtnCode.equals("IE")) {
			System.out.println("加密机安全服务处理出!");
			throw new Exception(rtnCode);
		}else{
			throw new Exception(rtnCode);
		}
	}
	
	
	
	/**
	 * @param key
	 * @throws Exception
	 */
	public String entryDataToMac(String key,Context context) throws Exception {
		if (connect() == false) {
			return null;
		}
		String ZAK = "";
		// The channel comes from the context key "srcChannel" and selects the key "cb_secZAK" or
		// "<channel>_secZAK".
		String channel = (String)context.get("srcChannel");
		String custType = null;
		if(null == channel || "".equals(channel.trim())){
			ZAK = getProperty("cb_secZAK");
		}else{
			ZAK = getProperty(channel.toLowerCase()+"_secZAK");
		}
		// The data is replaced by the uppercase hex of its bytes, so ASCII input doubles in
		// length: "AB" becomes "4142".
		key = str2Hex(key);
		
		String tmpLen0 = String.valueOf(key.length());
		
		// For example, a hex length of 32 becomes "  32".
		switch (tmpLen0.length()){//数据长度左补空格至4位
		case 1:
			tmpLen0 = 	"   " + tmpLen0;
			break;
		case 2:
			tmpLen0 = 	"  " + tmpLen0;
			break;
		case 3:
			tmpLen0 = 	" " + tmpLen0;
			break;
		}

		// The payload is the key name, the 4-character data length, then the hex data.
		String tmpMacValue = ZAK+tmpLen0+key;

		String tmpLen = String.valueOf(tmpMacValue.length());
		switch (tmpLen.length()) {
			case 1:
				tmpLen = tmpLen + "  ";
				break;
			case 2:
				tmpLen = tmpLen + " ";
				break;
		}
		
		String pureData = tmpLen + "TS6011                    "+tmpMacValue;
		
		long crc = CrcLib(pureData);

		byte[] c0 = pac(crc, pureData);
		String s0 = exchange(c0);

		byte[] c1 = pacTop(crc, pureData);
		String s1 = exchange(c1);
		System.out.println("s1= " + s1);
		close();
		if (s1.length() == 0) {
			return null;
		}
		// The reply is parsed like uploadMacEntry's, with response code TS6010. The only
		// difference is that an empty reply returns null instead of throwing.
		String resString = s1.substring(s1.indexOf("TS6010"));
		String rtnCode = resString.substring(6,8);
			if (rtnCode.equals("00")) {
				System.out.println("mac值["+resString.trim().substring(8)+"]");
				return resString.trim().substring(8);
			}else if (rtnCode.equals("IE")) {
				System.out.println("加密机安全服务处理失败");
				throw new Exception(rtnCode);
			}else{
					throw new Exception(rtnCode);
			}
	}

	public String transDesToPvk(String dEpin) throws Exception {
		if (connect() == false) {
			return null;
		}
		// The request puts the trimmed dEpin between a fixed prefix, which includes the length
		// field, and fixed trailing fields.
		String testbasecnt = "68 TS5021                    "
				+ dEpin.trim()
				+ "000000000000TS.IBZPKP0000000.ZPKTS.IBZPKPPVK0000.KEK";
		long crc = CrcLib(testbasecnt);
		byte[] c1 = pac(crc, testbasecnt);
		String s1 = exchange(c1);

		c1 = pacTop(crc, testbasecnt);
		s1 = exchange(c1);
		close();
		if (s1.length() == 0) {
			return null;
		}
		
		// The reply is parsed from TS5020 onward, with the return code read the same way as in
		// uploadMacEntry.
		String resString = s1.substring(s1.indexOf("TS5020"));
		String rtnCode = resString.substring(6,8);
		if (rtnCode.equals("00")) {
			return resString.trim().substring(8);
		}else if (rtnCode.equals("IE")) {
			System.out.println("加密机安全服务处理出错");
			throw new Exception(rtnCode);
		}else{
				throw new Exception(rtnCode);
		}
	}

	/**
	 * Computes CRC32 over the request's bytes in the default charset. The result lies in 0..2^32-1
	 * and is printed before it is returned.
	 */
	private long CrcLib(String Buff) {
		byte by[] = Buff.getBytes();
		CRC32 crc32 = new CRC32();
		crc32.update(by);
		System.out.println(crc32.getValue());
		return crc32.getValue();
	}

	/**
	 * The header is six big-endian 4-byte fields plus zero filler: 5, then 0, then the CRC, then
	 * 20 zero bytes, then the body length, with the body after them. byteValue keeps the low 8
	 * bits, so repeated division by 256 extracts each byte: CRC 0x12345678 gives 0x12, 0x34, 0x56,
	 * 0x78.
	 */
	private byte[] pac(long crc, String buff) {
		byte header[] = new byte[36];
		header[0] = new Integer(0).byteValue();
	header[1] = new Integer(0).byteValue();
	header[2] = new Integer(0).byteValue();
	header[3] = new Integer(5).byteValue();

	header[4] = new Integer(0).byteValue();
	header[5] = new Integer(0).byteValue();
	header[6] = new Integer(0).byteValue();
	header[7] = new Integer(0).byteValue();

	header[8] = new Long(crc / 256 / 256 / 256).byteValue();
	header[9] = new Long(crc / 256 / 256).byteValue();
	header[10] = new Long(crc / 256).byteValue();
	header[11] = new Long(crc % 256).byteValue();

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

	header[32] = new Integer(buff.length() / 256 / 256 / 256).byteValue();
	header[33] = new Integer(buff.length() / 256 / 256).byteValue();
	header[34] = new Integer(buff.length() / 256).byteValue();
	header[35] = new Integer(buff.length() % 256).byteValue();
		// The loop copies buff.length() bytes, which matches the byte count only when every
		// character encodes to one byte.
		byte body[] = buff.getBytes();
	byte pac[] = new byte[36 + buff.length()];
	for (int i = 0; i < 36; i++) {
		pac[i] = header[i];
	}
	for (int i = 0; i < buff.length(); i++) {
		pac[36 + i] = body[i];
	}
		return pac;
	}

	/**
	 * Builds the same 36-byte header as pac, with the body's CRC and length, but returns it
	 * without the body.
	 */
	private byte[] pacTop(long crc, String buff) {
		byte header[] = new byte[36];
		header[0] = new Integer(0).byteValue();
	header[1] = new Integer(0).byteValue();
	header[2] = new Integer(0).byteValue();
	header[3] = new Integer(5).byteValue();

	header[4] = new Integer(0).byteValue();
	header[5] = new Integer(0).byteValue();
	header[6] = new Integer(0).byteValue();
	header[7] = new Integer(0).byteValue();

	header[8] = new Long(crc / 256 / 256 / 256).byteValue();
	header[9] = new Long(crc / 256 / 256).byteValue();
	header[10] = new Long(crc / 256).byteValue();
	header[11] = new Long(crc % 256).byteValue();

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

	header[32] = new Integer(buff.length() / 256 / 256 / 256).byteValue();
	header[33] = new Integer(buff.length() / 256 / 256).byteValue();
	header[34] = new Integer(buff.length() / 256).byteValue();
	header[35] = new Integer(buff.length() % 256).byteValue();
		return header;
	}
	

	
	/**
	 * readFully blocks until exactly 255 bytes arrive. A shorter reply followed by a closed stream
	 * throws IOException and yields "". The returned string decodes all 255 bytes, trailing
	 * padding included.
	 */
	private String exchange(byte[] buff) {
		byte bu[] = new byte[255];
		try {
			dos.write(buff);
			dos.flush();
		} catch (IOException e) {
			System.out.println("write socket error");
			return "";
		}
		try {
			dis.readFully(bu);
		} catch (IOException e) {
			System.out.println("read socket error");
			return "";

		}

		return new String(bu);
	}
	
	/**
	 * Runs one transDesToPvk call against the host and port given by the system properties
	 * hsmsecurity.host and hsmsecurity.port, or their defaults.
	 */
	public static void main(String[] args) throws Exception {
		hsmsecurity hsm = new hsmsecurity(System.getProperty("hsmsecurity.host", "10.2.36.24"),
				Integer.getInteger("hsmsecurity.port", 60001).intValue());
		hsm.transDesToPvk("43F7EE8562647D9A");
	}
	
	
	/**
	 * 将字符串按字节转换为大写十六进制字符串
	 */
	private static String str2Hex(String strData){
		
		// A negative byte plus 256 lands in 128..255, which always gives two hex digits. A
		// non-negative byte is zero-padded to two digits: -1 gives "FF" and 10 gives "0A".
		String retStr = "";
		
		byte[] bytes = strData.getBytes();
		for (int i=0; i<bytes.length; i++){
			if (bytes[i] < 0){
				int iOne = 256 + bytes[i];
				String strHex = Integer.toHexString(iOne).toUpperCase();;
				retStr += strHex;
			}
			else{
				String strHex = Integer.toHexString(bytes[i]).toUpperCase();
				strHex = strHex.length() == 1?"0"+strHex:strHex ;
				retStr += strHex;
			}
		}
		return retStr;
	}
	
    /**
     * Being synchronized and rechecking prop means that concurrent first callers load the file
     * from the context class loader only once.
     */
    private static synchronized void initProperties(){
        if (prop == null){
            Properties tmp = new Properties();
            InputStream io = Thread.currentThread().getContextClassLoader().getResourceAsStream("hsmsecurity.properties");
            try{
                tmp.load(io);
                prop = tmp;
            }catch(IOException ioex){
            }finally{
                IOUtils.closeQuietly(io);
            }
        }
    }
    
    
    /**
     * 获得设置在hsmsecurity.properties中的键值
     *
     * @param key
     * @return
     */
    public static String getProperty(String key){
        // Returns null when the file could not be loaded or the key is absent.
        String value = null;
        if (prop == null){
            initProperties();
        }
        if (prop != null) {
            value = prop.getProperty(key);
        }
        return value;
    }
}
