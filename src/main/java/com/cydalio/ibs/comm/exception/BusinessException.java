/*
 * An exception carrying either a gateway code with a business error code, or a single errorCode,
 * beside the message given to CommException. Each constructor fills only its own fields and leaves
 * the rest null; the setters allow changing them after construction.
 */
package com.cydalio.ibs.comm.exception;

import com.ecc.comm.CommException;

public class BusinessException extends CommException {
	private static final long serialVersionUID = -1L;
	private String gwErorCode;
	private String busiErrorCode;
	private String errorCode;

	public BusinessException(String gwErorCode, String busiErrorCode, String msg, Throwable t) {
		super(msg, t);
		this.gwErorCode = gwErorCode;
		this.busiErrorCode = busiErrorCode;
	}

	public BusinessException(String gwErorCode, String busiErrorCode, String msg) {
		super(msg);
		this.gwErorCode = gwErorCode;
		this.busiErrorCode = busiErrorCode;
	}

	/**
	 * Sets only errorCode, so getGwErorCode and getBusiErrorCode return null for exceptions built
	 * here.
	 */
	public BusinessException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public BusinessException(String msg) {
		super(msg);
	}

	public String getGwErorCode() {
		return gwErorCode;
	}

	public void setGwErorCode(String gwErorCode) {
		this.gwErorCode = gwErorCode;
	}

	public String getBusiErrorCode() {
		return busiErrorCode;
	}

	public void setBusiErrorCode(String busiErrorCode) {
		this.busiErrorCode = busiErrorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
