/*
 * Drives transactions by code through connectors taken from a Spring context. setUp must run
 * first: it configures logging and builds applicationContext from every non-hidden request setting
 * file plus commClient.xml. testTran builds a context from the trxCode and the map bean named
 * message plus the code, picks the connector by name and waits up to 120 seconds for the reply.
 * main uses this to run 15 concurrent YJ3003 requests and, five seconds later, one GDB501.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.comm.CommClient;
import com.ecc.emp.component.xml.FileResourceManager;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.log.Log4jDOMConfigurator;
import com.ecc.format.utils.EBCDIC2GBKConverter;
import com.cydalio.ibs.comm.document.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Test {

	protected ApplicationContext applicationContext;
	private Log log = LogFactory.getLog(getClass());

	public static void main(String[] args) throws Exception {
		final Test test  = new Test();
		test.setUp();
		for(int i=0;i<15;i++){
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						test.testTran("YJ3003","TELLERGW");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// The pause only delays the last request; it does not wait for the 15 threads to finish.
		Thread.currentThread().sleep(5000);
		test.testTran("GDB501","TELLERGW");
	}
	
	protected void testTran(String transactionCode, String connectorName) throws Exception {

		Map<String, Document> mapping = (Map<String, Document>) applicationContext.getBean("transactionMapping");
		Document doc = mapping.get(transactionCode);
		Context context = new Context();
		KeyedCollection kc = new KeyedCollection();
		kc.put("trxCode", transactionCode);
		// For code YJ3003 this reads bean messageYJ3003, and its map entries fill the request
		// data.
		Map<String, Map<String, String>> messages = (Map<String, Map<String, String>>) applicationContext
				.getBean("message" + transactionCode);
		kc.putAll(messages);
		context.setDataElement(kc);

		log.info("===== begin transaction : " + transactionCode);

		try {
			// The sysCode value comes from that message data. A send failure is printed, and the
			// context is still logged below.
			getConnector(connectorName, (String) context.getDataValue("sysCode")).sendAndWait(context, transactionCode, 120 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		log.info("===== context data :" + context.getDataElement());
		log.info("===== end transaction :" + transactionCode);
	}

	protected void setUp() throws Exception {
		// Configure log
		try {
			Log4jDOMConfigurator.configure(FileResourceManager.getFileResource(
					AbstractGFConnectorTestCase.class.getResource("logging.xml").getFile())
					.getInputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Failures here are only printed, so if building the context fails, applicationContext
		// stays null and later bean lookups fail there.
		try {
			List<String> settingFiles = getSettingFiles();
			String[] settingFileArray = settingFiles.toArray(new String[settingFiles.size()]);
			applicationContext = new FileSystemXmlApplicationContext(settingFileArray);

			EBCDIC2GBKConverter.initialize("GBK_CVT.TXT");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<String> getSettingFiles() {

		File file = new File("../perbank/WebContent/WEB-INF/comm/request");
		File[] files = file.listFiles();
		List<String> sett = new ArrayList<String>();

		for (int i = 0; i < files.length; i++) {
			File sub = files[i];
			if (sub.isDirectory() && !sub.getName().startsWith(".")) {
				String[] filenames = sub.list();
				for (int j = 0; j < filenames.length; j++) {
					String filename = filenames[j];
					if (!filename.startsWith(".")) {
						sett.add("../perbank/WebContent/WEB-INF/comm/request/" + sub.getName() + "/"
								+ filename);
					}
				}
			}
		}

		sett.add("../perbank/WebContent/WEB-INF/comm/commClient.xml");
		return sett;
	}

	protected CommClient getConnector(String name, String sysCode) {
		// TELLERGW is replaced by the sysCode, so with sysCode X the call fetches bean X. Any
		// other name is used as the bean name itself.
		if (StringUtils.equals(name, "TELLERGW")) {
			name = sysCode;
		}
		return (CommClient) applicationContext.getBean(name);
	}

	protected CommClient getConnector(String name) {
		return getConnector(name, null);
	}

}
