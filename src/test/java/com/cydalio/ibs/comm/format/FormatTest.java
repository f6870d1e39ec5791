/*
 * Tests the EBCDIC formatter and the SOAP unformatter against formatter configuration from the
 * stub perbank tree and format definitions from the test resources. The tests cover a full format
 * and unformat round trip with a body definition and lists, packed and zoned negative decimals,
 * filters that stop unformatting after a failing reply code, and collection of repeated SOAP LIST
 * fields into one list.
 */
package com.cydalio.ibs.comm.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.loader.FormatLoader;

public class FormatTest {

	private FormatLoader loader = new FormatLoader();

	private AbstractFormatter ebcdic;

	public FormatTest() {
		// The loader is filled in the constructor, so each test gets its own formatters and
		// definitions.
		loader.loadFormatters("stubs/perbank/WebContent/WEB-INF/comm/format/formatter");
		loader.loadFormatDefines("src/test/resources/format/define");
		ebcdic = loader.getFormatter("ebcdicFormatter");
	}

	private static Map row(String key, String value) {
		Map row = new HashMap();
		row.put(key, value);
		return row;
	}

	private KeyedCollection unformat(byte[] reply, String define) throws Exception {
		KeyedCollection data = new KeyedCollection();
		// bodyDefine is set before unformatting because the head definition reads it to choose the
		// body section.
		data.put("bodyDefine", "t_body");
		ebcdic.unformat(reply, data, loader.getFormatDefine(define), loader);
		return data;
	}

	@Test
	public void roundTripsAnEbcdicMessageWithBodyDefineAndLists() throws Exception {
		Map in = new HashMap();
		in.put("msgType", "0200");
		in.put("amount", "12.5");
		in.put("memo", "中文");
		in.put("bodyDefine", "t_body");
		in.put("count", "3");
		in.put("turnPageBeginPos", "1");
		in.put("iRows", Arrays.asList(row("acct", "A1"), row("acct", "B2"), row("acct", "C3")));
		in.put("iList", Arrays.asList(row("no", "X1"), row("no", "Y2")));
		KeyedCollection data = new KeyedCollection();
		data.putAll(in);
		// The encoded message, read back as IBM935, shows the layout: amount "12.5" becomes the
		// zero-padded 0000001250 with two implied decimals, and memo is padded with spaces. Count
		// and start position come next as "03" and "01", then two acct cells three wide ("A1 ",
		// "B2 "), then the two iList values.
		byte[] msg = (byte[]) ebcdic.format(data, loader.getFormatDefine("t_head"), loader);
		// YHTListSizeProvider: count - turnPageBeginPos = 2 rows of iRows
		assertEquals("02000000001250中文    0301A1 B2 X1Y2", new String(msg, "x-IBM935"));

		// Twenty trailing EBCDIC spaces (0x40) after the message must be ignored when reading it
		// back.
		byte[] reply = Arrays.copyOf(msg, msg.length + 20);
		Arrays.fill(reply, msg.length, reply.length, (byte) 0x40);
		KeyedCollection out = unformat(reply, "t_head");
		assertEquals("0200", out.get("msgType"));
		// The implied decimals are restored on the way back, so "12.5" returns as "12.50" and
		// count keeps its two-digit form "03".
		assertEquals("12.50", out.get("amount"));
		assertEquals("中文", out.get("memo"));
		assertEquals("03", out.get("count"));
		List rows = (List) out.get("iRows");
		assertEquals(2, rows.size());
		assertEquals("B2", ((Map) rows.get(1)).get("acct"));
		List noName = (List) out.get("iList");
		assertEquals(2, noName.size());
		assertEquals("Y2", ((Map) noName.get(1)).get("no"));
	}

	@Test
	public void decodesCompressedAndMinusDecimals() throws Exception {
		byte[] zoned = "0012J".getBytes("x-IBM935");
		byte[] reply = new byte[13 + zoned.length];
		// Ten packed-decimal bytes hold 19 digits, and the final D nibble marks the value
		// negative.
		System.arraycopy(HexFormat.of().parseHex("1234567890123456789D"), 0, reply, 0, 10);
		System.arraycopy(zoned, 0, reply, 10, zoned.length);
		// In EBCDIC "J" is the zone for negative with digit 1, so zoned "0012J" reads as -00121,
		// which with two decimals is -1.21.
		reply[10 + zoned.length] = 0x02;
		reply[11 + zoned.length] = 0x01;
		reply[12 + zoned.length] = 0x2C;
		KeyedCollection out = unformat(reply, "t_decimals");
		// more digits than a double holds
		assertEquals("-12345678901234567.89", out.get("balance"));
		assertEquals("-1.21", out.get("debt"));
		assertEquals("0.12", out.get("fee"));
	}

	@Test
	public void filtersStopAFailedReplyAtTheirSection() throws Exception {
		// Each row gives a definition, a failing reply code and a passing reply code.
		String[][] cases = { { "t_approve", "05", "00" }, { "t_gateway", "0096", "0000" },
				{ "t_yht", "12345B", "12345A" } };
		// A failing code stops unformatting before the tail section, so tail is absent; with a
		// passing code the following "TL" is read into tail.
		for (int i = 0; i < cases.length; i++) {
			// without the stop, the missing tail would fail the unformat
			assertNull(unformat(cases[i][1].getBytes("x-IBM935"), cases[i][0]).get("tail"));
			assertEquals("TL", unformat((cases[i][2] + "TL").getBytes("x-IBM935"), cases[i][0]).get("tail"));
		}
	}

	@Test
	public void soapUnformatterFillsFieldsHeaderAndJJList() throws Exception {
		// The reply has gwErrorCode in the SOAP header, a host return code, and two LIST fields
		// separated by an unrelated field.
		String reply = "<soapenv:Envelope xmlns:soapenv=\"urn:soap\" xmlns:gateway=\"urn:gw\"><soapenv:Header>"
				+ "<gateway:head><gateway:gwErrorCode>01</gateway:gwErrorCode></gateway:head></soapenv:Header>"
				+ "<soapenv:Body><gateway:NoAS400><gateway:field name=\"hostReturnCode\">0000</gateway:field>"
				+ "<gateway:field name=\"LIST\"><gateway:field name=\"fundCode\">F1</gateway:field></gateway:field>"
				+ "<gateway:field name=\"other\">x</gateway:field>"
				+ "<gateway:field name=\"LIST\"><gateway:field name=\"fundCode\">F2</gateway:field></gateway:field>"
				+ "</gateway:NoAS400></soapenv:Body></soapenv:Envelope>";
		KeyedCollection data = new KeyedCollection();
		loader.getFormatter("soapUnformatterJJ").unformat(reply, data, loader.getFormatDefine("t_xml"), loader);
		assertEquals("01", data.get("gwErrorCode"));
		assertEquals("0000", data.get("hostReturnCode"));
		// Both LIST fields are gathered into iFundInfo in order, even though another field lies
		// between them.
		List rows = (List) data.get("iFundInfo");
		assertEquals(2, rows.size());
		assertEquals("F2", ((Map) rows.get(1)).get("fundCode"));
	}
}
