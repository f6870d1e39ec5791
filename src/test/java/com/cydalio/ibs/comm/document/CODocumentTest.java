package com.cydalio.ibs.comm.document;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ecc.emp.core.Context;

public class CODocumentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void doAfterRecevieUnpacksTheReplyThroughCODataFormat() throws Exception {
		// CODocument finds CODataFormat.xml beside the WEB-INF its class is loaded from
		File webInf = new File(folder.getRoot(), "WEB-INF");
		String clazz = "com/cydalio/ibs/comm/document/CODocument.class";
		InputStream in = getClass().getClassLoader().getResourceAsStream(clazz);
		FileUtils.copyInputStreamToFile(in, new File(webInf, "classes/" + clazz));
		FileUtils.copyFile(new File("stubs/perbank/WebContent/WEB-INF/comm/format/ibs/CODataFormat.xml"),
				new File(webInf, "comm/format/ibs/CODataFormat.xml"));
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(webInf, "classes").toURI().toURL() },
				getClass().getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.endsWith(".CODocument")) {
					return super.loadClass(name, resolve);
				}
				Class c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}

			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		Document document = (Document) loader.loadClass(CODocument.class.getName()).getDeclaredConstructor()
				.newInstance();
		Context context = new Context();
		context.put("trxCode", "CB1001");
		document.doAfterRecevie("<ebank><hostReturnCode>0000</hostReturnCode><errorMsg>ok</errorMsg><iFlowList>"
				+ "<RECORD><orderFlowNo>A1</orderFlowNo><dealResult>1</dealResult></RECORD>"
				+ "<RECORD><orderFlowNo>B2</orderFlowNo><dealResult>0</dealResult></RECORD></iFlowList></ebank>", context);
		assertEquals("0000", context.get("hostReturnCode"));
		assertEquals("ok", context.get("errorMsg"));
		List rows = (List) context.get("iFlowList");
		assertEquals(2, rows.size());
		assertEquals("B2", ((Map) rows.get(1)).get("orderFlowNo"));
		loader.close();
	}
}
