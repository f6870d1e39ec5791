package com.cydalio.ibs.comm.connector.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.hosts.GatewayHost;

import com.cydalio.ibs.comm.document.AbstractDocument;
import com.cydalio.ibs.comm.document.CMSDocument;
import com.cydalio.ibs.comm.document.CODocument;
import com.cydalio.ibs.comm.document.Document;
import com.cydalio.ibs.comm.document.GDB101Document;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.format.loader.GFFormatLoader;
import com.cydalio.ibs.comm.util.SystemStatus;
import com.ecc.comm.CommException;
import com.ecc.comm.http.HttpCommService;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;

/**
 * The HTTP connectors with the web application's templates and reply defines, against the gateway
 * and search stand-in on a free port.
 */
public class HttpConnectorsTest {

	/**
	 * Shared by all tests: started once in start and stopped once in stop.
	 */
	private static GatewayHost host;

	private static int port;

	private static GFFormatLoader loader;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		host = new GatewayHost();
		port = host.start(0);
		loader = new GFFormatLoader();
		// init runs once; every client the tests build reuses this loaded loader.
		loader.init();
	}

	@AfterClass
	public static void stop() {
		host.stop();
	}

	@Test
	public void gatewayRoundTripUnformatsTheReplyAndPassesTheDocumentCheck() throws Exception {
		// The arguments after the transaction code are name/value pairs; hostReturnCode 01 is the
		// value that lets the document's check pass.
		Context ctx = send(new CMSDocument(), "WY0001", "sysCode", "XD", "customerNo", "1013244", "hostReturnCode", "01");
		// gwErrorMessage is not in the request data: it comes from the reply's gateway head
		assertEquals("", ctx.get("gwErrorMessage"));
		assertEquals("01", ctx.get("hostReturnCode"));
		assertEquals("1013244", ctx.get("customerNo"));
	}

	@Test
	public void gatewayErrorInTheHeadAndFailingBusinessCodeEndInTheirExceptions() throws Exception {
		try {
			// gwErrorMessage "GWERR2 busy" comes back in the reply's head and ends in a plain
			// CommException, not a BusinessException, whose code is the first word, GWERR2.
			send(new CMSDocument(), "WY0001", "sysCode", "XD", "hostReturnCode", "01", "gwErrorMessage", "GWERR2 busy");
			fail();
		} catch (CommException e) {
			assertFalse(e instanceof BusinessException);
			assertEquals("GWERR2", e.getErrorCode());
		}
		try {
			// hostReturnCode 99 with sysCode XD ends in a BusinessException whose expected code is
			// XD followed by 99 padded to six digits, XD000099.
			send(new CMSDocument(), "WY0001", "sysCode", "XD", "hostReturnCode", "99");
			fail();
		} catch (BusinessException e) {
			assertEquals("XD000099", e.getErrorCode());
		}
	}

	@Test
	public void listSplicingDocumentSendsItsRecordsToTheGateway() throws Exception {
		final String[] reply = new String[1];
		GDB101Document doc = new GDB101Document() {
			public void doAfterRecevie(Object message, Context context) throws CommException {
				reply[0] = (String) message;
				super.doAfterRecevie(message, context);
			}
		};
		// Each row becomes the three gateway fields CAD, STN and CUY in row order, as the
		// assertion below spells out: A1, 001, 01, then A2, 002, 14.
		IndexedCollection accounts = new IndexedCollection("iAccountList");
		accounts.add(row("accountNo", "A1", "sasbDepositNo", "001", "currencyType", "01"));
		accounts.add(row("accountNo", "A2", "sasbDepositNo", "002", "currencyType", "14"));
		Context ctx = context("trxCode", "GDB501", "sysCode", "YH", "hostReturnCode", "01");
		ctx.put("iAccountList", accounts);
		client(doc, "GDB501").sendAndWait(ctx, "GDB501", 5000);
		// the stand-in answers with what reached it
		assertTrue(reply[0], reply[0].contains("<gateway:field name=\"CAD\">A1</gateway:field><gateway:field name=\"STN\">001</gateway:field>"
				+ "<gateway:field name=\"CUY\">01</gateway:field><gateway:field name=\"CAD\">A2</gateway:field>"
				+ "<gateway:field name=\"STN\">002</gateway:field><gateway:field name=\"CUY\">14</gateway:field></gateway:AS400Body>"));
		// After unpacking, the context's CAD holds A1, the first row's value.
		assertEquals("A1", ctx.get("CAD"));

		// without its accounts nothing reaches the gateway
		reply[0] = null;
		// reply[0] was reset to null, so the null check in the catch shows doAfterRecevie was not
		// reached on the failing send.
		try {
			client(doc, "GDB501").sendAndWait(context("trxCode", "GDB501", "sysCode", "YH", "hostReturnCode", "01"), "GDB501", 5000);
			fail();
		} catch (CommException e) {
			assertNull(reply[0]);
		}
	}

	@Test
	public void searchFormEncodesNestedListsAndSkipsReplyPageAndRetValue() throws Exception {
		SearchCommClient search = new SearchCommClient();
		search.setHttpServices(services("/search"));
		// Expected in responseText: keyword exactly as given, a b&c; replyPage and retValue at the
		// top level and retValue inside a row left out; one productType line per list row.
		Context ctx = context("keyword", "a b&c", "replyPage", "2", "retValue", "0");
		IndexedCollection types = new IndexedCollection("iProductType");
		types.add(row("productType", "fund", "retValue", "1"));
		types.add(row("productType", "bond"));
		ctx.put("iProductType", types);
		search.sendAndWait(ctx, null, 5000);
		assertEquals("keyword=a b&c\nproductType=fund\nproductType=bond\n", ctx.get("responseText"));
	}

	@Test
	public void coClientSplicesFlowRecordsAndUnpacksTheReplyWithCODataFormat() throws Exception {
		// CODocument finds CODataFormat.xml from its own class path, so it is loaded from a
		// WEB-INF/classes folder beside a copy of the file
		File web = tmp.newFolder("web");
		// The class name becomes a resource path, e.g. com.cydalio.ibs.comm.document.CODocument
		// becomes com/cydalio/ibs/comm/document/CODocument.class, copied under WEB-INF/classes in
		// the temp folder.
		String cls = CODocument.class.getName().replace('.', '/') + ".class";
		FileUtils.copyURLToFile(getClass().getClassLoader().getResource(cls), new File(web, "WEB-INF/classes/" + cls));
		String format = "WEB-INF/comm/format/ibs/CODataFormat.xml";
		FileUtils.copyFile(new File("../perbank/WebContent/" + format), new File(web, format));
		ClassLoader webInf = new URLClassLoader(new URL[] { new File(web, "WEB-INF/classes/").toURI().toURL() },
				getClass().getClassLoader()) {
			// Child-first only for CODocument: this loader defines it from the copied class file,
			// so its class path points into the temp folder; every other class comes from the
			// parent, so the test and the document share AbstractDocument and Document.
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(CODocument.class.getName())) {
					return super.loadClass(name, resolve);
				}
				Class c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}

			// Resources are looked up in the copy first, so CODataFormat.xml is found beside the
			// class and anything else falls back to the parent.
			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		// The cast works because AbstractDocument itself came from the parent loader, not from the
		// copy.
		AbstractDocument doc = (AbstractDocument) webInf.loadClass(CODocument.class.getName()).newInstance();
		doc.setSystemStatus(new SystemStatus());
		HttpCoCommClient co = new HttpCoCommClient();
		co.setFormatLoader(loader);
		co.setHttpServices(services("/gateway"));
		co.setTransactionMapping(Collections.singletonMap("CB1001", (Document) doc));
		// flowNo F1,F2 is expected to come back as two flow records, the second carrying
		// orderFlowNo F2 and dealResult 1 once the reply is unpacked with CODataFormat.
		Context ctx = context("trxCode", "CB1001", "sysCode", "CO", "flowNo", "F1,F2", "authorizeflag", "1",
				"authRejectReason", "", "actionType", "1", "overFlag", "1", "hostReturnCode", "0000");
		co.sendAndWait(ctx, "CB1001", 5000);
		IndexedCollection flows = (IndexedCollection) ctx.get("iFlowList");
		assertEquals(2, flows.size());
		assertEquals("F2", ((KeyedCollection) flows.get(1)).get("orderFlowNo"));
		assertEquals("1", ((KeyedCollection) flows.get(1)).get("dealResult"));
	}

	/**
	 * trxCode is added to the context and used both as the mapping key and as the transaction name
	 * sendAndWait is given; 5000 is its timeout argument.
	 */
	private Context send(AbstractDocument doc, String trx, String... fields) throws CommException {
		Context ctx = context(fields);
		ctx.put("trxCode", trx);
		client(doc, trx).sendAndWait(ctx, trx, 5000);
		return ctx;
	}

	private HttpCommClient client(AbstractDocument doc, String trx) {
		// Each call sets a new SystemStatus on the document and builds a new client, so sends
		// share no client state even when a document instance is reused, as in the GDB101 test.
		doc.setSystemStatus(new SystemStatus());
		HttpCommClient client = new HttpCommClient();
		client.setFormatLoader(loader);
		client.setHttpServices(services("/gateway"));
		client.setTransactionMapping(Collections.singletonMap(trx, (Document) doc));
		return client;
	}

	private static List services(String path) {
		HttpCommService service = new HttpCommService();
		service.setUrl("http://127.0.0.1:" + port + path);
		return Collections.singletonList(service);
	}

	private static Context context(String... fields) {
		Context ctx = new Context();
		ctx.setDataElement(row(fields));
		return ctx;
	}

	/**
	 * Pairs are read two at a time; an odd number of strings throws ArrayIndexOutOfBoundsException
	 * on the last name.
	 */
	private static KeyedCollection row(String... fields) {
		KeyedCollection data = new KeyedCollection();
		for (int i = 0; i < fields.length; i += 2) {
			data.put(fields[i], fields[i + 1]);
		}
		return data;
	}
}
