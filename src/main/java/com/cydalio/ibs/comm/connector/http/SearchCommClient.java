/*
 * Sends the fields of a request context as a URL-encoded form to a search service and puts the
 * reply text back into the context. sendAndWait flattens the context's KeyedCollection into
 * name/value pairs through addParams, hands the encoded string to the inherited HttpResource send
 * call, and stores the answer under "responseText". Only this context-based request/reply call is
 * supported: the one-way send and receive methods throw CommException, and the MessageObj variants
 * return null. Spring must call afterPropertiesSet after setHttpServices, so that each configured
 * HttpCommService is bound to this resource.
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
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.loader.FormatLoader;
import com.cydalio.ibs.comm.document.Document;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Level;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SearchCommClient extends HttpResource implements CommClient,
		InitializingBean, ApplicationContextAware {

	private String id = null;
	private String label = null;
	private String desc = null;

	private FormatLoader formatLoader = null;
	private String formatterName = null;

	private Map<String, Document> transactionMapping;

	private ApplicationContext applicationContext;

	/**
	 * Context key under which sendAndWait stores the reply, so callers read the result with
	 * context.get("responseText").
	 */
	private static final String FIELD_RESPONSE = "responseText";
	/**
	 * Keys in this set are skipped at every nesting depth, because addParams checks them before
	 * reading the value.
	 */
	private static final Set<String> EXCLUDE_FILED_SET = new HashSet<String>();
	static {
		EXCLUDE_FILED_SET.add("replyPage");
		EXCLUDE_FILED_SET.add("retValue");
	}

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
	 * trxCode is not read here; the request is built only from the context's data, and the reply
	 * replaces any earlier "responseText" value in the context.
	 */
	public void sendAndWait(Context context, String trxCode, long timeOut)
			throws CommException {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		KeyedCollection kColl = (KeyedCollection) context.getDataElement();
		addParams(kColl, paramList, null);
		// Pairs are joined in keySet order and percent-encoded as UTF-8; for example name="a b"
		// and x="1" become "name=a+b&x=1".
		String params = URLEncodedUtils.format(paramList, "UTF-8");
		String responseText = null;

		// A positive timeOut is narrowed to int and used directly; zero or a negative value falls
		// back to the inherited getTimeOut().
		if (timeOut > 0) {
			responseText = sendAndWait(params, (int) timeOut);
		} else {
			responseText = sendAndWait(params, getTimeOut());
		}
		// Encodes and decodes the text with the platform default charset before it is logged and
		// stored.
		responseText = new String(responseText.getBytes());
		CommClientLogger.log(Level.INFO, "search response:" + responseText);
		context.put(FIELD_RESPONSE, responseText);
	}

	/**
	 * Adds one pair for each String value, optionally prefixed, and recurses into
	 * IndexedCollection rows; null values and values of any other type, such as a nested
	 * KeyedCollection, add nothing. For example, {name:"a", rows:[{x:"1"},{x:"2"}], retValue:"0"}
	 * yields name=a, x=1, x=2.
	 */
	private void addParams(KeyedCollection kColl, List<NameValuePair> list,
			String prefix) {

		for (String keyStr : kColl.keySet()) {

			if (EXCLUDE_FILED_SET.contains(keyStr)) {
				continue;
			}

			Object v = kColl.get(keyStr);
			if (v == null) {
				continue;
			}
			if (v instanceof String) {
				String key = keyStr;
				if (prefix != null) {
					key = prefix + keyStr;
				}
				list.add(new BasicNameValuePair(key, ((String) v)));
			} else if (v instanceof IndexedCollection) {
				IndexedCollection iColl = (IndexedCollection) v;
				int len = iColl.size();
				for (int i = 0; i < len; i++) {
					// The empty prefix leaves row keys unchanged, so equal keys from different
					// rows become repeated parameters rather than indexed names.
					addParams((KeyedCollection) iColl.get(i), list, "");
				}
			}
		}
	}

	public MessageObj createMessageObj(String messageId) throws CommException {
		return null;
	}

	public MessageObj receive(MessageIdentity identity, String formatterName)
			throws CommException {
		throw new CommException(
				"Simplex communication is not supported by "
						+ SearchCommClient.class.getName() + "!");
	}

	public MessageIdentity send(MessageObj message) throws CommException {
		throw new CommException(
				"Simplex communication is not supported by "
						+ SearchCommClient.class.getName() + "!");
	}

	public MessageObj sendAndWait(MessageObj message) throws CommException {
		return null;
	}

	/**
	 * Looks up the configured formatterName in the loader and throws CommException instead of
	 * returning null when no formatter has that name.
	 */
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
		throw new CommException(
				"Simplex communication is not supported by "
						+ SearchCommClient.class.getName() + "!");
	}

	public void receive(Context context, MessageIdentity identity,
			String formatterName) throws CommException {
		throw new CommException(
				"Simplex communication is not supported by "
						+ SearchCommClient.class.getName() + "!");
	}

	public void setHttpServices(List httpServices) {
		this.httpServices = httpServices;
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
	 * Wires this object into every HttpCommService from the inherited httpServices list, so
	 * setHttpServices has to run first.
	 */
	public void afterPropertiesSet() throws Exception {
		for (HttpCommService httpCommService : (List<HttpCommService>) httpServices) {
			httpCommService.setHttpResource(this);
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
}
