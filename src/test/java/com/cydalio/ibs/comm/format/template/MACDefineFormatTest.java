/*
 * Checks the string MACDefineFormat.doMACFormat builds from the t_mac define in the test
 * resources, channel T and a context holding two plain fields and a two-row list. The expected
 * value puts amount before accountNo, pads values to widths taken from the define, holds a Z that
 * is not in the data, and carries only the first row's acct.
 */
package com.cydalio.ibs.comm.format.template;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.loader.FormatLoader;

public class MACDefineFormatTest {

	@Test
	public void macInputTakesFlaggedFieldsInMacIndexOrderAndTheFirstListRow() throws Exception {
		FormatLoader loader = new FormatLoader();
		loader.loadFormatDefines("src/test/resources/format/define");
		Map in = new HashMap();
		in.put("accountNo", "AB");
		in.put("amount", "12");
		Map row1 = new HashMap();
		row1.put("acct", "R1");
		Map row2 = new HashMap();
		row2.put("acct", "R2");
		// Two rows are given so that the expected output can show R2 being left out.
		in.put("iRows", Arrays.asList(row1, row2));
		KeyedCollection data = new KeyedCollection();
		data.putAll(in);
		Context context = new Context();
		context.setDataElement(data);
		assertEquals("00012AB    Z R1 ", MACDefineFormat.doMACFormat(loader.getFormatDefine("t_mac"), "T", context));
	}
}
