/*
 * Error details returned by IConnectorStandard.getCommErrorInfo.
 */
package com.cydalio.ibs.comm.base;

public interface IConnectorErrorInfo {

	public String getErrorCode();

	public String getLanguage();

	public String getShowMsg();
}
