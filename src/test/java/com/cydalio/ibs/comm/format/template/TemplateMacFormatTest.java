/*
 * Runs TemplateMacFormat.getMacValue with an hsmsecurity client talking to a local HsmTsHost, and
 * a Spring context that holds the MAC mapping for channel T1 and the two hsmsecurity beans. With a
 * define that has no fields, the result must equal hsmsecurity's MAC over the prefix string given
 * in each assertion, and that prefix changes once srcChannel is MB.
 */
package com.cydalio.ibs.comm.format.template;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

import stubs.hosts.HsmTsHost;

import com.cydalio.ibs.comm.util.password.hsmsecurity;
import com.ecc.emp.core.Context;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.define.FormatMap;

public class TemplateMacFormatTest {

	@Test
	public void macInputStartsWithTheChannelFieldsFromProperties() throws Exception {
		HsmTsHost host = new HsmTsHost();
		// start(0) lets the host take a free port and returns it, so runs do not depend on a fixed
		// port.
		hsmsecurity hsm = new hsmsecurity("127.0.0.1", host.start(0));
		try {
			StaticApplicationContext app = new StaticApplicationContext();
			// T1 maps to true; refresh must follow all registrations, because the context cannot
			// serve beans before it is refreshed.
			app.getBeanFactory().registerSingleton("macVerifyMapping", Collections.singletonMap("T1", "true"));
			app.getBeanFactory().registerSingleton("cb_hsmsecurity", hsm);
			app.getBeanFactory().registerSingleton("mb_hsmsecurity", hsm);
			app.refresh();
			FormatDefine define = new FormatDefine();
			// An empty FormatMap adds no data fields, so the MAC input is the channel prefix
			// alone.
			define.setFormatField(new FormatMap());

			Context context = new Context();
			assertEquals(hsm.entryDataToMac("IBS1NIBS", context),
					TemplateMacFormat.getMacValue(define, define, "T1", context, app));
			// srcChannel MB switches the prefix the MAC is taken over.
			context.put("srcChannel", "MB");
			assertEquals(hsm.entryDataToMac("MBS2MBNK", context),
					TemplateMacFormat.getMacValue(define, define, "T1", context, app));
		} finally {
			host.stop();
		}
	}
}
