/*
 * Starts a FileServerHost over a fresh temporary folder before each test and stops it after. The
 * test runs FileServerTestCase.main with the host's address in system properties and checks that
 * the GBK text written at a remote path arrives in the local file main writes to.
 */
package com.cydalio.ibs.comm.unittest;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.hosts.FileServerHost;

public class FileServerTestCaseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;

	private FileServerHost host;

	private int port;

	@Before
	public void startHost() throws Exception {
		root = tmp.newFolder("server");
		host = new FileServerHost(root);
		port = host.start(0);
	}

	@After
	public void stopHost() throws Exception {
		host.stop();
	}

	@Test
	public void mainDownloadsTheRemoteFileIntoTheLocalOne() throws Exception {
		// main asks for this remote path, so the file sits at the same relative path under the
		// server root.
		File remote = new File(root, "home/fsserver/fstmp/NIBS/IBS/1/FJDZ00/IOBS201102282011022810383860718125");
		FileUtils.writeStringToFile(remote, "对账 20110228", "GBK");
		// main writes to this name; where backslashes are no separators, it is a single file name
		// in the working directory.
		File local = new File("E:\\temp\\aaa.txt");
		System.setProperty("fileserver.ip", "127.0.0.1");
		System.setProperty("fileserver.port", String.valueOf(port));
		try {
			FileServerTestCase.main(new String[0]);
			assertEquals("对账 20110228", FileUtils.readFileToString(local, "GBK"));
		} finally {
			// Properties and the local file are removed in finally, so later tests in the JVM do
			// not see them.
			System.clearProperty("fileserver.ip");
			System.clearProperty("fileserver.port");
			local.delete();
		}
	}
}
