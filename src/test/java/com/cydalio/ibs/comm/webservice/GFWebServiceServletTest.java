/*
 * Starts Jetty once per class on a free port with the web application folder, copies every log4j
 * root message into a shared list, and calls /services/ over HTTP with SOAP POSTs and plain GETs.
 * Helpers build gateway-shaped envelopes, return status and body, pull gateway:field pairs out of
 * replies and search the logged lines. The tests cover replies, WSDL and the service list, SOAP
 * faults, and a session kept from signOn to signOff.
 */
package com.cydalio.ibs.comm.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in web application (web.xml, flows and services) in an embedded Jetty, as mvn jetty:run
 * serves it, called over HTTP.
 */
public class GFWebServiceServletTest {

	/**
	 * Shared by every test; started in start and stopped in stop.
	 */
	private static Server server;

	/**
	 * Ends in /services/, so call appends the service path directly.
	 */
	private static String base;

	/**
	 * Written by the appender on server threads and read on the test thread, so all access
	 * synchronizes on the list. It is never cleared, so lines from earlier tests stay searchable.
	 */
	private static final List<String> logged = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 takes a free port; the real one is read from the first connector after start.
		server = new Server(0);
		WebAppContext webApp = new WebAppContext("stubs/perbank/WebContent", "/");
		// Classes from the test class path are loaded first, so the web application and this test
		// share them.
		webApp.setParentLoaderPriority(true);
		server.setHandler(webApp);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/services/";
		// Keeps each rendered message; requiresLayout returns false because no layout formats
		// them.
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				synchronized (logged) {
					logged.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** Status, then the body. */
	private static String[] call(String path, String soap) throws Exception {
		// A null soap makes a GET; otherwise the text is posted as UTF-8 text/xml.
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		if (soap != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = c.getOutputStream();
			out.write(soap.getBytes("UTF-8"));
			out.close();
		}
		int status = c.getResponseCode();
		// HttpURLConnection throws from getInputStream for statuses of 400 and up, so their body
		// is read from the error stream.
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Bytes are gathered first and decoded as UTF-8 once, so multibyte characters are never
		// split.
		for (int b; (b = in.read()) != -1;) {
			body.write(b);
		}
		return new String[] { String.valueOf(status), body.toString("UTF-8") };
	}

	/** A request in the gateway's shape. */
	private static String[] post(String service, String tradeCode, String body) throws Exception {
		// The trade code goes in GatewayHead and the body inside NoAS400.
		return call(service, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Header>"
				+ "<gateway:GatewayHead xmlns:gateway=\"urn:gateway\"><gateway:tradeCode>" + tradeCode
				+ "</gateway:tradeCode></gateway:GatewayHead></soapenv:Header><soapenv:Body>"
				+ "<gateway:NoAS400 xmlns:gateway=\"urn:gateway\">" + body + "</gateway:NoAS400></soapenv:Body></soapenv:Envelope>");
	}

	/** The reply's gateway:fields as name=value, in order. */
	private static String fields(String reply) {
		// A field with an empty value still matches, giving name=; a field holding child elements
		// does not. For example <gateway:field name="acctNo">6222001< gives acctNo=6222001.
		Matcher m = Pattern.compile("<gateway:field name=\"([^\"]*)\">([^<]*)<").matcher(reply);
		StringBuffer buf = new StringBuffer();
		while (m.find()) {
			buf.append(buf.length() == 0 ? "" : ",").append(m.group(1)).append('=').append(m.group(2));
		}
		return buf.toString();
	}

	/**
	 * Returns the first logged line containing text, or null; lines from every test run so far are
	 * searched.
	 */
	private static String logLine(String text) {
		synchronized (logged) {
			for (String line : logged) {
				if (line.contains(text)) {
					return line;
				}
			}
		}
		return null;
	}

	@Test
	public void postRunsTheOperationAndRepliesWithItsOutputFields() throws Exception {
		String[] reply = post("account", "QRY001", "<gateway:field name=\"ACCT_NO\">6222001</gateway:field>"
				+ "<gateway:field name=\"amount\">0012.50</gateway:field><queryBalanceiList>"
				+ "<queryBalanceiListItemRef><subAcct>01</subAcct><balance>5.00</balance></queryBalanceiListItemRef>"
				+ "<queryBalanceiListItemRef><subAcct>02</subAcct><balance>7.50</balance></queryBalanceiListItemRef>"
				+ "</queryBalanceiList>");

		assertEquals(reply[1], "200", reply[0]);
		assertTrue(reply[1], reply[1].contains("<soapenv:Body><gateway:NoAS400><gateway:field"));
		// amount 0012.50 comes back as 12.50, ACCT_NO as acctNo, and the list rows flattened in
		// order.
		assertEquals("acctNo=6222001,amount=12.50,subAcct=01,balance=5.00,subAcct=02,balance=7.50", fields(reply[1]));
		// the flow logs while the request runs, the servlet logs the reply after it
		assertTrue(logLine("runs operation [queryBalance]").matches("WS-\\[HST:[^,]*,user:-,BIZ:account\\] Flow .*"));
		assertTrue(logLine("Reply SOAP Message").startsWith("Reply"));
	}

	@Test
	public void getReturnsTheFlowsWsdlOrTheServiceList() throws Exception {
		String[] wsdl = call("account", null);
		assertEquals("200", wsdl[0]);
		assertTrue(wsdl[1], wsdl[1].contains("\"queryBalance\""));
		assertTrue(wsdl[1].contains("<soap:address location=\"" + base + "account\"/>"));

		String list = call("", null)[1];
		// Each of the four service names must appear as link text.
		for (String service : new String[] { "account", "history", "signOn", "signOff" }) {
			assertTrue(list, list.contains(">" + service + "</a>"));
		}
		assertTrue(list.contains("<td>Sign on: opens a session</td>"));
		// the path asked goes into the links as text
		assertTrue(call("R&D/", null)[1].contains("<a href=\"/services/R&amp;D//account\">"));
	}

	@Test
	public void aFlowErrorIsReportedInANormalReply() throws Exception {
		String[] reply = post("account", "RVS001", "<gateway:field name=\"ACCT_NO\">6222001</gateway:field>");
		assertEquals("200", reply[0]);
		// Status stays 200; the error shows as hostReturnCode and hostReturnMessage after the
		// echoed acctNo.
		assertEquals("acctNo=6222001,hostReturnCode=E1001,hostReturnMessage=original transaction not found", fields(reply[1]));
	}

	/**
	 * A fault is status 500 with faultcode Exception and the expected message as faultstring.
	 */
	private static void assertFault(String message, String[] reply) {
		assertEquals(reply[1], "500", reply[0]);
		assertTrue(reply[1], reply[1].contains("<faultcode>Exception</faultcode><faultstring>" + message + "</faultstring>"));
	}

	@Test
	public void refusedRequestsGetASoapFault() throws Exception {
		String acct = "<gateway:field name=\"ACCT_NO\">6222001</gateway:field>";
		// In order: an unknown service, an unknown trade code (the operation resolves to null), a
		// service not enabled for access, and an unknown session.
		assertFault("WebService named nosuch not found!", post("nosuch", "RVS001", acct));
		assertFault("No operation [null] in flow [accountFlow]", post("account", "XXX001", acct));
		assertFault("WebService named history not enabled to access!", post("history", "RVS001", acct));
		assertFault("session time out or not established!", post("signOff", "SGN002", "<sessionId>nosuch</sessionId>"));
	}

	@Test
	public void aSessionOpensOnSignOnAndEndsOnSignOff() throws Exception {
		String[] signOn = post("signOn", "SGN001", "<gateway:field name=\"userId\">u1</gateway:field>");
		// The session id is whatever word characters the server returns; group 1 carries it into
		// signOff.
		Matcher id = Pattern.compile("userId=u1,sessionId=(\\w+)").matcher(fields(signOn[1]));
		assertTrue(signOn[1], id.matches());

		String[] signOff = post("signOff", "SGN002", "<sessionId>" + id.group(1) + "</sessionId>");
		assertEquals("200", signOff[0]);
		assertEquals("userId=u1", fields(signOff[1]));
		assertTrue(logLine("runs operation [signOff]").startsWith("WS-[HST:"));
		// The log tag carries the session's user u1, while the sessionless account call logs
		// user:-.
		assertTrue(logLine("runs operation [signOff]").contains(",user:u1,BIZ:signOff]"));

		// The same id is refused after signOff, so signOff ends the session.
		assertFault("session time out or not established!", post("signOff", "SGN002", "<sessionId>" + id.group(1) + "</sessionId>"));
	}
}
