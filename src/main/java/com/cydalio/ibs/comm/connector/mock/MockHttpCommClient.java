/*
 * Imitates an HTTP channel client by building the outgoing message as usual, then reading a canned
 * reply from a file under the web application instead of sending anything. sendAndWait selects a
 * Document, which hooks into each step, formats the context data with the "templateFormatter", and
 * runs the document's before-send hook. It then loads WEB-INF/comm/response/gw/<trxCode>.xml and
 * parses that file into the same KeyedCollection with a channel-specific XML unformatter. The
 * one-way send and receive methods throw CommException, and the HTTP service wiring is accepted
 * but does nothing.
 */
package com.cydalio.ibs.comm.connector.mock;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;
import com.ecc.comm.MessageIdentity;
import com.ecc.comm.MessageObj;
import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPConstance;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.loader.FormatLoader;
import com.ecc.format.xml.XMLFormatter;
import com.cydalio.ibs.comm.connector.http.HttpCommClient;
import com.cydalio.ibs.comm.document.Document;
import com.cydalio.ibs.comm.format.template.TemplateFormatter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MockHttpCommClient implements CommClient, InitializingBean,
		ApplicationContextAware {

	private String id = null;
	private String label = null;
	private String desc = null;

	private FormatLoader formatLoader = null;
	private String formatterName = null;

	private Map<String, Document> transactionMapping;

	private ApplicationContext applicationContext;

	/**
	 * Held only for configuration through its getter and setter; sendAndWait never reads it.
	 */
	private int maxConnector = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The steps follow a fixed order: the document fills the context before formatting, the hooks
	 * run around the file read, and doAfterUnFormat runs last, after the reply fields are in
	 * kColl. Encoding and format errors are logged and rethrown as CommException.
	 */
	public void sendAndWait(Context context, String trxCode, long timeOut)
			throws CommException {
		try {
			// The document is resolved from trxCode and sysCode in the context, not from the
			// trxCode argument.
			Document document = this.getDocument(context);

			document.buildContext(context, trxCode);
			KeyedCollection kColl = (KeyedCollection) context.getDataElement();

			// The formatter bean must be a TemplateFormatter, or this cast throws
			// ClassCastException.
			TemplateFormatter tf = (TemplateFormatter) this.formatLoader
					.getFormatter("templateFormatter");
			Object obj = tf.format(kColl, null, formatLoader);
			String responseText = null;
			// 执行formate组包
			if (obj instanceof byte[]) {
				byte[] bytes = (byte[]) obj;
				// Without a configured encoding the bytes are decoded with the platform default
				// charset. If format returns anything other than byte[] or String, responseText
				// stays null.
				if (tf.getEncoding() == null) {
					responseText = new String(bytes);
				} else {
					responseText = new String(bytes, tf.getEncoding());
				}
			} else if (obj instanceof String) {
				responseText = (String) obj;
			}
			// 发送前通道定制方法
			String sendMessage = null;
			// Any failure in the document's before-send hook is printed and ignored, so the mock
			// carries on to read the canned reply.
			try {
				sendMessage = (String) document.doBeforeSend(responseText, context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			long start = System.currentTimeMillis();

			// 从本地文件读取模拟返回报文
			String path = ((HttpServletRequest) context
					.get(EMPConstance.SERVLET_REQUEST)).getRealPath("");
			File folder = new File(path + File.separator + "WEB-INF"
					+ File.separator + "comm" + File.separator + "response"
					+ File.separator + "gw");

			// The file name is trxCode plus ".xml", e.g. WY0001.xml. Without a readable file
			// there is no reply.
			try {
				responseText = FileUtils.readFileToString(new File(folder,
						trxCode + ".xml"));
			} catch (IOException e) {
				e.printStackTrace();
				throw new CommException(e);
			}

			long end = System.currentTimeMillis();
			// 输出返回报文到通道定制方法
			document.doAfterRecevie(responseText, context);

			// The receive-side format definition is named by the document for this trxCode, and
			// the loader resolves that name.
			FormatDefine fd = this.formatLoader.getFormatDefine(document
					.getReceiveFmtDefine(trxCode));

			// 解包
			XMLFormatter unFormatter = (XMLFormatter) formatLoader
					.getFormatter("soapUnformatter" + (String) kColl.get("channelId"));
			// The unformatter bean name ends with the context's channelId, so channelId "01"
			// selects "soapUnformatter01". Parsed values are written into the same kColl that
			// supplied the request.
			unFormatter.unformat(responseText, kColl, fd, formatLoader);

			// 通道定制,输出返回到通道定制方法
			document.doAfterUnFormat(context);
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException can come only from decoding with the formatter's named
			// encoding.
			CommClientLogger.log(Level.ERROR, e.getMessage(), e);

			throw new CommException(e);
		} catch (FormatException fe) {

			CommClientLogger.log(Level.ERROR, fe.getMessage(), fe);

			throw new CommException(fe);
		}

	}

	/**
	 * Returns the Document mapped to the context's "trxCode", if there is one, and otherwise a
	 * Spring bean named after the context's "sysCode".
	 */
	private Document getDocument(Context context) {
		Document document = null;

		if (transactionMapping != null) {
			String trxCode = (String) context.get("trxCode");
			document = transactionMapping.get(trxCode);
		}

		// For the fallback, sysCode is lower-cased and "Document" is appended, so "GW" selects the
		// bean "gwDocument".
		if (document == null) {
			String sysCode = (String) context.get("sysCode");
			document = (Document) applicationContext
					.getBean(sysCode.toLowerCase() + "Document");
		}

		return document;
	}

	public MessageObj createMessageObj(String messageId) throws CommException {
		return null;
	}

	public MessageObj receive(MessageIdentity identity, String formatterName)
			throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	public MessageIdentity send(MessageObj message) throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	public MessageObj sendAndWait(MessageObj message) throws CommException {
		return null;
	}

	public AbstractFormatter getFormatter() throws CommException {
		AbstractFormatter af = formatLoader.getFormatter(formatterName);
		if (af == null) {
			throw new CommException("Formatter[" + formatterName
					+ "] cannot be found!");
		}

		return af;
	}

	public MessageIdentity send(Context context, String id)
			throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	public void receive(Context context, MessageIdentity identity,
			String formatterName) throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	/**
	 * The list is ignored, because the mock opens no HTTP connection.
	 */
	public void setHttpServices(List httpServices) {
	}

	public FormatLoader getFormatLoader() {
		return formatLoader;
	}

	public void setFormatLoader(FormatLoader formatLoader) {
		this.formatLoader = formatLoader;
	}

	public String getFormatterName() {
		return formatterName;
	}

	public void setFormatterName(String formatterName) {
		this.formatterName = formatterName;
	}

	public Map<String, Document> getTransactionMapping() {
		return transactionMapping;
	}

	public void setTransactionMapping(Map<String, Document> transactionMapping) {
		this.transactionMapping = transactionMapping;
	}

	/**
	 * Nothing needs wiring after the properties are set, unlike in the real HTTP clients.
	 */
	public void afterPropertiesSet() throws Exception {
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	public int getMaxConnector() {
		return maxConnector;
	}

	public void setMaxConnector(int maxConnector) {
		this.maxConnector = maxConnector;
	}
}
