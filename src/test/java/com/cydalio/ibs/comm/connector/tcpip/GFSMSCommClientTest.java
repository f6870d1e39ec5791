/*
 * Runs transaction SS001 end to end through the SMS client bean and the message bean exactly as
 * the web application's Spring files define them. Only the host list is replaced, with a stub SMS
 * platform on a free port reached through a GFConnectToHost that uses the SMS processor and a
 * PackageIdentity.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;

import stubs.hosts.SmsHost;

import com.cydalio.ibs.comm.connector.natp.GFSMSCommProcessorImpl;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

public class GFSMSCommClientTest {

	/** Bean SMS and messageSS001 as the web application configures them, on a free port. */
	@Test
	public void ss001RoundTripsThroughTheSmsPlatform() throws Exception {
		SmsHost host = new SmsHost();
		GFConnectToHost to = new GFConnectToHost();
		to.setHostAddr("127.0.0.1");
		to.setPort(host.start(0));
		to.setCommProcessor(new GFSMSCommProcessorImpl());
		to.setPackageIdentity(new PackageIdentity());
		// The paths are relative to the working directory and reach into the sibling perbank
		// project, so the test must run from this project's root.
		FileSystemXmlApplicationContext beans = new FileSystemXmlApplicationContext(
				"../perbank/WebContent/WEB-INF/comm/request/sms/SS001.xml", "../perbank/WebContent/WEB-INF/comm/commClient.xml");
		try {
			GFSMSCommClient sms = (GFSMSCommClient) beans.getBean("SMS");
			// Replacing the configured host list keeps the real bean definitions while sending
			// traffic to the stub.
			sms.setConnectToHost(Collections.singletonList(to));
			KeyedCollection data = new KeyedCollection();
			data.put("trxCode", "SS001");
			// The message bean is a map of request fields, copied over the trxCode put in just
			// before.
			data.putAll((Map) beans.getBean("messageSS001"));
			Context context = new Context();
			context.setDataElement(data);
			// A return code of "0000" with message "OK" marks a successful round trip.
			sms.sendAndWait(context, "SS001", 5000);
			assertEquals("0000", context.get("hostReturnCode"));
			assertEquals("OK", context.get("hostErrorMessage"));
		} finally {
			beans.close();
			host.stop();
		}
	}
}
