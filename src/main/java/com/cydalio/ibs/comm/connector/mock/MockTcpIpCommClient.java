/*
 * Imitates a TCP/IP channel client by copying a preset reply, held as a Spring bean, into the
 * request context instead of contacting any host. Only the context-based sendAndWait has an
 * effect; the other send and receive methods return null or do nothing.
 */
package com.cydalio.ibs.comm.connector.mock;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommException;
import com.ecc.comm.MessageIdentity;
import com.ecc.comm.MessageObj;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.loader.FormatLoader;
import com.cydalio.ibs.comm.util.EMPDataUtils;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MockTcpIpCommClient implements CommClient, ApplicationContextAware {

	private ApplicationContext applicationContext;

	public MessageObj createMessageObj(String messageId) throws CommException {
		return null;
	}

	public MessageObj receive(MessageIdentity identity, String formatterName)
			throws CommException {
		return null;
	}

	public void receive(Context context, MessageIdentity identity, String formatterName)
			throws CommException {
	}

	public MessageIdentity send(MessageObj message) throws CommException {
		return null;
	}

	public MessageIdentity send(Context context, String id)
			throws CommException {
		return null;
	}

	public MessageObj sendAndWait(MessageObj message) throws CommException {
		return null;
	}

	/**
	 * The reply is the Map bean named "mock" plus trxCode, so trxCode "1001" reads bean
	 * "mock1001". Its entries are copied into the context's KeyedCollection with
	 * EMPDataUtils.putAll, and timeOut is ignored.
	 */
	public void sendAndWait(Context context, String trxCode, long timeOut)
			throws CommException {
		KeyedCollection kColl = (KeyedCollection) context.getDataElement();
		Map data = (Map) this.applicationContext
				.getBean("mock" + trxCode);
		EMPDataUtils.putAll(kColl, data);
	}

	/**
	 * The loader is ignored, because the preset reply is copied without any formatting.
	 */
	public void setFormatLoader(FormatLoader formatLoader) {
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
}
