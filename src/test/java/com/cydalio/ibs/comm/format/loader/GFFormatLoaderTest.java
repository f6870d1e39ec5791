/*
 * Checks that GFFormatLoader.init builds formatters of the expected classes by name, and returns
 * null, without throwing, for names it holds no formatter or define for. A separately initialised
 * GFCBFormatLoader is then checked to hold no templateFormatter.
 */
package com.cydalio.ibs.comm.format.loader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.cydalio.ibs.comm.format.template.TemplateFormatter;
import com.ecc.format.fixed.FixedLengthFormatter;
import com.ecc.format.xml.XMLFormatter;

public class GFFormatLoaderTest {

	@Test
	public void initLoadsTheWebAppFormattersAndOnlyLogsAMissingTree() throws Exception {
		GFFormatLoader loader = new GFFormatLoader();
		loader.init();
		assertTrue(loader.getFormatter("templateFormatter") instanceof TemplateFormatter);
		assertTrue(loader.getFormatter("ebcdicFormatter") instanceof FixedLengthFormatter);
		assertTrue(loader.getFormatter("smsFormatter") instanceof FixedLengthFormatter);
		assertTrue(loader.getFormatter("soapUnformatterJJ") instanceof XMLFormatter);
		// compressedDecimal gets null just like the unknown name none, so callers must test the
		// result before using it.
		assertNull(loader.getFormatter("compressedDecimal"));
		assertNull(loader.getFormatter("none"));
		assertNull(loader.getFormatDefine("none"));

		// A second loader of another class with its own formatter set.
		GFCBFormatLoader corporate = new GFCBFormatLoader();
		corporate.init();
		assertNull(corporate.getFormatter("templateFormatter"));
	}
}
