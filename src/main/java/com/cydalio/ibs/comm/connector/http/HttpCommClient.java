/*
 * Sends one transaction over HTTP and waits for the reply, with a MAC step on each side. It picks
 * a Document, lets it fill the context, calls TemplateMacFormat.addMacValue with the TEMPLATE_HEAD
 * and send format definitions, formats with the template formatter, and sends through the
 * inherited HttpResource. The reply is unformatted with a per-channel SOAP unformatter and then
 * passed to verifyMacValue. Spring injects the loader, document map and application context, and
 * afterPropertiesSet links each HttpCommService to this resource. The one-way send and receive
 * methods always throw CommException and the MessageObj methods return null.
 */
package com.cydalio.ibs.comm.connector.http;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;
import com.ecc.comm.MessageIdentity;
import com.ecc.comm.MessageObj;
import com.ecc.comm.http.HttpCommService;
import com.ecc.comm.http.HttpResource;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.loader.FormatLoader;
import com.ecc.format.xml.XMLFormatter;
import com.cydalio.ibs.comm.document.Document;
import com.cydalio.ibs.comm.format.template.TemplateFormatter;
import com.cydalio.ibs.comm.format.template.TemplateMacFormat;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class HttpCommClient extends HttpResource implements CommClient,
        InitializingBean, ApplicationContextAware {

	private String id = null;
	private String label = null;
	private String desc = null;
	/**
	 * Supplies the template formatter, the send and receive format definitions, the per-channel
	 * unformatter and the formatter named by formatterName.
	 */
	private FormatLoader formatLoader = null;
	private String formatterName = null;
	/**
	 * Maps a trxCode from the context to its Document; when this map is null or lacks the code,
	 * getDocument falls back to a bean named from sysCode.
	 */
	private Map<String, Document> transactionMapping;
	private ApplicationContext applicationContext;
	/**
	 * Zero or less leaves each service's own connection limit; a positive value is pushed to every
	 * service in afterPropertiesSet.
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
	 * A millisecond value above zero is this call's timeout; zero or less uses getTimeOut(). The
	 * Document is picked by the context's trxCode, but the trxCode argument drives buildContext
	 * and the format definition and MAC lookups, so if the two differ they point at different
	 * transactions. Encoding and format failures are logged and rethrown as CommException.
	 */
	public void sendAndWait(Context context, String trxCode, long millisecond)
			throws CommException {
		try {
			Document document = this.getDocument(context);
			document.buildContext(context, trxCode);
			// The cast requires the context's data element to be a KeyedCollection; the same
			// object is both formatted for sending and filled from the reply.
			KeyedCollection dataElement = (KeyedCollection) context.getDataElement();
			//发送数据给后台
			TemplateFormatter formatter = (TemplateFormatter) formatLoader .getFormatter("templateFormatter");
			
			// The send definition name comes from the Document for this trxCode; addMacValue runs
			// before format, so the formatter sees the context as addMacValue leaves it.
			FormatDefine sendFormatDefine = formatLoader.getFormatDefine(document.getSendFmtDefine(trxCode));
			TemplateMacFormat.addMacValue(formatLoader.getFormatDefine("TEMPLATE_HEAD"), sendFormatDefine, trxCode, context, applicationContext);
			//格式化发送数据
			Object objData = formatter.format(dataElement, null, formatLoader);
			// Stays null when format returns neither byte[] nor String, and that null is then
			// handed to doBeforeSend.
			String strMessage = null;
			if(objData instanceof byte[]){
				byte[] bytes = (byte[])objData;				
				// Without a formatter encoding the bytes are decoded with the platform default
				// charset; an unknown encoding name raises UnsupportedEncodingException, caught
				// below.
				if(formatter.getEncoding() == null){
					strMessage = new String(bytes);
				}else{
					strMessage = new String(bytes,formatter.getEncoding());
				}
				
			}else if(objData instanceof String){
				strMessage = (String)objData;
			}
			//发送前处理报文，失败时不发送
			try {
				// A result that is not a String throws ClassCastException, which ends the call
				// too.
				strMessage = (String)document.doBeforeSend(strMessage, context);
			} catch (Exception e) {
				e.printStackTrace();
				throw new CommException(e);
			}
			String responseText = null;
			// Timing covers only the HTTP exchange, not formatting, the MAC steps or the Document
			// hooks; for example begin 1000 and end 1250 logs 250(ms).
			long begin = System.currentTimeMillis();
			if(millisecond > 0){
				responseText = this.sendAndWait(strMessage, (int) millisecond);
			}else{
				responseText = this.sendAndWait(strMessage, getTimeOut());
			}
			long end = System.currentTimeMillis();
			CommClientLogger.log(Level.INFO, "HttpCommAction named [" + getName() + "] takes "+String.valueOf(end-begin)+"(ms)!");
			document.doAfterRecevie(responseText, context);
			// The unformatter bean name is soapUnformatter followed by the channelId value, so
			// channelId 01 gives soapUnformatter01 and a missing channelId gives
			// soapUnformatternull; the cast requires an XMLFormatter, and the reply is written
			// into the same dataElement used for the request.
			FormatDefine receiveFormatDefine = formatLoader.getFormatDefine(document.getReceiveFmtDefine(trxCode));
			((XMLFormatter)formatLoader.getFormatter("soapUnformatter" + (String) dataElement.get("channelId"))).unformat(responseText, dataElement, receiveFormatDefine, formatLoader);
			// doAfterUnFormat runs before verifyMacValue, so the check sees the context as the
			// Document leaves it; unlike the send side, no head definition is passed.
			document.doAfterUnFormat(context);
			TemplateMacFormat.verifyMacValue(null, receiveFormatDefine, trxCode, context, applicationContext);
		} catch (UnsupportedEncodingException e) {
			CommClientLogger.log(Level.ERROR, e.getMessage(), e);
			throw new CommException(e);
		} catch (FormatException e) {
			CommClientLogger.log(Level.ERROR, e.getMessage(), e);
			throw new CommException(e);
		}
	}
	/**
	 * Looks up the Document by the context's trxCode in transactionMapping; with no map or on a
	 * miss it loads the Spring bean named by lowercasing sysCode and adding Document, so sysCode
	 * CORE gives bean coreDocument. A null sysCode throws NullPointerException, and a missing bean
	 * makes getBean throw.
	 */
	private Document getDocument(Context context){
		Document document = null;
		if(this.transactionMapping != null){
			String trxCode =  (String) context.get("trxCode");
			document = transactionMapping.get(trxCode);			
		}
		if(document == null){
			String sysCode = (String)context.get("sysCode");
			document = (Document) applicationContext.getBean(sysCode.toLowerCase()+"Document");
		}
		return document;
	}
	
	@Override
	public MessageObj createMessageObj(String messageTypeId)
			throws CommException {
		return null;
	}

	@Override
	public MessageObj receive(MessageIdentity msgIdentify, String messageTypeId)
			throws CommException {
		// Each one-way operation throws at once, since this client works only as request and reply
		// through the Context-based sendAndWait.
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	@Override
	public MessageIdentity send(MessageObj msg) throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	/**
	 * Does nothing and returns null; requests go through the Context-based sendAndWait.
	 */
	@Override
	public MessageObj sendAndWait(MessageObj msg) throws CommException {
		return null;
	}

	/**
	 * Looks up formatterName in the loader and turns a null result into a CommException that names
	 * it.
	 */
	public AbstractFormatter getFormatter() throws CommException {
		AbstractFormatter formatter = formatLoader.getFormatter(formatterName);
		if (formatter == null)
			throw new CommException("Formatter[" + formatterName
					+ "] cannot be found!");
		return formatter;
	}

	@Override
	public MessageIdentity send(Context context, String messageTypeId)
			throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	@Override
	public void receive(Context context, MessageIdentity msgIdentify,
			String messageTypeId) throws CommException {
		throw new CommException("Simplex communication is not supported by "
				+ HttpCommClient.class.getName() + "!");
	}

	/**
	 * Writes the inherited httpServices field, which afterPropertiesSet then walks.
	 */
	public void setHttpServices(List httpServices) {
		this.httpServices = httpServices;
	}

	/**
	 * @return the formatLoader
	 */
	public FormatLoader getFormatLoader() {
		return formatLoader;
	}

	/**
	 * @param formatLoader
	 *            the formatLoader to set
	 */
	public void setFormatLoader(FormatLoader formatLoader) {
		this.formatLoader = formatLoader;
	}

	/**
	 * @return the formatterName
	 */
	public String getFormatterName() {
		return formatterName;
	}

	/**
	 * @param formatterName
	 *            the formatterName to set
	 */
	public void setFormatterName(String formatterName) {
		this.formatterName = formatterName;
	}

	/**
	 * @return the transactionMapping
	 */
	public Map<String, Document> getTransactionMapping() {
		return transactionMapping;
	}

	/**
	 * @param transactionMapping the transactionMapping to set
	 */
	public void setTransactionMapping(Map<String, Document> transactionMapping) {
		this.transactionMapping = transactionMapping;
	}

	/**
	 * Spring calls this after injection, so httpServices must be set by then; a null list throws
	 * NullPointerException here. Each service is given this object as its HTTP resource.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Iterator<HttpCommService> iterator = httpServices.iterator();
		HttpCommService service;
		while(iterator.hasNext()){
			service = iterator.next();
			service.setHttpResource(this);
			if(this.maxConnector > 0){
				service.setMaxConnection(maxConnector);
			}
		}
	}

	/**
	 * @param applicationContext the applicationContext to set
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * @return the maxConnector
	 */
	public int getMaxConnector() {
		return maxConnector;
	}

	/**
	 * @param maxConnector the maxConnector to set
	 */
	public void setMaxConnector(int maxConnector) {
		this.maxConnector = maxConnector;
	}

}
