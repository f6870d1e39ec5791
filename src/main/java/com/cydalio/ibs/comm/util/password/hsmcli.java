/*
 * Encrypts a PIN with raw RSA and no standard padding. Each public method builds a plaintext from
 * a two-byte length prefix, the PIN, and random filler letters, for exactly pinMaxLen bytes. It
 * reads those bytes as a big-endian integer and raises it to e modulo the caller's hex modulus.
 * The result comes back as hex, left-padded to 256 characters. Every call overwrites the shared
 * fields pin_b and in with its own plaintext.
 */
package com.cydalio.ibs.comm.util.password;

import java.math.BigInteger;
import java.security.SecureRandom;

public class hsmcli{

	BigInteger e = new BigInteger("65537");
	BigInteger n;
	BigInteger in;

	private static final SecureRandom random = new SecureRandom();

	// 随机填充字符取值范围 'A'(65) 至 'y'(121)
	private String genRandom(int length) {
		byte bytes[] = new byte[length];
		for (int i = 0; i < length; i++) {
			// nextFloat() is in [0,1), so multiplying by 57 and truncating gives 0..56, which is
			// shifted to byte values 65..121.
			bytes[i] = new Integer((int) (random.nextFloat() * 57.0F) + 65).byteValue();
		}
		return new String(bytes);
	}

	int pinMaxLen = 128;

	byte pin_b[];

	/**
	 * Restores pinMaxLen and e to the values their field initializers set.
	 */
	public void init() {
		pinMaxLen = 128;
		e = new BigInteger("65537");
	}

	/**
	 * Returns null when modPow throws ArithmeticException, e.g. for a non-positive modulus. Both
	 * callers call toString on the result directly, so that case reaches them as a
	 * NullPointerException.
	 */
	private BigInteger mod(BigInteger base, BigInteger exponent, BigInteger modulus) {
		try {
			return base.modPow(exponent, modulus);
		} catch (ArithmeticException e) {
			return null;
		}

	}

	public String PkEncryptAPin(String strPin, String strN) {
		int minusLen = strPin.length();
		// A PIN of 126 or more characters is refused, so the random filler is always at least one
		// byte long.
		if (minusLen >= pinMaxLen - 2)
			return null;
		// The length prefix is two ASCII decimal digits: a 6-character PIN gives 48 and 54, i.e.
		// "06".
		Integer h = new Integer(minusLen / 10 + 48);
		Integer l = new Integer(minusLen % 10 + 48);
		byte len[] = new byte[2];
		len[0] = h.byteValue();
		len[1] = l.byteValue();
		String len_s = new String(len);
		// The total is 2 + PIN length + (128 - PIN length - 2) = 128 characters.
		String mStrPin = len_s + strPin + genRandom(pinMaxLen - minusLen - 2);
		// The first byte is an ASCII digit, so BigInteger's two's-complement reading gives a
		// positive number.
		pin_b = mStrPin.getBytes();
		in = new BigInteger(pin_b);
		BigInteger nBigInteger = new BigInteger(strN, 16);
		// toString(16) drops leading zeros, so the result is padded back to 256 hex digits, which
		// is 128 bytes.
		String tmpString = mod(in, e, nBigInteger).toString(16);
		int tmpLen = tmpString.length();
		if (tmpLen < 256) {
			int padLen = 256 - tmpLen;
			String head = "";
			for (int i = 0; i < padLen; i++)
				head += "0";
			tmpString = head + tmpString;
		}
		return tmpString;
	}

	public String PkEncryptEPin(String strPin, String strN) {
		int minusLen = strPin.length();
		if (minusLen >= pinMaxLen - 2)
			return null;
		// This variant writes a binary prefix instead: a 6-character PIN gives bytes 0 and 6. The
		// leading zero byte keeps the BigInteger positive.
		Integer h = new Integer(0);
		Integer l = new Integer(minusLen);
		byte len[] = new byte[2];
		len[0] = h.byteValue();
		len[1] = l.byteValue();
		String len_s = new String(len);
		String mStrPin = len_s + strPin + genRandom(pinMaxLen - minusLen - 2);
		pin_b = mStrPin.getBytes();
		in = new BigInteger(pin_b);
		BigInteger nBigInteger = new BigInteger(strN, 16);
		String tmpString = mod(in, e, nBigInteger).toString(16);
		int tmpLen = tmpString.length();
		if (tmpLen < 256) {
			int padLen = 256 - tmpLen;
			String head = "";
			for (int i = 0; i < padLen; i++)
				head += "0";
			tmpString = head + tmpString;
		}
		return tmpString;
	}
}
