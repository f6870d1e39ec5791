/*
 * Builds small .xls workbooks with POI, runs Excel2Define on them in a separate JVM, and loads
 * what it wrote: format defines, host templates and request bean files. One test checks field
 * attributes, message maps, template output and a full send through the generated files to a local
 * GatewayHost; the other checks that a sheet with an unknown name gives a non-zero exit and no
 * templates.
 */
package com.cydalio.ibs.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cydalio.ibs.comm.format.template.TemplateFormatter;
import com.ecc.comm.CommClient;
import com.ecc.comm.http.HttpCommService;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.define.FormatField;
import com.ecc.format.define.FormatList;
import com.ecc.format.define.FormatMap;
import com.ecc.format.loader.FormatLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.FileSystemXmlApplicationContext;

import stubs.hosts.GatewayHost;

/**
 * Excel2Define reads doc/ and the castor mappings under src/, and writes into
 * ../perbank/WebContent/WEB-INF/comm, all from the working directory: each run is a java process
 * started in a temporary lib/ folder beside a temporary perbank/.
 */
public class Excel2DefineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Working directory of the child JVM; it holds doc/book.xls and the src link.
	 */
	private File lib;

	/**
	 * Ends in a slash, so file names are appended to it directly.
	 */
	private String comm;

	/**
	 * Merged stdout and stderr of the last run, used as the assertion message.
	 */
	private String output;

	@Before
	public void setUp() throws Exception {
		lib = tmp.newFolder("lib");
		// ../perbank seen from lib resolves to this folder under the same temporary root.
		comm = tmp.getRoot() + "/perbank/WebContent/WEB-INF/comm/";
		// Made in advance; the second test lists the Request folder, and File.list would return
		// null for a folder that does not exist.
		new File(comm + "format/define").mkdirs();
		new File(comm + "Template/Host/DG/Request").mkdirs();
		new File(lib, "doc").mkdir();
		// A symbolic link to the project's src, so the castor mappings are found from lib; the
		// file system must allow links.
		Files.createSymbolicLink(new File(lib, "src").toPath(), new File("src").getAbsoluteFile().toPath());
	}

	/**
	 * Strings become text cells, other non-null values numeric cells through Number, and null
	 * entries leave no cell. For example, { "amount", "amount", 12, null, "9", 2 } gives text in
	 * cells 0, 1 and 4, the numbers 12.0 and 2.0 in cells 2 and 5, and nothing in cell 3.
	 */
	private static void sheet(HSSFWorkbook book, String name, Object[][] rows) {
		HSSFSheet sheet = book.createSheet(name);
		for (int i = 0; i < rows.length; i++) {
			HSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				if (rows[i][j] instanceof String) {
					row.createCell(j).setCellValue((String) rows[i][j]);
				} else if (rows[i][j] != null) {
					row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
				}
			}
		}
	}

	/**
	 * Writes the workbook where Excel2Define reads it, starts a JVM with this test's class path
	 * and lib as working directory, and returns its exit code. The output is read fully before
	 * waitFor, so the child never blocks on a full pipe.
	 */
	private int run(HSSFWorkbook book) throws Exception {
		book.write(new File(lib, "doc/book.xls"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Excel2Define.class.getName()).directory(lib)
				.redirectErrorStream(true).start();
		output = IOUtils.toString(p.getInputStream(), "UTF-8");
		return p.waitFor();
	}

	/**
	 * GW01 differs from GW0002 in its header row only by the 400 in the third cell; GW01's
	 * template gets an AS400Body and GW0002's a NoAS400 element. In field rows, a value in the
	 * third cell shows up in the template, while the fourth cell's value does not.
	 */
	private HSSFWorkbook gatewaySheet(HSSFWorkbook book) {
		sheet(book, "counterGateway", new Object[][] { { "header" },
				{ "GW01_send", "GW01", 400, "DG" },
				{ "account", "accountNo", null, "6225" },
				{ "query type", "queryType", "01", "unused" },
				{},
				{ "GW0002_send", "GW0002", null, "DG" },
				{ "mobile", "mobile", null, "13800000000" },
				{ "return code", "hostReturnCode", "01" } });
		return book;
	}

	/**
	 * Loads the generated templates as GBK and formats a DG request for the trade code; the loader
	 * argument is null. parseText throws on output that is not well-formed XML.
	 */
	private String template(String trxCode) throws Exception {
		TemplateFormatter formatter = new TemplateFormatter();
		formatter.setEncoding("GBK");
		formatter.init(comm + "Template");
		KeyedCollection data = new KeyedCollection();
		data.put("channelId", "DG");
		data.put("trxCode", trxCode);
		data.put("isRequest", "true");
		data.put("soapTradeCode", trxCode);
		data.put("accountNo", "6225");
		String xml = (String) formatter.format(data, null, null);
		DocumentHelper.parseText(xml);
		return xml;
	}

	@Test
	public void workbookBecomesDefinesTemplatesAndRequestMappingsThatLoad() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		// In this sheet the tenth cell is the message value, the third the length and the fifth
		// the pattern. A # row is skipped, and the rows between $list and !list form one list.
		sheet(book, "creditCard", new Object[][] { { "header" },
				{ "CC01_send", "CC01" },
				{ "card", "cardNo", 19, null, null, null, null, null, null, "6225" },
				{ "amount", "amount", 12, null, "9", 2, null, null, null, 12.34 },
				{ "#spare", "spare", 1 },
				{ "$list" },
				{ "date", "tranDate", 8, null, "9" },
				{ "!list" },
				{},
				{ null, "ZZ99", null, null, null, null, null, null, null, "1" },
				{ "CC01_receive", "CC02" },
				{ "code", "responseCode", 4 } });
		// A non-zero exit fails here, with the child's output as the message.
		assertEquals(output, 0, run(gatewaySheet(book)));

		FormatLoader loader = new FormatLoader();
		loader.loadFormatDefines(comm + "format/define");
		List fields = ((FormatMap) loader.getFormatDefine("CC01_send").getFormatField()).getFields();
		// Three fields, not five: the #spare row is dropped and the $list rows become one
		// FormatList, the third field.
		assertEquals(3, fields.size());
		FormatField cardNo = (FormatField) fields.get(0);
		assertEquals("cardNo", cardNo.getName());
		assertEquals("19", cardNo.getAttributes().get("length"));
		// cardNo's pattern cell was empty, so X is the value it gets.
		assertEquals("X", cardNo.getAttributes().get("pattern"));
		FormatField tranDate = (FormatField) ((FormatList) fields.get(2)).getFormatField().getFields().get(0);
		assertEquals("9", tranDate.getAttributes().get("pattern"));
		assertEquals(1, ((FormatMap) loader.getFormatDefine("CC01_receive").getFormatField()).getFields().size());

		// Only CC01.xml: neither the receive define nor the ZZ99 row yields a request file.
		assertEquals(Arrays.asList("CC01.xml"), Arrays.asList(new File(comm + "request/creditCard").list()));
		// with the web application's commClient.xml, which maps GW0002 and has its reply define
		FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext("file:" + comm + "request/creditCard/CC01.xml",
				"file:" + comm + "request/counterGateway/GW01.xml", "file:" + comm + "request/counterGateway/GW0002.xml",
				"../perbank/WebContent/WEB-INF/comm/commClient.xml");
		assertEquals("6225", ((Map) context.getBean("messageCC01")).get("cardNo"));
		// The number 12.34 from the tenth cell comes back as the string 12.34.
		assertEquals("12.34", ((Map) context.getBean("messageCC01")).get("amount"));
		// queryType, which has a value in its third cell, is left out of the message map.
		assertEquals("{accountNo=6225}", context.getBean("messageGW01").toString());

		String as400 = template("GW01");
		assertTrue(as400, as400.contains("<gateway:tradeCode>GW01</gateway:tradeCode>"));
		assertTrue(as400, as400.contains("<gateway:AS400Body><gateway:field name=\"accountNo\">6225</gateway:field>"
				+ "<gateway:field name=\"queryType\">01</gateway:field></gateway:AS400Body>"));
		assertFalse(as400, as400.contains("NoAS400"));
		String noAS400 = template("GW0002");
		// mobile, with an empty third cell, is written empty even though its fourth cell holds a
		// number.
		assertTrue(noAS400, noAS400.contains("<gateway:field name=\"mobile\"></gateway:field>"
				+ "<gateway:field name=\"hostReturnCode\">01</gateway:field></gateway:NoAS400>"));
		assertFalse(noAS400, noAS400.contains("AS400Body"));

		// the generated GW0002 (template() loaded its folder last) through bean DG and the gateway
		// stand-in; its message map has no sysCode, so transactionMapping names its Document (the
		// status check prints that sysCode is missing); hostReturnCode comes from the reply only
		GatewayHost gateway = new GatewayHost();
		((HttpCommService) context.getBean("gatewayService")).setUrl("http://127.0.0.1:" + gateway.start(0) + "/gateway");
		// trxCode plus the generated message map form the request data.
		KeyedCollection data = new KeyedCollection();
		data.put("trxCode", "GW0002");
		data.putAll((Map) context.getBean("messageGW0002"));
		Context ctx = new Context();
		ctx.setDataElement(data);
		// The gateway host is stopped and the context closed even when the send throws.
		try {
			((CommClient) context.getBean("DG")).sendAndWait(ctx, "GW0002", 5000);
		} finally {
			gateway.stop();
			context.close();
		}
		assertEquals("01", ctx.get("hostReturnCode"));
	}

	@Test
	public void unknownSheetNameStopsTheRun() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		// The sheet named other comes first and is followed by counterGateway.
		sheet(book, "other", new Object[][] { { "header" } });
		assertNotEquals(0, run(gatewaySheet(book)));
		// The failure shows as a NullPointerException in the child's output.
		assertTrue(output, output.contains("NullPointerException"));
		// Empty rather than null because setUp created the folder; no template is written, not
		// even for counterGateway.
		assertEquals(0, new File(comm + "Template/Host/DG/Request").list().length);
	}
}
