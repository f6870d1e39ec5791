/*
 * Loads logging from the logging.xml beside AbstractGFConnectorTestCase and builds a Spring
 * context from the request setting files and commClient.xml. It then starts 100 SMSSendThread
 * instances numbered 0 to 99, all sharing that context. The method returns once they are started
 * and does not wait for them to finish.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.emp.component.xml.FileResourceManager;
import com.ecc.emp.log.Log4jDOMConfigurator;
import com.ecc.format.utils.EBCDIC2GBKConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.FileSystemXmlApplicationContext;

public class SMSTestCase {

	public void testSMSTran() throws Exception {
		FileSystemXmlApplicationContext applicationContext = null;
		try {
			// A logging failure is only printed, so setup goes on without it.
			Log4jDOMConfigurator.configure(FileResourceManager.getFileResource(
					AbstractGFConnectorTestCase.class.getResource("logging.xml").getFile())
					.getInputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			List<String> settingFiles = getSettingFiles();
			String[] settingFileArray = settingFiles.toArray(new String[settingFiles.size()]);
			applicationContext = new FileSystemXmlApplicationContext(settingFileArray);

			EBCDIC2GBKConverter.initialize("GBK_CVT.TXT");
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the logging step, a context or converter failure is rethrown, so no threads
			// start.
			throw e;
		}

		for (int i = 0; i < 100; i++) {
			new SMSSendThread(applicationContext, i).start();
		}

		System.out.println("aa");
	}

	private List<String> getSettingFiles() {

		// The path is relative to the working directory and must exist. Each non-hidden file in
		// each non-hidden subfolder is listed, with commClient.xml added last.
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

	public static void main(String[] args) throws Exception {
		SMSTestCase testCase = new SMSTestCase();
		testCase.testSMSTran();
	}
}
