/*
 * Tests the log interceptor by swapping its Log for one that records each content string in
 * written, then driving it through checkAccess, ConnectorLog calls and endAccess. checkAccess with
 * a context and a business id opens a request, messages logged while it is open get a prefix built
 * from the log fields, and after endAccess they are no longer written. The @After hook calls
 * endAccess so a request opened by one test does not stay open for the next.
 */
package com.cydalio.ibs.comm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.ecc.emp.core.Context;
import com.ecc.emp.log.Log;

public class ConnectorLogInterceptorTest {

	private final List<String> written = new ArrayList<String>();

	private final ConnectorLogInterceptor interceptor = new ConnectorLogInterceptor();

	public ConnectorLogInterceptorTest() {
		interceptor.setLog(new Log() {
			public void log(String componentId, int logType, int logLevel, String content, Throwable t) {
				written.add(content);
			}
		});
	}

	@After
	public void endAccess() {
		interceptor.endAccess(null, 0);
	}

	/**
	 * Each begin turns logging on and puts userId u1 in the context, which is where the userId log
	 * field takes its value.
	 */
	private void begin(String bizId) throws Exception {
		interceptor.setIsLog(true);
		Context ctx = new Context();
		ctx.put("userId", "u1");
		interceptor.checkAccess(ctx, null, bizId);
	}

	@Test
	public void prefixesMessagesOfTheRequestUntilEndAccess() throws Exception {
		ConnectorLogField field = new ConnectorLogField();
		field.setFieldId("userId");
		field.setDisplayName("user");
		interceptor.addLogField(field);
		ConnectorLogField missing = new ConnectorLogField();
		missing.setFieldId("branch");
		missing.setNullValue("-");
		interceptor.addLogField(missing);
		// The branch field has no value in the context, so its null value "-" is printed; the host
		// part is matched loosely with [^,]*.
		begin("t1");

		new ConnectorLog().logInfo("LianaComm", "hello");
		interceptor.endAccess(null, 0);
		new ConnectorLog().logInfo("LianaComm", "after");

		// Only the message between checkAccess and endAccess is written; "after" is dropped.
		assertEquals(1, written.size());
		assertTrue(written.get(0), written.get(0).matches("\\[HST:[^,]*,user:u1,branch:-,BIZ:t1\\] hello"));
	}

	@Test
	public void appendsAZeroPaddedIdPerRequest() throws Exception {
		interceptor.setAppendUniqId(true);
		begin("t1");
		new ConnectorLog().logInfo("LianaComm", "hello");
		// With appendUniqId on, an eight-digit id sits between the prefix and the message.
		assertTrue(written.get(0), written.get(0).matches("\\[HST:[^\\]]*\\] \\d{8} hello"));
	}

	@Test
	public void logTypeRulesFilterBothWays() throws Exception {
		// A business id matching ^t gets the WARNING rule: for t1 with logging off, info is
		// dropped but the warning goes out; with logging on, a warning is kept back and the error
		// goes out. x1 matches no rule, so the on/off switch alone decides: on logs info, off
		// keeps back even an error.
		interceptor.setLogTypeMap(Collections.singletonMap("^t", String.valueOf(ConnectorLog.WARNING)));
		ConnectorLog log = new ConnectorLog();

		begin("t1");
		interceptor.setIsLog(false);
		log.logInfo("c", "info");
		log.logWarning("c", "warning");
		interceptor.setIsLog(true);
		log.logWarning("c", "warning kept back");
		log.logError("c", "error");
		begin("x1");
		log.logInfo("c", "no rule, logged");
		interceptor.setIsLog(false);
		log.logError("c", "no rule, kept back");

		assertEquals(3, written.size());
		assertTrue(written.get(0).endsWith(" warning"));
		assertTrue(written.get(1).endsWith(" error"));
		assertTrue(written.get(2).endsWith(" no rule, logged"));
	}
}
