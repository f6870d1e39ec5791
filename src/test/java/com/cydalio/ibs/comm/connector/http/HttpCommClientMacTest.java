package com.cydalio.ibs.comm.connector.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

import stubs.hosts.GatewayHost;
import stubs.hosts.HsmTsHost;

import com.cydalio.ibs.comm.util.password.hsmsecurity;
import com.ecc.comm.CommException;
import com.ecc.comm.http.HttpCommService;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.FormatException;

/**
 * The MAC sample INQ204 through bean DG as commClient.xml configures it (macVerifyMapping,
 * cb_hsmsecurity), against the gateway and HSM stand-ins on free ports.
 */
public class HttpCommClientMacTest {

	/**
	 * Relative to the working directory, so the tests expect to run from a folder beside perbank.
	 */
	private static final String COMM = "file:../perbank/WebContent/WEB-INF/comm/";

	private GatewayHost gateway = new GatewayHost();

	private HsmTsHost hsm = new HsmTsHost();

	private GenericApplicationContext beans = new GenericApplicationContext();

	private int gatewayPort;

	private String sent;

	@Before
	public void start() throws Exception {
		// Port 0 asks for any free port; start returns the port actually bound, which later goes
		// into the service URL.
		gatewayPort = gateway.start(0);
		new XmlBeanDefinitionReader(beans).loadBeanDefinitions(COMM + "request/counterGateway/INQ204.xml", COMM + "commClient.xml");
		beans.getBeanDefinition("cb_hsmsecurity").getConstructorArgumentValues().getGenericArgumentValues().get(1).setValue(String.valueOf(hsm.start(0)));
		beans.refresh();
	}

	@After
	public void stop() throws Exception {
		beans.close();
		gateway.stop();
		hsm.stop();
	}

	/** Sends INQ204, recording the request; a non-null tamper replaces the reply's MACValue. */
	private Context send(final String tamper) throws CommException {
		HttpCommService service = new HttpCommService() {
			public String send(String msg, int timeout) throws IOException {
				sent = msg;
				String reply = super.send(msg, timeout);
				// Group 1 keeps the MACValue tag and only the word characters after it are
				// swapped, e.g. name="MACValue">1A2B3C4D becomes name="MACValue">00000000.
				return tamper == null ? reply : reply.replaceFirst("(name=\"MACValue\">)\\w*", "$1" + tamper);
			}
		};
		service.setUrl("http://127.0.0.1:" + gatewayPort + "/gateway");
		HttpCommClient dg = (HttpCommClient) beans.getBean("DG");
		dg.setHttpServices(Collections.singletonList(service));
		KeyedCollection data = new KeyedCollection();
		data.put("trxCode", "INQ204");
		// The sample request fields come from the messageINQ204 bean and are added next to
		// trxCode.
		data.putAll((Map) beans.getBean("messageINQ204"));
		Context ctx = new Context();
		ctx.setDataElement(data);
		dg.sendAndWait(ctx, "INQ204", 5000);
		return ctx;
	}

	@Test
	public void macIsAddedBeforeSendingAndTheReplyMacVerifies() throws Exception {
		// The expected MAC comes from the same HSM bean, computed on the known MAC input, so no
		// MAC value is hard-coded.
		Context ctx = send(null);
		// channel prefix (cb_*), then the INQ204_send fields padded to their macLenth
		String mac = ((hsmsecurity) beans.getBean("cb_hsmsecurity")).entryDataToMac("IBS1NIBS6225680000000001    001", new Context());
		assertTrue(sent, sent.contains("<gateway:field name=\"ZJMAC\">" + mac + "</gateway:field>"));
		// The reply's MACValue is checked against the first eight characters of that MAC.
		assertEquals(mac.substring(0, 8), ctx.get("MACValue"));
	}

	@Test
	public void tamperedReplyMacFailsWith302() throws Exception {
		try {
			// Eight zeros replace the reply's MAC, so verification fails; the CommException's
			// cause is a FormatException with code 302.
			send("00000000");
			fail();
		} catch (CommException e) {
			assertEquals(302, ((FormatException) e.getCause()).getCode());
		}
	}

	@Test
	public void transactionOutsideTheMappingSendsAnEmptyZjmac() throws Exception {
		((Map) beans.getBean("macVerifyMapping")).remove("INQ204");
		assertEquals("01", send(null).get("hostReturnCode"));
		assertTrue(sent, sent.contains("<gateway:field name=\"ZJMAC\"></gateway:field>"));
	}
}
