package com.cydalio.ibs.comm.connector.tcpip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang.ArrayUtils;
import org.junit.Test;

import stubs.hosts.TcpHost;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;

public class GFTCPIPCommClientTest {

	static GFTCPIPCommClient client(int port) {
		GFConnectToHost host = new GFConnectToHost();
		host.setHostAddr("127.0.0.1");
		host.setPort(port);
		host.setCommProcessor(new GFCommProcessorImpl());
		host.setPackageIdentity(new PackageIdentity());
		GFTCPIPCommClient client = new GFTCPIPCommClient();
		client.setConnectToHost(Collections.singletonList(host));
		return client;
	}

	/** A host that answers each 16-byte request with a package of another identity, then the echo. */
	@Test
	public void replyWithWrongIdentityIsSkippedAndTimesOut() throws Exception {
		TcpHost host = new TcpHost() {
			protected void serve(Socket socket) throws IOException {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				byte[] request = new byte[16];
				while (true) {
					in.readFully(request);
					byte[] reply = Arrays.copyOf(request, 2048);
					byte[] other = reply.clone();
					other[4]++;
					out.write(other);
					out.write(reply);
				}
			}
		};
		GFTCPIPCommClient client = client(host.start(0));
		try {
			byte[] request = "0000ID000001body".getBytes();
			byte[] reply = client.sendAndWait(ArrayUtils.subarray(request, 4, 12), request, 2000);
			assertArrayEquals(request, ArrayUtils.subarray(reply, 0, 16));
			try {
				client.sendAndWait("ID000002".getBytes(), request, 300);
				fail("a reply of another identity was taken");
			} catch (CommException e) {
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void maxConnectionRefusesPastLimitWithListenPorts() throws Exception {
		GFTCPIPCommClient client = client(1);
		client.setListenPort(Collections.singletonList("7002"));
		client.setMaxConnection(0);
		try {
			client.sendAndWait(new Context(), "2900", 1000);
			fail("past maxConnection");
		} catch (CommException e) {
			assertEquals("TCPIP 已达到最大连接数", e.getMessage());
		}
		assertEquals(0, client.getInUsed());
	}
}
