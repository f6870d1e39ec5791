/*
 * Runs the two castor sample programs with System.out redirected into a buffer, then searches the
 * printed XML for a class map followed by an empty head define, an AS400 body field and the end of
 * a NoAS400 body.
 */
package com.cydalio.ibs.comm.castor;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CastorMappingTest {

	@Test
	public void castorTestsPrintTheirSampleXml() throws Exception {
		// The saved stream is put back in finally, so a failing sample does not leave later output
		// going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			com.cydalio.ibs.comm.castor.fixed.Test.main(null);
			com.cydalio.ibs.comm.castor.xml.Test.main(null);
		} finally {
			System.setOut(out);
		}
		String xml = printed.toString();
		assertTrue(xml, xml.contains("<classMap alias=\"list\" className=\"com.ecc.format.define.FormatList\"/>"
				+ "<FormatDefine id=\"head\"><map objectClass=\"com.ecc.emp.data.KeyedCollection\"/></FormatDefine>"));
		assertTrue(xml, xml.contains("<gateway:AS400Body><gateway:field name=\"systemType\">CX20</gateway:field>"));
		assertTrue(xml, xml.contains("<gateway:field name=\"type\">accounts</gateway:field></gateway:NoAS400>"));
	}
}
