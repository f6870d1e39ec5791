/*
 * Checks that the mock TCP/IP client answers transaction 2900 by merging the Spring map bean
 * mock2900 into the request context. It also checks how the map's values are converted: a plain
 * entry stays a string, a list of maps becomes an IndexedCollection of KeyedCollections, and a
 * nested map becomes a KeyedCollection.
 */
package com.cydalio.ibs.comm.connector.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;

public class MockTcpIpCommClientTest {

	@Test
	public void repliesWithTheMockBeanAsContextData() throws Exception {
		// The context holds the client bean UFT and a util:map named after transaction code 2900;
		// the test sends 2900 and expects the map's entries to come back as context data.
		String xml = "<beans xmlns=\"http://www.springframework.org/schema/beans\""
				+ " xmlns:util=\"http://www.springframework.org/schema/util\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\""
				+ "http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd "
				+ "http://www.springframework.org/schema/util http://www.springframework.org/schema/util/spring-util.xsd\">"
				+ "<bean id=\"UFT\" class=\"com.cydalio.ibs.comm.connector.mock.MockTcpIpCommClient\"/>"
				+ "<util:map id=\"mock2900\"><entry key=\"responseCode\" value=\"00\"/>"
				+ "<entry key=\"rows\"><list><map><entry key=\"no\" value=\"1\"/></map><map><entry key=\"no\" value=\"2\"/></map></list></entry>"
				+ "<entry key=\"head\"><map><entry key=\"flag\" value=\"Y\"/></map></entry>"
				+ "</util:map></beans>";
		GenericXmlApplicationContext spring = new GenericXmlApplicationContext(new ByteArrayResource(xml.getBytes()));
		Context ctx = new Context();
		KeyedCollection data = new KeyedCollection();
		data.put("accountNo", "622568");
		// accountNo is put in before the call so the test can show that request data survives
		// alongside the mocked reply.
		ctx.setDataElement(data);

		((MockTcpIpCommClient) spring.getBean("UFT")).sendAndWait(ctx, "2900", 1000);

		// The mock adds its fields to the existing data rather than replacing it, so the request's
		// accountNo is still readable afterwards.
		assertEquals("622568", ctx.get("accountNo"));
		assertEquals("00", ctx.get("responseCode"));
		// The two-map list arrives as an IndexedCollection; index 1 holds the second map, whose
		// "no" is "2".
		IndexedCollection rows = (IndexedCollection) ctx.get("rows");
		assertEquals(2, rows.size());
		assertEquals("2", ((KeyedCollection) rows.get(1)).get("no"));
		// The collection's own data element must also be a KeyedCollection, matching the row type
		// of the list.
		assertTrue(rows.getDataElement() instanceof KeyedCollection);
		// The nested head map becomes a KeyedCollection that can be read by key.
		assertEquals("Y", ((KeyedCollection) ctx.get("head")).get("flag"));
		spring.close();
	}
}
