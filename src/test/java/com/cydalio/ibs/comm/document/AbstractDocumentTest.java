/*
 * Unit tests for document behaviour that needs no host. They cover system and transaction stops
 * read from a temporary status file, how system codes are combined with error digits, the SMS
 * checksum, documents that refuse a message missing the data they add, gateway documents judging
 * their own return codes, and password masking in logged messages. Spring contexts are built in
 * memory where a document looks up beans.
 */
package com.cydalio.ibs.comm.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringWriter;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.log.password.FixedLengthDocumentPasswordLogger;
import com.cydalio.ibs.comm.log.password.XMLDocumentPasswordLogger;
import com.cydalio.ibs.comm.util.SystemStatus;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

public class AbstractDocumentTest {

	private static Context context(String sysCode, String trxCode) {
		Context ctx = new Context();
		KeyedCollection data = new KeyedCollection();
		data.put("sysCode", sysCode);
		data.put("trxCode", trxCode);
		ctx.setDataElement(data);
		return ctx;
	}

	/**
	 * Writes the given properties to a temporary file and loads it through SystemStatus.run, so
	 * each test controls which systems and transactions are stopped.
	 */
	private static SystemStatus status(String properties) throws Exception {
		File file = File.createTempFile("systemStatus", ".properties");
		file.deleteOnExit();
		FileUtils.writeStringToFile(file, properties);
		SystemStatus status = new SystemStatus();
		status.setApplicationContext(new StaticApplicationContext());
		status.setConfig("file:" + file.getPath());
		status.run();
		return status;
	}

	@Test
	public void buildContextRefusesStoppedSystemsAndTransactions() throws Exception {
		CUDocument doc = new CUDocument();
		// "cu=false" stops the whole cu system, and "zz.EB0002=false" stops one transaction, with
		// its own error code and message.
		doc.setSystemStatus(status("cu=false\nzz.EB0002=false\nzz.EB0002.ErrCode=ZZ9001\nzz.EB0002.ErrMsg=closed\n"));
		try {
			doc.buildContext(context("cu", "EB0001"), "EB0001");
			fail();
		} catch (BusinessException e) {
			// A stopped system with no custom code is reported as EBLN00 followed by the system
			// code in upper case.
			assertEquals("EBLN00CU", e.getErrorCode());
		}
		try {
			doc.buildContext(context("zz", "EB0002"), "EB0002");
			fail();
		} catch (BusinessException e) {
			assertEquals("ZZ9001", e.getErrorCode());
			assertEquals("closed", e.getMessage());
		}
		// zz is not stopped for EB0001, so the context is built and CUDocument sets channelId to
		// "CU".
		Context ctx = doc.buildContext(context("zz", "EB0001"), "EB0001");
		assertEquals("CU", ctx.get("channelId"));
	}

	@Test
	public void businessExceptionCodesKeepTheirSystemsDigits() {
		CUDocument doc = new CUDocument();
		// Each system keeps a different number of trailing digits. YH keeps four and pads them to
		// six, so "ABC12345" gives "002345". DG keeps every digit. CU keeps the last six and
		// left-pads shorter codes with zeros, so "12" gives "000012". A null code under system "C"
		// gives "EB000000".
		assertEquals("YH002345", doc.getBusinessException("YH", "ABC12345", null).getErrorCode());
		assertEquals("DG1234567", doc.getBusinessException("DG", "1234567", null).getErrorCode());
		assertEquals("CU234567", doc.getBusinessException("CU", "1234567", null).getErrorCode());
		assertEquals("CU000012", doc.getBusinessException("CU", "12", null).getErrorCode());
		assertEquals("EB000000", doc.getBusinessException("C", null, null).getErrorCode());
	}

	@Test
	public void smsMessagesGetABigEndianCrc32() {
		byte[] sent = (byte[]) new SMSDocument().doBeforeSend("123456789".getBytes(), context("ss", "SS001"));
		byte[] expected = "123456789    ".getBytes();
		// The four checksum bytes follow the nine digits, most significant byte first, making the
		// message 13 bytes long.
		System.arraycopy(new byte[] { (byte) 0xCB, (byte) 0xF4, 0x39, 0x26 }, 0, expected, 9, 4);
		assertArrayEquals(expected, sent);
	}

	@Test
	public void aDocumentWithoutTheDataItAddsFailsInsteadOfSendingTheMessageAsItIs() {
		// Every document listed, given a body with none of the fields it adds, must throw rather
		// than pass the message on unchanged.
		Document[] docs = { new B01010102Document(), new INQ201Document(), new INQ203Document(), new INQ207Document(),
				new INQ601Document(), new INQ605Document(), new CODocument() };
		for (int i = 0; i < docs.length; i++) {
			try {
				docs[i].doBeforeSend("<ebank></ebank>", context("yh", "CB1001"));
				fail(docs[i].getClass().getName());
			} catch (RuntimeException e) {
			}
		}
	}

	@Test
	public void gatewayDocumentsJudgeTheirOwnCodes() throws Exception {
		// without hostReturnCode CDJF reports returnCode
		Context cdjf = context("cj", "CD0001");
		// With no hostReturnCode present, returnCode "12" is mapped under system CJ and padded to
		// six digits.
		cdjf.put("returnCode", "12");
		try {
			new CDJFDocument().doAfterUnFormat(cdjf);
			fail();
		} catch (BusinessException e) {
			assertEquals("CJ000012", e.getErrorCode());
		}

		// A0001, A0004 and A1006 keep the agentBranchId they were given
		GoldInvestSystemDocument gold = new GoldInvestSystemDocument();
		gold.setSystemStatus(status(""));
		Context ctx = context("gi", "A0001");
		ctx.put("agentBranchId", "0101");
		// For A0001 the caller's agentBranchId is kept, while A2002 replaces it with an empty
		// string.
		assertEquals("0101", gold.buildContext(ctx, "A0001").get("agentBranchId"));
		assertEquals("", gold.buildContext(ctx, "A2002").get("agentBranchId"));
	}

	private static StaticApplicationContext masking(Object logger) {
		StaticApplicationContext spring = new StaticApplicationContext();
		// Documents look up the bean passwordMaskMapping, which maps a transaction code to the
		// logger that masks its password fields.
		spring.getBeanFactory().registerSingleton("passwordMaskMapping", Collections.singletonMap("EB0001", logger));
		return spring;
	}

	@Test
	public void passwordsAreMaskedWhenADocumentLogsAMessage() {
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// The appender on the root logger captures what the documents log, and is removed in
		// finally so it does not keep collecting output after the test.
		Logger.getRootLogger().addAppender(appender);
		try {
			XMLDocumentPasswordLogger xml = new XMLDocumentPasswordLogger();
			xml.setPasswordField("password");
			CUDocument gateway = new CUDocument();
			gateway.setApplicationContext(masking(xml));
			gateway.doBeforeSend("<gateway:field name=\"password\">135790</gateway:field>", context("cu", "EB0001"));

			FixedLengthDocumentPasswordLogger fixed = new FixedLengthDocumentPasswordLogger();
			// "2-3" masks bytes 2 through 3 of a fixed-length message: in "ABCD" the B and C bytes
			// are zeroed, so the hex dump in the log reads 41 00 00 44.
			fixed.setPasswordField("2-3");
			SasbUnFinanceDocument coses = new SasbUnFinanceDocument();
			coses.setApplicationContext(masking(fixed));
			coses.doBeforeSend("ABCD".getBytes(), context("ft", "EB0001"));
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		assertTrue(log.toString().contains("<gateway:field name=\"password\">******</gateway:field>"));
		assertFalse(log.toString().contains("135790"));
		assertTrue(log.toString().contains("41 00 00 44"));
	}
}
