/*
 * Exercises TemplateFormatter and its helpers against the templates under
 * src/test/resources/Template. The tests cover choosing the request or reply template by
 * channelId, trxCode and isRequest, escaping values, reloading the folder without leaking file
 * handles, keeping non-ASCII template text under GBK, and the hexadecimal references from
 * XMLUtils.GBToUnicode.
 */
package com.cydalio.ibs.comm.format.template;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.FormatContext;
import com.ecc.format.loader.FormatLoader;

public class TemplateFormatterTest {

	@Test
	public void formatsTheHostTemplateOfTheChannelWithEscapedValues() throws Exception {
		FormatLoader loader = new FormatLoader();
		loader.loadFormatters("stubs/perbank/WebContent/WEB-INF/comm/format/formatter");
		TemplateFormatter formatter = (TemplateFormatter) loader.getFormatter("templateFormatter");
		// Template/Host also holds a plain file, readme.txt
		formatter.init("src/test/resources/Template");
		KeyedCollection data = new KeyedCollection();
		data.put("channelId", "T1");
		data.put("trxCode", "PAY");
		data.put("isRequest", "true");
		data.put("name", "a<b");
		data.put("amount", "5");
		// The < in name comes out as &lt;, while the template's own tags stay as written.
		assertEquals("<req><n>a&lt;b</n><a>5</a></req>", formatter.format(data, null, loader));
		// Same channel and trade code; false selects the reply template instead.
		data.put("isRequest", "false");
		assertEquals("rep a&lt;b", formatter.format(data, null, loader));
	}

	@Test
	public void loadingTemplatesLeavesNoFileOpen() {
		// Counts this process's open descriptors through /proc/self/fd, and the test is skipped
		// where that folder does not exist.
		File fds = new File("/proc/self/fd");
		Assume.assumeTrue(fds.isDirectory());
		TemplateMsgStore.getInstance().loadTemplate("src/test/resources/Template");
		// The count is taken after a first load, so a second load of the same folder must leave it
		// unchanged.
		int open = fds.list().length;
		TemplateMsgStore.getInstance().loadTemplate("src/test/resources/Template");
		assertEquals(open, fds.list().length);
	}

	@Test
	public void nonAsciiTemplateTextKeepsItsCharactersUnderAnotherEncoding() throws Exception {
		TemplateFormatter formatter = new TemplateFormatter();
		formatter.init("src/test/resources/Template");
		Map data = new HashMap();
		data.put("name", "x");
		// The FormatContext carries GBK; the literal 名 passes through unchanged while $name is
		// replaced by x.
		assertEquals("名x", formatter.parse("名$name", data, new FormatContext("GBK")));
	}

	@Test
	public void gbToUnicodeWritesHexReferences() {
		// Every character, ASCII or not, becomes &#x plus its lowercase hex code point: A is 0x41
		// and 马 is U+9A6C.
		assertEquals("&#x41;&#x9a6c;", XMLUtils.GBToUnicode("A马"));
	}
}
