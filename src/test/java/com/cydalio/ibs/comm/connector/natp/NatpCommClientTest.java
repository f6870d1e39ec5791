/*
 * Runs the NATP client and the lower-level CommunicationNatp against a stub SMS host that starts
 * on a free loopback port before each test and stops after it. The tests cover three things: the
 * printed answer for SS001, how repeated fields in the reply are read back by record index, and
 * that a host which never answers or is closed ends in CommException.
 */
package com.cydalio.ibs.comm.connector.natp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.hosts.SmsHost;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;

public class NatpCommClientTest {

	private SmsHost host = new SmsHost();

	private int port;

	@Before
	public void startHost() throws Exception {
		// Starting on port 0 lets the system choose a free port; start returns the port actually
		// bound.
		port = host.start(0);
	}

	@After
	public void stopHost() throws Exception {
		host.stop();
	}

	/**
	 * The client takes its port and its timeout as strings; the timeout is given in the same units
	 * the test uses when it expects a 300 timeout to expire well within 5 seconds.
	 */
	private static NatpCommClient client(int port, String timeOut) {
		NatpCommClient client = new NatpCommClient();
		client.setHostIp("127.0.0.1");
		client.setHostPort(String.valueOf(port));
		client.setTimeOut(timeOut);
		return client;
	}

	private static Context context() {
		Context context = new Context();
		context.put("smsId", "SMS0001");
		context.put("templateId", "T01");
		context.put("mobile", "13800000000");
		context.put("verifyCode", "654321");
		return context;
	}

	@Test
	public void sendAndWaitPrintsTheSmsPlatformsAnswerToThePackedFields() throws Exception {
		// sendAndWait reports the answer on standard output, so the stream is swapped for a buffer
		// to capture it.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			client(port, "30000").sendAndWait(context(), "SS001", 0);
		} finally {
			// Restoring System.out in finally keeps a failed call from leaving the rest of the run
			// writing into the buffer.
			System.setOut(out);
		}
		String result = printed.toString("UTF-8").trim();
		System.out.println(result);
		// The pattern fixes every field except SERIAL, which must be 14 digits followed by "00";
		// fields left empty in the request appear with nothing after the equals sign.
		assertTrue(result, result.matches("hostReturnCode=0000&hostErrorMessage=OK&SMSID=SMS0001&TEMPLATEID=T01"
				+ "&FIXTEMPLATE=&SERIAL=\\d{14}00&CHANNELCODE=057&SENDBRANCH=000000&MOBILE=13800000000&CONTENT="
				+ "&SUBBRANCH=000000&IDTYPE=&IDCODE=&VERIFYCODE=654321"));
	}

	@Test
	public void unpackReadsEachRecordOfARepeatedReplyField() throws Exception {
		CommunicationNatp natp = new CommunicationNatp();
		natp.init(16, "MSEND", "300001", "SMSP");
		// MOBILE is packed twice, so the reply carries it as two records, while CONTENT appears
		// once.
		natp.pack(new String[] { "MOBILE", "CONTENT", "MOBILE" }, new String[] { "13800000001", "短信", "13800000002" });
		// The exchange target is written as host:port:timeout in one string.
		natp.exchange("127.0.0.1:" + port + ":30000");
		assertEquals(2, natp.getRecordCount("MOBILE"));
		// A field absent from the reply has a record count of zero rather than causing an error.
		assertEquals(0, natp.getRecordCount("SMSID"));
		assertArrayEquals(new String[] { "13800000001", "13800000002" }, natp.unpack("MOBILE"));
		assertEquals("13800000002", natp.unpack("MOBILE", 1));
		assertEquals("短信", natp.unpack("CONTENT", 0));
		assertEquals("0000", natp.unpack("hostReturnCode", 0));
		try {
			// Only indexes 0 and 1 exist for MOBILE, so index 2 must fail with a message naming
			// the missing record.
			natp.unpack("MOBILE", 2);
			fail("record 2 of 2");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no record 2"));
		}
	}

	@Test
	public void aSilentOrStoppedHostEndsInCommException() throws Exception {
		// This socket accepts connections into its backlog but never reads or replies, so the
		// client can only time out.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		NatpCommClient client = client(silent.getLocalPort(), "300");
		long start = System.currentTimeMillis();
		try {
			client.sendAndWait(context(), "SS001", 0);
			fail("a silent host answered");
		} catch (CommException e) {
			assertTrue(e.getCause() instanceof SocketTimeoutException);
		}
		// Elapsed time under 5 seconds shows the 300 timeout was applied rather than waiting
		// indefinitely.
		assertTrue(System.currentTimeMillis() - start < 5000);
		silent.close();
		// Once the socket is closed nothing listens on that port, and this connection failure must
		// also surface as CommException.
		try {
			client.sendAndWait(context(), "SS001", 0);
			fail("a stopped host answered");
		} catch (CommException e) {
		}
	}
}
