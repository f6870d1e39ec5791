/*
 * Round-trips a three-entry map through the smsFormatter, loaded from the web application's
 * formatter folder, with the t_natp define from the test resources, and then checks the
 * FormatException codes of two bad unformat calls. The expected bytes are built by hand with
 * DataOutputStream, so the wire layout is pinned: the pkgSequence bytes as given, then for each
 * field a two-byte big-endian name length and the name, followed by a two-byte value length and
 * the value.
 */
package com.cydalio.ibs.comm.format.natp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;

import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatException;
import com.ecc.format.loader.FormatLoader;

public class NatpStringTest {

	@Test
	public void smsFormatterWritesAndReadsNatpFields() throws Exception {
		FormatLoader loader = new FormatLoader();
		loader.loadFormatters("stubs/perbank/WebContent/WEB-INF/comm/format/formatter");
		loader.loadFormatDefines("src/test/resources/format/define");
		AbstractFormatter sms = loader.getFormatter("smsFormatter");
		KeyedCollection data = new KeyedCollection();
		data.put("pkgSequence", new byte[] { 0x00, 0x01 });
		data.put("MOBILE", "13800");
		data.put("CONTENT", "你好");
		byte[] msg = (byte[]) sms.format(data, loader.getFormatDefine("t_natp"), loader);

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(expected);
		out.write(new byte[] { 0x00, 0x01 });
		// writeShort emits the high byte first; 6 is the length of MOBILE.
		out.writeShort(6);
		out.writeBytes("MOBILE");
		out.writeShort(5);
		out.writeBytes("13800");
		out.writeShort(7);
		out.writeBytes("CONTENT");
		// 4 is the GBK byte count of the two characters, not their character count of 2, so value
		// lengths are measured in encoded bytes.
		out.writeShort(4);
		out.write("你好".getBytes("GBK"));
		assertArrayEquals(expected.toByteArray(), msg);

		KeyedCollection back = new KeyedCollection();
		sms.unformat(msg, back, loader.getFormatDefine("t_natp"), loader);
		assertEquals("13800", back.get("MOBILE"));
		assertEquals("你好", back.get("CONTENT"));

		// Each row holds the input, the define to unformat with and the expected code: the whole
		// message under t_natp_other gives 201, and the message cut by its last byte under t_natp
		// gives 200.
		Object[][] errors = { { msg, "t_natp_other", 201 }, { Arrays.copyOf(msg, msg.length - 1), "t_natp", 200 } };
		for (int i = 0; i < errors.length; i++) {
			try {
				sms.unformat(errors[i][0], new KeyedCollection(), loader.getFormatDefine((String) errors[i][1]), loader);
				// Reached only when unformat returns normally; fail throws an AssertionError,
				// which the catch below does not take.
				fail("no error " + errors[i][2]);
			} catch (FormatException e) {
				assertEquals(errors[i][2], e.getCode());
			}
		}
	}
}
