/*
 * Turns one sheet into SOAP request templates, writing one file per block of rows. excute splits
 * the rows after row 0 into blocks at blank or missing rows. buildNewTemplate marshals each block
 * into an envelope with a constant gateway header and a body from the AS400 or the plain builder.
 * The first row of a block is metadata, not a field: cell 0 holds a code, cell 1 the method name,
 * cell 2 the document kind and cell 3 the host code. Codes ending in send also get a request
 * mapping, fed by getTestValue.
 */
package com.cydalio.ibs.comm.castor;

import com.cydalio.ibs.comm.castor.xml.AS400Body;
import com.cydalio.ibs.comm.castor.xml.AS400Document;
import com.cydalio.ibs.comm.castor.xml.AS400Header;
import com.cydalio.ibs.comm.castor.xml.Field;
import com.cydalio.ibs.comm.castor.xml.GatewayHeadType;
import com.cydalio.ibs.comm.castor.xml.NoAS400Document;
import com.cydalio.ibs.comm.castor.xml.SoapBody;
import com.cydalio.ibs.comm.castor.xml.SoapEnv;
import com.cydalio.ibs.comm.castor.xml.SoapHeader;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.exolab.castor.xml.Marshaller;

public class XmlDocumentGener extends AbstractGener {

	public XmlDocumentGener(HSSFSheet sheet) {
		super(sheet);
	}

	public void excute() throws Exception {
		List<HSSFRow> fields = new ArrayList<HSSFRow>();
		// A missing row or a blank column 0 ends a block, and empty blocks are skipped; the final
		// call flushes the last block.
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null || StringUtils.isBlank(getCellValue(row.getCell(0)))) {
				buildNewTemplate(fields);
				fields = new ArrayList<HSSFRow>();
				continue;
			}
			fields.add(row);
		}
		buildNewTemplate(fields);
	}

	private void buildNewTemplate(List<HSSFRow> fields) throws Exception {
		if (fields == null || CollectionUtils.isEmpty(fields)) {
			return;
		}

		// A fresh marshaller is loaded from the mapping file for every block.
		Marshaller marshaller = buildMarshaller("src/main/resources/com/cydalio/ibs/comm/castor/xml/mapping.xml");

		SoapEnv soapEnv = new SoapEnv();
		soapEnv.setSoapHeader(buildSoapHeader());
		soapEnv.setSoapBody(buildSoapBody(fields));
		String hostCode = getCellValue(fields.get(0).getCell(3));
		String methodName = getCellValue(fields.get(0).getCell(1));
		// generateRequestMapping also takes cell 1 of the first row as its code, so the request
		// mapping file carries the same name as this template.
		Writer writer = new OutputStreamWriter(new FileOutputStream("../perbank/WebContent/WEB-INF/comm/Template/Host/" + hostCode + "/Request/" + methodName + ".xml"), "UTF-8");
		try {
			marshaller.setWriter(writer);
			marshaller.marshal(soapEnv);
		} finally {
			writer.close();
		}
		if (getCellValue(fields.get(0).getCell(0)).endsWith("send")) {
			generateRequestMapping(fields, sheet.getSheetName());
		}
	}

	private SoapBody buildSoapBody(List<HSSFRow> fields) {
		SoapBody body = new SoapBody();
		if (isAs400Document(fields.get(0))) {
			body.setAs400Document(buildAS400Document(fields));
		} else {
			body.setNoAS400Document(buildNoAS400Document(fields));
		}
		return body;
	}

	private NoAS400Document buildNoAS400Document(List<HSSFRow> fields) {
		NoAS400Document noAS400Document = new NoAS400Document();
		// Every row after the first becomes a field, with cell 1 as the name and cell 2 as the
		// value. A blank value becomes a placeholder, so the name acctNo gives $!acctNo.
		for (int i = 1; i < fields.size(); i++) {
			HSSFRow row = fields.get(i);
			String fieldName = getCellValue(row.getCell(1));
			String testValue = getCellValue(row.getCell(2));
			if (StringUtils.isBlank(testValue)) {
				testValue = "$!" + fieldName;
			}
			noAS400Document.addField(new Field(fieldName, testValue));
		}
		return noAS400Document;
	}

	private AS400Document buildAS400Document(List<HSSFRow> fields) {
		AS400Document as400Document = new AS400Document();
		AS400Header as400Header = new AS400Header();
		// Only the body depends on the sheet and is built like the plain document; the header
		// holds constants and $! placeholder strings.
		as400Header.setOriginalSenderId("IOBS");
		as400Header.setOriginalSenderSN("$!senderSN");
		as400Header.setOriginalSenderDate("$!senderDate");
		as400Header.setOriginalSenderTime("$!senderTime");
		as400Header.setChnlId("IBS");
		as400Header.setChnlDetail("1");
		as400Header.setTerminalNo("");
		as400Header.setUTID("");
		as400Header.setBusiSys("NIBS");
		as400Header.setPacketTotal("1");
		as400Header.setPacketNo("1");
		as400Header.setToContinue("*");
		as400Header.setBusiPriority("");
		as400Header.setAsynId("");
		as400Header.setConfirmCode("");
		as400Header.setInfoCode("");
		as400Document.setAs400Header(as400Header);
		AS400Body as400Body = new AS400Body();
		for (int i = 1; i < fields.size(); i++) {
			HSSFRow row = fields.get(i);
			String fieldName = getCellValue(row.getCell(1));
			String testValue = getCellValue(row.getCell(2));
			if (StringUtils.isBlank(testValue)) {
				testValue = "$!" + fieldName;
			}
			as400Body.addField(new Field(fieldName, testValue));
		}
		as400Document.setAs400Body(as400Body);
		return as400Document;
	}

	private boolean isAs400Document(HSSFRow row) {
		// A value of 400 in cell 2 of the block's first row selects the AS400 body; anything else,
		// including blank, gives the plain document.
		return StringUtils.equals("400", getCellValue(row.getCell(2)));
	}

	private SoapHeader buildSoapHeader() {
		SoapHeader header = new SoapHeader();
		GatewayHeadType gatewayHeadType = new GatewayHeadType();
		gatewayHeadType.setVersionNo("1");
		gatewayHeadType.setToEncrypt("0");
		gatewayHeadType.setCommCode("500001");
		gatewayHeadType.setCommType("0");
		gatewayHeadType.setReceiverId("$!receiverId");
		gatewayHeadType.setSenderId("IOBS");
		gatewayHeadType.setSenderSN("$!senderSN");
		gatewayHeadType.setSenderDate("$!senderDate");
		gatewayHeadType.setSenderTime("$!senderTime");
		gatewayHeadType.setTradeCode("$!soapTradeCode");
		gatewayHeadType.setGwErrorCode("");
		gatewayHeadType.setGwErrorMessage("");
		header.setGatewayHeadType(gatewayHeadType);
		return header;
	}

	@Override
	String getTestValue(HSSFRow row) {
		// Rows with a value in cell 2 are left out of the request map. The other rows map to cell
		// 3, and a blank cell 3 still writes an entry with an empty value.
		if (StringUtils.isNotBlank(getCellValue(row.getCell(2)))) { //存在字段默认值列表
			return null;
		}

		String testValue = getCellValue(row.getCell(3));
		if (StringUtils.isBlank(testValue)) {
			testValue = "";
		}
		return testValue;
	}
}
