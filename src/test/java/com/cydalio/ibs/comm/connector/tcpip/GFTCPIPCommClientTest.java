/*
 * Loads every request definition and commClient.xml from the perbank project, with the shared
 * cosesHost bean redirected to a stub host on a free port before each test. A helper builds the
 * request from the bean message<trx>, with optional overrides, and sends it through a named
 * connector. The tests cover several things: a round trip per transaction, mapping of failing
 * codes to BusinessException codes, capture and mock replay of a reply, connection limits,
 * skipping replies whose identity does not match, and the in-use counter under concurrent
 * failures.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;

import stubs.hosts.CosesHost;
import stubs.hosts.TcpHost;

import com.cydalio.ibs.comm.document.AbstractDocument;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.ecc.comm.CommClient;
import com.ecc.comm.CommException;
import com.ecc.comm.tcpip.ConnectToHost;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

/** The connectors as commClient.xml configures them, against the 7001 host on a free port. */
public class GFTCPIPCommClientTest {

	private static final String COMM = "../perbank/WebContent/WEB-INF/comm/";

	private CosesHost host = new CosesHost();

	private FileSystemXmlApplicationContext beans;

	@Before
	public void start() throws Exception {
		int port = host.start(0);
		beans = new FileSystemXmlApplicationContext(COMM + "request/*/*.xml", COMM + "commClient.xml");
		((ConnectToHost) beans.getBean("cosesHost")).setPort(port);
	}

	@After
	public void stop() throws Exception {
		beans.close();
		host.stop();
	}

	/** Sends message<trx> (then the given field/value pairs) through the connector bean. */
	private Context send(String connector, String trx, String... fields) throws CommException {
		KeyedCollection data = new KeyedCollection();
		data.put("trxCode", trx);
		data.putAll((Map) beans.getBean("message" + trx));
		// Overrides come in name/value pairs and are put after the bean's map, so they win over
		// the configured values; an odd count would read past the end of the array.
		for (int i = 0; i < fields.length; i += 2) {
			data.put(fields[i], fields[i + 1]);
		}
		Context ctx = new Context();
		ctx.setDataElement(data);
		((CommClient) beans.getBean(connector)).sendAndWait(ctx, trx, 5000);
		return ctx;
	}

	@Test
	public void everyTransactionRoundTripsThroughItsConnector() throws Exception {
		// Besides the fields copied from the reply, the client leaves bodyDefine set to
		// "2900_receive", the body definition used to read the reply.
		Context cd = send("UFT", "2900");
		assertEquals("000", cd.get("cosesResponseCode"));
		assertEquals("00", cd.get("responseCode"));
		assertEquals("6225680441000004671", cd.get("cardNo"));
		assertEquals("2900_receive", cd.get("bodyDefine"));

		Context ca = send("CARDAPP", "6001");
		assertEquals("张三", ca.get("customerName"));
		assertEquals("5000", ca.get("creditLimit"));

		Context cg = send("CARDGW", "6101");
		assertEquals("0000", cg.get("responseCode"));
		assertEquals("1234.56", cg.get("amount"));

		Context sasb = send("FT", "407050");
		assertEquals("H012", sasb.get("destination2"));
		assertEquals("407050", sasb.get("tranCode"));
		assertEquals("100.00", sasb.get("amount"));

		// YQX returns a list under iDetails whose rows are plain Maps, with negative and positive
		// amounts kept as text.
		Context yqx = send("UFT", "YQX", "accountNo", "6225680141000000048");
		assertEquals("6225680141000000048", yqx.get("accountNo"));
		List rows = (List) yqx.get("iDetails");
		assertEquals("-100.00", ((Map) rows.get(0)).get("amount"));
		assertEquals("500.00", ((Map) rows.get(1)).get("amount"));
		assertEquals("工资", ((Map) rows.get(1)).get("memo"));
	}

	@Test
	public void failingResponseCodesReachBusinessExceptionWithTheirMappedCodes() throws Exception {
		// Each row gives the connector, the transaction, the field to force, its failing value and
		// the expected error code. For YQX the code comes from hostErrorMessage "E0001234": its
		// last four digits are kept and padded to six, giving "YH001234".
		String[][] cases = { { "UFT", "2900", "responseCode", "05", "CD000005" },
				{ "CARDAPP", "6001", "responseCode", "05", "CA000005" },
				{ "CARDGW", "6101", "responseCode", "0096", "CG000096" },
				{ "UFT", "YQX", "hostReturnCode", "B", "YH001234" } };
		for (int i = 0; i < cases.length; i++) {
			try {
				// The forced value and hostErrorMessage are sent in the request; the assertion
				// expects the reply to carry them back, so the connector treats the reply as a
				// failure.
				send(cases[i][0], cases[i][1], cases[i][2], cases[i][3], "hostErrorMessage", "E0001234");
				fail(cases[i][1]);
			} catch (BusinessException e) {
				assertEquals(cases[i][4], e.getErrorCode());
			}
		}
	}

	@Test
	public void cosesReplyCapturedReplaysThroughMock() throws Exception {
		File captured = new File(COMM + "response/coses/407050.xml");
		((AbstractDocument) beans.getBean("yhtSasbDocument")).setGenerateResponseFile(true);
		try {
			Context sent = send("FT", "407050");
			// A separate context built only from commClient.xml shows the replay needs no request
			// definitions and no live host.
			FileSystemXmlApplicationContext replay = new FileSystemXmlApplicationContext(COMM + "commClient.xml");
			Context ctx = new Context();
			((CommClient) replay.getBean("MockTcpIpCommClient")).sendAndWait(ctx, "407050", 0);
			replay.close();
			assertEquals(sent.get("transactionId"), ctx.get("transactionId"));
			assertEquals("100.00", ctx.get("amount"));
		} finally {
			// The captured file is deleted even on failure, so a later run never replays a stale
			// reply.
			captured.delete();
		}
	}

	@Test
	public void maxConnectionRefusesPastLimitWithListenPortsUnlessDual() throws Exception {
		GFTCPIPCommClient uft = (GFTCPIPCommClient) beans.getBean("UFT");
		// With a listen port configured and a maximum of zero, the first call is already over the
		// limit.
		uft.setListenPort(Collections.singletonList("7002"));
		uft.setMaxConnection(0);
		try {
			send("UFT", "2900");
			fail("past maxConnection");
		} catch (CommException e) {
			assertEquals("TCPIP 已达到最大连接数", e.getMessage());
		}
		// A refused call must not leave the in-use count raised.
		assertEquals(0, uft.getInUsed());
		// In dual mode the same zero limit no longer blocks the call.
		uft.setDual(true);
		assertEquals("00", send("UFT", "2900").get("responseCode"));
	}

	/** A host that answers each 16-byte request with a package of another identity, then the echo. */
	@Test
	public void replyWithWrongIdentityIsSkippedAndTimesOut() throws Exception {
		// The decoy reads 16-byte requests and for each one writes two 2048-byte replies: first a
		// copy altered at byte 4, then an exact echo.
		TcpHost decoy = new TcpHost() {
			protected void serve(Socket socket) throws IOException {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				byte[] request = new byte[16];
				while (true) {
					in.readFully(request);
					byte[] reply = Arrays.copyOf(request, 2048);
					byte[] other = reply.clone();
					// Byte 4 is the first byte of the identity "ID000001", so the altered copy
					// carries "JD000001" and must not be matched.
					other[4]++;
					out.write(other);
					out.write(reply);
				}
			}
		};
		((ConnectToHost) beans.getBean("cosesHost")).setPort(decoy.start(0));
		GFTCPIPCommClient client = (GFTCPIPCommClient) beans.getBean("UFT");
		try {
			byte[] request = "0000ID000001body".getBytes();
			// The identity passed is bytes 4 to 12 of the request, "ID000001"; the client must
			// skip the altered reply and return the echo.
			byte[] reply = client.sendAndWait(ArrayUtils.subarray(request, 4, 12), request, 2000);
			assertArrayEquals(request, ArrayUtils.subarray(reply, 0, 16));
			try {
				// Neither reply carries "ID000002", so the call can only end when the 300 timeout
				// expires.
				client.sendAndWait("ID000002".getBytes(), request, 300);
				fail("a reply of another identity was taken");
			} catch (CommException e) {
			}
		} finally {
			decoy.stop();
		}
	}

	@Test
	public void concurrentCallsLeaveTheConnectionCountAtZero() throws Exception {
		// A bare client with no hosts or documents makes each call fail at once, and 200000 calls
		// across four threads expose any increment of the in-use count that is not undone.
		final GFTCPIPCommClient client = new GFTCPIPCommClient();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < 50000; i++) {
						Context ctx = new Context();
						ctx.setDataElement(new KeyedCollection());
						try {
							client.sendAndWait(ctx, "none", 1);
						} catch (Exception e) {
							// no document for an empty context: the call fails at once
						}
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// Zero after all threads have joined means every call's increment was matched by a
		// decrement, including on failure.
		assertEquals(0, client.getInUsed());
	}
}
