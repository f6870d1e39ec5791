/*
 * Carries the twelve text fields of a gateway head as a plain bean; each setter stores its value
 * unchanged and each getter returns it, so nothing is trimmed, padded or checked here and a field
 * never set stays null. Whatever maps the head in or out sees exactly the strings that were set.
 */
package com.cydalio.ibs.comm.castor.xml;

/**
 * The gateway head of a SOAP request template.
 */
public class GatewayHeadType {

	private String versionNo;

	/**
	 * A string, not a boolean, so whatever flag text the head carries is kept as written.
	 */
	private String toEncrypt;

	private String commCode;

	private String commType;

	private String receiverId;

	private String senderId;

	/**
	 * No format is enforced; Helper builds values of matching shape: getSenderSN gives HHmmss plus
	 * a 6-digit sequence, getDate gives yyyyMMdd and getTime gives HHmmss.
	 */
	private String senderSN;

	private String senderDate;

	private String senderTime;

	private String tradeCode;

	/**
	 * The error code and message are separate fields, so a reader must check both; a null and an
	 * empty string here are different values.
	 */
	private String gwErrorCode;

	private String gwErrorMessage;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getToEncrypt() {
		return toEncrypt;
	}

	public void setToEncrypt(String toEncrypt) {
		this.toEncrypt = toEncrypt;
	}

	public String getCommCode() {
		return commCode;
	}

	public void setCommCode(String commCode) {
		this.commCode = commCode;
	}

	public String getCommType() {
		return commType;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderSN() {
		return senderSN;
	}

	public void setSenderSN(String senderSN) {
		this.senderSN = senderSN;
	}

	public String getSenderDate() {
		return senderDate;
	}

	public void setSenderDate(String senderDate) {
		this.senderDate = senderDate;
	}

	public String getSenderTime() {
		return senderTime;
	}

	public void setSenderTime(String senderTime) {
		this.senderTime = senderTime;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getGwErrorCode() {
		return gwErrorCode;
	}

	public void setGwErrorCode(String gwErrorCode) {
		this.gwErrorCode = gwErrorCode;
	}

	public String getGwErrorMessage() {
		return gwErrorMessage;
	}

	public void setGwErrorMessage(String gwErrorMessage) {
		this.gwErrorMessage = gwErrorMessage;
	}
}
