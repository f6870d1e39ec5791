/*
 * Base for COSES host messages: it fills request headers, fixes the outgoing frame size and maps
 * the host's reply codes to BusinessException. buildContext writes the send body name, the
 * transaction code, a header map from getHerderData and a message type chosen by the
 * CosesFinanaceDocument or CosesUnFinanaceDocument marker interface; header values depend on which
 * subclass or marker this instance has. doBeforeSend pads the encoded request to a 1500-byte
 * frame, and doAfterRecevie switches bodyDefine to the receive definition and can dump the parsed
 * reply as a Spring map file. doAfterUnFormat checks the header code cosesResponseCode together
 * with the subclass's business result.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.DataField;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.connector.tcpip.HostLog;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.util.Helper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public abstract class CosesDocument extends AbstractDocument {
	protected void buildContext(KeyedCollection context, String trxCode) {
		context.put("bodyDefine", trxCode + "_send");
		context.put("businessTranCode", trxCode);
		context.putAll(getHerderData(trxCode));
		// Finance is tested first, so a class with both markers gets 0200; a class with neither
		// marker gets no messageType here.
		if (this instanceof CosesFinanaceDocument) {
			context.put("messageType", "0200");
		} else if (this instanceof CosesUnFinanaceDocument) {
			context.put("messageType", "0100");
		}

	}

	/**
	 * Later puts overwrite earlier ones, so order decides the result: a two-sided
	 * YhtCreditcardDocument gets destination1 H012 or H013, then H992, and ends with destination2
	 * H012 and userDefineFlag "     0102 ". A finance credit-card document gets originator H102,
	 * flags R and Y, destination1 H992 and no userDefineFlag unless it is two-sided or an inner
	 * transfer.
	 */
	private Map getHerderData(String trxCode) {
		Map headerData = new HashMap();

		// transactionId is a new flow number from Helper on every call.
		headerData.put("transactionId", Helper.getFlowNo());
		if (isFinanceDocument()) {
			headerData.put("originator", "H102");
			headerData.put("responseReqFlag", "R");
			headerData.put("reversibolityFlag", "Y");
		} else {
			headerData.put("originator", "H103");
			headerData.put("responseReqFlag", "N");
			headerData.put("reversibolityFlag", "N");
		}
		if (isCreditCardDocument()) {
			if (isFinanceDocument()) {
				headerData.put("destination1", "H992");
			} else {
				headerData.put("destination1", "H993");
			}
		} else {
			if (isFinanceDocument()) {
				headerData.put("destination1", "H012");
			} else {
				headerData.put("destination1", "H013");
			}
			if (isYhtCreditcardDocument()) {
				headerData.put("destination1", "H992");
			}
			if (isYHTDocument()) {
				headerData.put("userDefineFlag", "     02   ");
			}
			if (isSasbDocument()) {
				headerData.put("userDefineFlag", "     01   ");
			}
		}

		if (isTwoSideFinanceDocument()) {
			if (isYhtCreditcardDocument()) {
				headerData.put("destination2", "H012");
				headerData.put("userDefineFlag", "     0102 ");
			} else if (StringUtils.equals("407050", trxCode)) {
				headerData.put("destination2", "H012");
				headerData.put("userDefineFlag", "     0201 ");
			} else {
				headerData.put("destination2", "H992");
				headerData.put("userDefineFlag", "     0201 ");
			}
		} else if (isInnerTransferDocument()) {
			headerData.put("userDefineFlag", "     02   ");
		}

		// These fields are the same for every document type.
		headerData.put("safFlag", "N");
		headerData.put("cosesResponseCode", "000");
		headerData.put("originatorDC", "D");
		headerData.put("destination1DC", "D");
		headerData.put("destination2DC", "C");
		headerData.put("destination3DC", "D");
		return headerData;
	}

	private boolean isSasbDocument() {
		return this instanceof SasbDocument;
	}

	private boolean isInnerTransferDocument() {
		return this instanceof InnerTransferDocumnet;
	}

	private boolean isTwoSideFinanceDocument() {
		return this instanceof TwoSideFinanceDocument
				|| this instanceof PBTwoSideFinanceDocument;
	}

	private boolean isYhtCreditcardDocument() {
		return this instanceof YhtCreditcardDocument
				|| this instanceof PBYhtCreditcardDocument;
	}

	private boolean isYHTDocument() {
		return this instanceof YihutongFinanceDocument
				|| this instanceof YihutongUnFinanceDocument;
	}

	private boolean isCreditCardDocument() {
		return this instanceof CreditCardFinanceDocument
				|| this instanceof CreditCardUnFinanceDocument;
	}

	private boolean isFinanceDocument() {
		return this instanceof CosesFinanaceDocument;
	}

	public void doAfterRecevie(Object message, Context context)
			throws CommException {
		super.doAfterRecevie(message, context);
		KeyedCollection kColl = (KeyedCollection) context.getDataElement();
		String trxCode = (String) kColl.get("trxCode");
		// buildContext set bodyDefine to the _send name for the request; the reply is parsed with
		// the _receive name instead.
		kColl.put("bodyDefine", trxCode + "_receive");
		if (this.isGenerateResponseFile()) {
			try {
				this.generResponseFile(context);
			} catch (IOException e) {
				// A failed mock-file write is only printed, so handling of the reply continues.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the parsed reply as a Spring beans file holding one util:map whose id is mock plus
	 * trxCode; the path is relative to the process working directory, so trxCode 407050 goes to
	 * response/coses/407050.xml under that tree.
	 */
	protected void generResponseFile(Context context) throws IOException {
		String trxCode = (String) context.get("trxCode");


		StringBuffer messageBuff = new StringBuffer();
		messageBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><beans xmlns=\"http://www.springframework.org/schema/beans\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:util=\"http://www.springframework.org/schema/util\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans-3.0.xsd http://www.springframework.org/schema/util http://www.springframework.org/schema/util/spring-util-3.0.xsd\">");
		messageBuff.append("<util:map id=\"mock" + trxCode + "\">");
		String responseXml = generateMockResponse(messageBuff, (KeyedCollection) context
				.getDataElement(), false);
		responseXml += "</util:map></beans>";

		FileUtils.writeStringToFile(new File(
				"../perbank/WebContent/WEB-INF/comm/response/coses/" + trxCode
						+ ".xml"), responseXml);
	}

	/**
	 * Appends to the shared buffer and returns the whole buffer, header included; recursive calls
	 * only append. A nested KeyedCollection is flattened into the current map with no wrapper, an
	 * IndexedCollection becomes one entry holding a list of maps, one per element, and each
	 * DataField becomes an entry with an XML-escaped value.
	 */
	private String generateMockResponse(StringBuffer messageBuff,
			KeyedCollection kColl, boolean isInMap) throws IOException {
			Iterator itor = kColl.values().iterator();
			String value;
			while (itor.hasNext()) {
				DataElement element = (DataElement) itor.next();
				String key = element.getName();
				// Inside a list element an unnamed element is keyed kColl; at top level its name
				// is left as it is.
				if (isInMap && key == null) {
					key = "kColl";
				}
				if (element instanceof KeyedCollection) {
					generateMockResponse(messageBuff, (KeyedCollection) element,
							false);
				} else if (element instanceof IndexedCollection) {
					IndexedCollection iColl = (IndexedCollection) element;
					messageBuff.append("<entry key=\"" + key + "\"><list>");
					for (int i = 0; i < iColl.size(); i++) {
						// Every list element must be a KeyedCollection, or the cast throws
						// ClassCastException.
						KeyedCollection childKcoll = (KeyedCollection) iColl
								.get(i);
						messageBuff.append("<map>");
						generateMockResponse(messageBuff, childKcoll, true);
						messageBuff.append("</map>");
					}
					messageBuff.append("</list></entry>");
				} else {
					DataField dataField = (DataField) element;
					value = null;
					Object valueObject = dataField.getValue();
					if (valueObject != null) {
						value = valueObject.toString();
					}
					messageBuff.append("<entry key=\"" + key + "\" value=\""
							+ StringEscapeUtils.escapeXml(value) + "\"/>");
				}

			}
			return messageBuff.toString();
		
	}

	/**
	 * Each date field gets its own Helper.getDate call and the time field a Helper.getTime call.
	 */
	protected Map getYhtCommData(String trxCode) {
		Map commData = new HashMap();
		commData.put("recordDate", Helper.getDate());
		commData.put("enteraccDate", Helper.getDate());
		commData.put("transferDate", Helper.getDate());
		commData.put("transferTime", Helper.getTime());

		return commData;
	}

	public Object doBeforeSend(Object message, Context context) {
		super.doBeforeSend(message, context);
		byte[] msgBytes = (byte[]) message;
		// The frame is always 1500 bytes: the message is copied to the front and the rest is
		// filled with byte value 64, so a 1200-byte message gets 300 fill bytes; a message longer
		// than 1500 bytes makes the copy throw ArrayIndexOutOfBoundsException.
		byte[] frame = new byte[1500];
		for (int i = 0; i < msgBytes.length; i++) {
			frame[i] = msgBytes[i];
		}
		Arrays.fill(frame, msgBytes.length, 1500, (byte)64);
		return frame;
	}

	/**
	 * A header code other than "000", including a missing one, always throws: with the header code
	 * when the business result looks successful, otherwise with the code from getBusiResponseCode.
	 * With header "000", only a failed business result throws.
	 */
	public void doAfterUnFormat(Context context) throws BusinessException {
		String cosesResponseCode = (String) context.get("cosesResponseCode");
		String sysFlag = getSystemFlay();
		if (!StringUtils.equals(cosesResponseCode, "000")) {// 判断报文头是否返回正常
			if (this.isSuccessDeal(context)) {
				throw getBusinessException(sysFlag, cosesResponseCode, null);
			} else {
				throw getBusinessException(sysFlag,
						getBusiResponseCode(context), null);
			}

		} else {
			if (!this.isSuccessDeal(context)) {
				throw getBusinessException(sysFlag,
						getBusiResponseCode(context), null);
			}
		}
	}

	/**
	 * Passed to getBusinessException as the system flag; CreditCardDocument overrides it.
	 */
	protected String getSystemFlay() {
		return "CS";
	}

	protected String getBusiResponseCode(Context context) {
		return (String) context.get("responseCode");
	}

	@Override
	protected void printMessage(Object message) {
		// Casts to byte[] for HostLog, so it relies on the message already being encoded bytes.
		HostLog.writeLog((byte[]) message);
	}
}
