/*
 * Feeds hand-built SOAP envelopes through GFSOAPPackage.getOperationId and updateContext into a
 * copy of accountFlow's context, then checks what lands in it. JUnit makes a new instance for each
 * test, so the constructor gives every test a fresh factory, flow and context to change.
 */
package com.cydalio.ibs.comm.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;

import com.ecc.emp.component.factory.EMPFlowComponentFactory;
import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.flow.EMPBusinessLogic;

/**
 * Request fields into a flow context, with the shipped webservice.properties and flows.xml.
 */
public class GFSOAPPackageTest {

	private final GFSOAPPackage soap;

	private final EMPBusinessLogic flow;

	/**
	 * A clone, so the tests change it and not the flow's own context.
	 */
	private final Context context;

	public GFSOAPPackageTest() throws Exception {
		soap = new GFSOAPPackage();
		EMPFlowComponentFactory factory = new EMPFlowComponentFactory();
		factory.setRootContextName("root");
		factory.initializeComponentFactory("soapPackageTest", "stubs/perbank/WebContent/WEB-INF/webservice/flows.xml");
		flow = (EMPBusinessLogic) factory.getEMPFlow("accountFlow");
		// The factory's data type definitions must be set before any update.
		soap.setDataTypeDefs(factory.getDataTypeDefine());
		context = (Context) flow.getContext().clone();
	}

	/**
	 * Wraps header and body in a SOAP 1.1 envelope as UTF-8, parses it with SAAJ with no MIME
	 * headers, lets GFSOAPPackage take the operation id from the message and fills the context
	 * with the flow's input definition for that operation.
	 */
	private void update(String header, String body) throws Exception {
		SOAPMessage msg = MessageFactory.newInstance().createMessage(null, new ByteArrayInputStream(
				("<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Header>" + header
						+ "</e:Header><e:Body>" + body + "</e:Body></e:Envelope>").getBytes("UTF-8")));
		String op = soap.getOperationId(msg);
		soap.updateContext(msg, context, flow.getInput(op), op);
	}

	private void update(String body) throws Exception {
		// The default header carries tradeCode QRY001, and the body goes inside a b element.
		update("<h><tradeCode>QRY001</tradeCode></h>", "<b>" + body + "</b>");
	}

	@Test
	public void mappedSourceFieldWinsAndRowsFollowTheListsOwnRows() throws Exception {
		IndexedCollection list = (IndexedCollection) context.getDataElement("iList");
		// A clone of the list's template element, given subAcct 00 and added before the request,
		// shows that request rows are appended after existing rows.
		KeyedCollection earlier = (KeyedCollection) list.getDataElement().clone();
		earlier.put("subAcct", "00");
		list.addDataElement(earlier);

		// acctNo is not the mapped name and is ignored, and a second ACCT_NO follows the first.
		update("<f name=\"acctNo\">not mapped</f><f name=\"ACCT_NO\">6222001</f><f name=\"ACCT_NO\">second</f>"
				+ "<queryBalanceiList><queryBalanceiListItemRef><subAcct>01</subAcct><balance>5.00</balance></queryBalanceiListItemRef>"
				+ "<queryBalanceiListItemRef><subAcct>02</subAcct></queryBalanceiListItemRef></queryBalanceiList>");

		// The first ACCT_NO is kept; neither the literal acctNo nor the later ACCT_NO replaces it.
		assertEquals("6222001", context.getDataValue("acctNo"));
		// One existing row plus two from the request gives 3.
		assertEquals(3, list.size());
		assertEquals("00", ((KeyedCollection) list.get(0)).get("subAcct"));
		assertEquals("5.00", ((KeyedCollection) list.get(1)).get("balance"));
		assertEquals("02", ((KeyedCollection) list.get(2)).get("subAcct"));
		// The second request row had no balance and does not inherit the first row's 5.00.
		assertNull(((KeyedCollection) list.get(2)).get("balance"));
		// The template element stays untouched while rows are filled.
		assertNull(((KeyedCollection) list.getDataElement()).get("subAcct"));
	}

	@Test
	public void anIndentedRequestAndAnEmptyRowFieldAreRead() throws Exception {
		// Whitespace between elements must not be read as fields, and the empty balance element
		// yields an empty string rather than null.
		update("\n  <h>\n    <tradeCode>QRY001</tradeCode>\n  </h>\n", "\n  <b>\n    <f name=\"ACCT_NO\">6222001</f>\n"
				+ "    <queryBalanceiList><queryBalanceiListItemRef><subAcct>01</subAcct><balance/></queryBalanceiListItemRef>"
				+ "</queryBalanceiList>\n  </b>\n");
		assertEquals("6222001", context.getDataValue("acctNo"));
		assertEquals("", ((KeyedCollection) ((IndexedCollection) context.getDataElement("iList")).get(0)).get("balance"));
	}

	@Test
	public void aRowWithoutARequiredFieldIsRefused() throws Exception {
		try {
			update("<f name=\"ACCT_NO\">6222001</f><queryBalanceiList><queryBalanceiListItemRef><balance>5.00</balance>"
					+ "</queryBalanceiListItemRef></queryBalanceiList>");
			fail();
		} catch (EMPException e) {
			// The message text is compared exactly, so rewording it breaks this test.
			assertEquals("Required field [subAcct] not set!", e.getMessage());
		}
	}
}
