package com.cydalio.ibs.comm.connector.tcpip;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import stubs.hosts.HsmPinHost;
import stubs.hosts.HsmTsHost;
import stubs.hosts.TcpHost;

import com.ecc.comm.tcpip.CommProcessor;
import com.ecc.comm.tcpip.ConnectToHost;

public class GFHsmCommClientTest {

	private static final String KEY = "69B960F79D93B0DED94206FEEFB5BBF6";

	static List hosts(int port, CommProcessor processor) {
		ConnectToHost host = new ConnectToHost();
		host.setHostAddr("127.0.0.1");
		host.setPort(port);
		host.setCommProcessor(processor);
		return Collections.singletonList(host);
	}

	@Test
	public void transDesToPvkThroughTcpipService() throws Exception {
		TcpHost host = new HsmTsHost();
		GFHsmSecurityCommClient client = new GFHsmSecurityCommClient();
		client.setConnectToHost(hosts(host.start(0), new GFHsmSecurityCommProcessorImpl()));
		try {
			String pvk = client.transDesToPvk("43F7EE8562647D9A");
			assertTrue(pvk, pvk.matches("[0-9A-F]{16}"));
			assertFalse(pvk.equals(client.transDesToPvk("43F7EE8562647D9B")));
			try {
				client.transDesToPvk("43F7");
				fail();
			} catch (Exception e) {
				assertEquals("15", e.getMessage());
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void signAndTransAPinThroughTcpipService() throws Exception {
		TcpHost host = new HsmPinHost();
		GFHsmsrvCommClient client = new GFHsmsrvCommClient();
		client.setConnectToHost(hosts(host.start(0), new GFHsmsrvCommProcessorImpl()));
		try {
			String signed = client.signEPin(KEY);
			assertTrue(signed, signed.matches("[0-9A-F]{16}"));
			assertFalse(signed.equals(client.signEPin(KEY.replace('6', '7'))));
			String apin = client.transAPin(KEY, "6222020200112233445", "1234567890");
			assertEquals(253, apin.length());
			assertTrue(apin, apin.trim().matches("[0-9A-F]{16}"));
			assertFalse(apin.equals(client.transAPin(KEY, "6222020200112233445", "123456789")));
		} finally {
			host.stop();
		}
	}

	@Test
	public void transAPinRefusesLongCardOrAccountWithoutACall() throws Exception {
		GFHsmsrvCommClient client = new GFHsmsrvCommClient();
		client.setConnectToHost(hosts(1, new GFHsmsrvCommProcessorImpl()));
		assertNull(client.transAPin(KEY, "62220202001122334455", "1"));
		assertNull(client.transAPin(KEY, "1", "12345678901"));
	}
}
