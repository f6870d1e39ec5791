/*
 * Drives the two HSM clients, each configured with a one-host list and its own processor, against
 * stub HSM hosts on free ports. The tests check the hex formats of the results, that different
 * inputs give different outputs, and that an invalid key is rejected. They also route traffic
 * through a relay that returns replies one byte at a time, to show each processor reads a reply
 * whole across many small reads. A final test shows that transAPin rejects an over-long card
 * number or account before any exchange.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import stubs.hosts.HsmPinHost;
import stubs.hosts.HsmTsHost;
import stubs.hosts.TcpHost;

import com.ecc.comm.tcpip.CommProcessor;
import com.ecc.comm.tcpip.ConnectToHost;

public class GFHsmCommClientTest {

	private static final String KEY = "69B960F79D93B0DED94206FEEFB5BBF6";

	/**
	 * Builds the single-entry host list that both clients take, pointing at loopback on the given
	 * port with the given processor.
	 */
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
				// A four-character key is refused, and the stub's reply code "15" becomes the
				// exception message.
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
			// The APIN result has a fixed width of 253 characters: 16 hex digits plus whitespace
			// that trim removes.
			assertEquals(253, apin.length());
			assertTrue(apin, apin.trim().matches("[0-9A-F]{16}"));
			// Changing one digit of the account must change the result, so the account takes part
			// in the computation.
			assertFalse(apin.equals(client.transAPin(KEY, "6222020200112233445", "123456789")));
		} finally {
			host.stop();
		}
	}

	/**
	 * A host on a free port that passes each request on to the host at port and hands the replies
	 * back a byte at a time, as a slow network may.
	 */
	public static int trickling(final int port) throws IOException {
		// A relay in front of the real stub: the started host's port, not the stub's, is what the
		// clients connect to.
		return new TcpHost() {
			protected void serve(final Socket client) throws IOException {
				final Socket host = new Socket("127.0.0.1", port);
				// Disabling Nagle's algorithm on the client side lets each single-byte write leave
				// without waiting to be combined with later bytes.
				client.setTcpNoDelay(true);
				new Thread() {
					public void run() {
						try {
							// Requests go to the stub on a separate thread; when the client closes
							// its side the copy ends and closing the stub socket ends the reply
							// loop below.
							IOUtils.copy(client.getInputStream(), host.getOutputStream());
							host.close();
						} catch (IOException e) {
						}
					}
				}.start();
				// Each reply byte is written on its own and followed by a 1 ms pause, so a reply
				// reaches the client spread across many reads.
				for (int b; (b = host.getInputStream().read()) != -1;) {
					client.getOutputStream().write(b);
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start(0);
	}

	@Test
	public void repliesThatComeInPiecesAreReadWhole() throws Exception {
		TcpHost ts = new HsmTsHost();
		TcpHost pin = new HsmPinHost();
		GFHsmSecurityCommClient security = new GFHsmSecurityCommClient();
		security.setConnectToHost(hosts(trickling(ts.start(0)), new GFHsmSecurityCommProcessorImpl()));
		GFHsmsrvCommClient srv = new GFHsmsrvCommClient();
		srv.setConnectToHost(hosts(trickling(pin.start(0)), new GFHsmsrvCommProcessorImpl()));
		try {
			assertTrue(security.transDesToPvk("43F7EE8562647D9A").matches("[0-9A-F]{16}"));
			assertTrue(srv.signEPin(KEY).matches("[0-9A-F]{16}"));
		} finally {
			ts.stop();
			pin.stop();
		}
	}

	@Test
	public void transAPinRefusesLongCardOrAccountWithoutACall() throws Exception {
		GFHsmsrvCommClient client = new GFHsmsrvCommClient();
		// Port 1 has no stub host behind it, and the other tests accept a 19-digit card and a
		// 10-digit account. A 20-digit card or an 11-digit account must therefore give null before
		// any exchange.
		client.setConnectToHost(hosts(1, new GFHsmsrvCommProcessorImpl()));
		assertNull(client.transAPin(KEY, "62220202001122334455", "1"));
		assertNull(client.transAPin(KEY, "1", "12345678901"));
	}
}
