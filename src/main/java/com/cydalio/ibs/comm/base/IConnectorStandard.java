/*
 * Supplies error-message lookup and the database access object; it is stored and handed out by
 * IBSConnectorFactory.
 */
package com.cydalio.ibs.comm.base;

public interface IConnectorStandard {
	
	IConnectorErrorInfo getCommErrorInfo(String errorCode, String language,
			String sysCode);
	
	IConnectorDBAccess getConnectorDBAccess();
}
