/*
 * Runs WY0001 through MockHttpCommClient without a network call: the client takes the web root
 * from the servlet request in the context, reads the recorded reply from under it, and unpacks it
 * through CMSDocument and the format loader as it would a real reply.
 */
package com.cydalio.ibs.comm.connector.mock;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.cydalio.ibs.comm.document.CMSDocument;
import com.cydalio.ibs.comm.document.Document;
import com.cydalio.ibs.comm.format.loader.GFFormatLoader;
import com.cydalio.ibs.comm.util.SystemStatus;
import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPConstance;
import com.ecc.emp.data.KeyedCollection;

public class MockHttpCommClientTest {

	@Test
	public void answersFromTheRecordedReplyUnderTheServletsWebRoot() throws Exception {
		final String webRoot = new File("../perbank/WebContent").getCanonicalPath();
		// A dynamic proxy stands in for the servlet request: getRealPath returns the canonical web
		// root whatever its argument, and every other method returns null, so a call to a method
		// returning a primitive would throw NullPointerException.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getRealPath".equals(method.getName()) ? webRoot : null;
					}
				});
		GFFormatLoader loader = new GFFormatLoader();
		loader.init();
		CMSDocument doc = new CMSDocument();
		doc.setSystemStatus(new SystemStatus());
		MockHttpCommClient mock = new MockHttpCommClient();
		mock.setFormatLoader(loader);
		mock.setTransactionMapping(Collections.singletonMap("WY0001", (Document) doc));
		KeyedCollection data = new KeyedCollection();
		data.put("trxCode", "WY0001");
		data.put("sysCode", "XD");
		// The request is stored in the data under EMPConstance.SERVLET_REQUEST so the mock can
		// find it in the context.
		data.put(EMPConstance.SERVLET_REQUEST, request);
		Context ctx = new Context();
		ctx.setDataElement(data);

		mock.sendAndWait(ctx, "WY0001", 1000);

		// response/gw/WY0001.xml holds a reply the gateway stand-in gave
		assertEquals("01", ctx.get("hostReturnCode"));
		// These values come from the recorded reply alone, since nothing in the request data sets
		// them.
		assertEquals("1013244", ctx.get("customerNo"));
		assertEquals("", ctx.get("gwErrorMessage"));
	}
}
