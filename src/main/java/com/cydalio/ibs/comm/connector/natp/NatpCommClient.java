/*
 * Builds a fixed-field request from a Context and exchanges it through CommunicationNatp.
 * sendAndWait fills the request from smsId, templateId, mobile and verifyCode in the context, plus
 * fixed codes and a time-based serial. It then calls exchange_result with a target string made
 * from the configured host, port and timeout. The other CommClient methods return null or do
 * nothing, so only the Context variant of sendAndWait sends anything.
 */
package com.cydalio.ibs.comm.connector.natp;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommException;
import com.ecc.comm.MessageIdentity;
import com.ecc.comm.MessageObj;
import com.ecc.emp.core.Context;
import com.ecc.format.loader.FormatLoader;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class NatpCommClient  implements CommClient ,ApplicationContextAware{
	
	private ApplicationContext applicationContext;
	/**
	 * hostIp, hostPort and timeOut are joined with ':' into the one target string, so each must be
	 * set before sendAndWait; an unset one appears as "null".
	 */
	private String hostIp;
	private String hostPort;
	private String timeOut;

	public MessageObj createMessageObj(String msgName) throws CommException {
		return null;
	}

	public MessageIdentity send(MessageObj msgObj) throws CommException {
		return null;
	}

	public MessageObj receive(MessageIdentity identity, String msgName)
			throws CommException {
		return null;
	}

	public MessageObj sendAndWait(MessageObj msgObj) throws CommException {
		return null;
	}

	public MessageIdentity send(Context context, String msgName) throws CommException {
		return null;
	}

	public void receive(Context context, MessageIdentity identity, String msgName)
			throws CommException {
		
	}

	public void sendAndWait(Context context, String sentMsg, long timeOutTime)
			throws CommException {
			// These init arguments are fixed for every call: 16 as the length plus three code
			// strings.
			int recordLenth=16;
			String tranCode="MSEND";
			String jservice = "300001";
			String unionCode="SMSP";
			
			CommunicationNatp createObj = new CommunicationNatp();
			String result = "";
			createObj.init(recordLenth, tranCode, jservice, unionCode);
			
			try {
				// Context values are cast to String, so a value of another type throws
				// ClassCastException, which the catch below turns into CommException.
				createObj.pack("SMSID", (String)context.get("smsId"));
				createObj.pack("TEMPLATEID", (String)context.get("templateId"));
				createObj.pack("FIXTEMPLATE", "");
				// The serial is the 16-character timestamp from TimeFactory.getSerial.
				createObj.pack("SERIAL", TimeFactory.getSerial());
				createObj.pack("CHANNELCODE", "057");
				createObj.pack("SENDBRANCH", "000000");
				createObj.pack("MOBILE", (String)context.get("mobile"));
				createObj.pack("CONTENT", "");
				createObj.pack("SUBBRANCH", "000000");
				createObj.pack("IDTYPE", "");
				createObj.pack("IDCODE", "");
				createObj.pack("VERIFYCODE", (String)context.get("verifyCode"));
				// The result is only printed to standard output and is not written back into the
				// context.
				result = createObj.exchange_result(hostIp+":"+hostPort+":"+timeOut);
				System.out.println(result);
			} catch (Exception e) {
				// Any failure while packing or exchanging reaches the caller as a CommException
				// built from the original exception.
				throw new CommException(e);
			}
	}
		

	public void setFormatLoader(FormatLoader formatLoader) {

	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getHostPort() {
		return hostPort;
	}

	public void setHostPort(String hostPort) {
		this.hostPort = hostPort;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}
}
