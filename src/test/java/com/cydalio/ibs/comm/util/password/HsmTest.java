package com.cydalio.ibs.comm.util.password;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.hosts.HsmPinHost;
import stubs.hosts.HsmTsHost;
import stubs.hosts.TcpHost;

import com.cydalio.ibs.comm.connector.tcpip.GFHsmCommClientTest;
import com.ecc.emp.core.Context;

public class HsmTest {

	private static final String KEY = "69B960F79D93B0DED94206FEEFB5BBF6";

	private static HsmTsHost tsHost = new HsmTsHost();

	private static HsmPinHost pinHost = new HsmPinHost();

	private static int tsPort;

	private static int pinPort;

	private static hsmsecurity security;

	private static hsmsrv srv;

	@BeforeClass
	public static void startHosts() throws Exception {
		tsPort = tsHost.start(0);
		pinPort = pinHost.start(0);
		security = new hsmsecurity("127.0.0.1", tsPort);
		srv = new hsmsrv("127.0.0.1", pinPort);
	}

	@AfterClass
	public static void stopHosts() throws Exception {
		tsHost.stop();
		pinHost.stop();
	}

	@Test
	public void securityCallsReturnTheHsmValue() throws Exception {
		String pvk = security.transDesToPvk("43F7EE8562647D9A");
		assertTrue(pvk, pvk.matches("[0-9A-F]{16}"));
		assertFalse(pvk.equals(security.transDesToPvk("43F7EE8562647D9B")));

		Context context = new Context();
		String mac = security.entryDataToMac("IBS1NIBS0001", context);
		assertTrue(mac, mac.matches("[0-9A-F]{16}"));
		assertFalse(mac.equals(security.entryDataToMac("IBS1NIBS0002", context)));
		context.put("srcChannel", "MB");
		assertFalse(mac.equals(security.entryDataToMac("IBS1NIBS0001", context)));

		String entry = security.uploadMacEntry("1", "1", "0123456789ABCDEF", "100", null);
		assertTrue(entry, entry.matches("[0-9A-F]{16}"));
		assertFalse(entry.equals(security.uploadMacEntry("1", "1", "0123456789ABCDEF", "100", "MB")));
	}

	@Test
	public void tsErrorStatusIsThrown() throws Exception {
		try {
			// a des of other than 16 characters does not fit the fixed length 68 of the request
			security.transDesToPvk("43F7EE85");
			fail();
		} catch (Exception e) {
			assertEquals("15", e.getMessage());
		}
	}

	@Test
	public void pinServiceCalls() throws Exception {
		String signed = srv.signEPin(KEY);
		assertTrue(signed, signed.matches("[0-9A-F]{16}"));
		assertTrue(srv.authEPin(KEY, signed));
		assertFalse(srv.authEPin(KEY.replace('6', '7'), signed));

		String apin = srv.transAPin(KEY, "6222020200112233445", "1234567890");
		assertEquals(253, apin.length());
		assertFalse(apin.equals(srv.transAPin(KEY, "6222020200112233446", "1234567890")));
		assertNull(srv.transAPin(KEY, "62220202001122334455", "1"));
		assertNull(srv.transAPin(KEY, "1", "12345678901"));

		assertTrue(srv.Decrypt(KEY).trim().matches("[0-9A-F]{16}"));
	}

	@Test
	public void repliesThatComeInPiecesAreReadWhole() throws Exception {
		String pvk = new hsmsecurity("127.0.0.1", GFHsmCommClientTest.trickling(tsPort)).transDesToPvk("43F7EE8562647D9A");
		assertEquals(security.transDesToPvk("43F7EE8562647D9A"), pvk);
		assertEquals(srv.signEPin(KEY), new hsmsrv("127.0.0.1", GFHsmCommClientTest.trickling(pinPort)).signEPin(KEY));
	}

	@Test
	public void aDroppedConnectionIsNoReply() throws Exception {
		int port = new TcpHost() {
			protected void serve(Socket socket) {
			}
		}.start(0);
		assertNull(new hsmsecurity("127.0.0.1", port).transDesToPvk("43F7EE8562647D9A"));
		assertNull(new hsmsrv("127.0.0.1", port).Decrypt(KEY));
	}

	@Test
	public void pinBlockEncryptsUnderTheModulus() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		RSAPrivateKey key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
		String modulus = key.getModulus().toString(16);
		hsmcli cli = new hsmcli();

		String a = cli.PkEncryptAPin("123456", modulus);
		String e = cli.PkEncryptEPin("123456", modulus);
		assertEquals(256, a.length());
		assertEquals(256, e.length());
		assertTrue(decrypt(a, key).startsWith("06123456"));
		// the E block begins with the bytes 0 and 6; the leading zero byte is lost in the number
		assertTrue(decrypt(e, key).startsWith("\u0006123456"));
	}

	private static String decrypt(String hex, RSAPrivateKey key) throws Exception {
		BigInteger plain = new BigInteger(hex, 16).modPow(key.getPrivateExponent(), key.getModulus());
		return new String(plain.toByteArray(), "ISO-8859-1");
	}
}
