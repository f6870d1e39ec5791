/*
 * Declares a field-based message API: init takes a length and three codes, and pack adds named
 * values singly or as parallel arrays. unpack reads values by name and record number, and exchange
 * talks to a host.
 */
package com.cydalio.ibs.comm.connector.natp;

public interface INatp {
	
	public int init(int length,String tranCode,String userCode,String unionCode);
	
	public void pack(String paramId, String paramValue) throws Exception;
	
	public void pack(String[] paramName, String[] paramValue) throws Exception;
	
	public String unpack(String paramId, int recordNo) throws Exception;
	
	public String[] unpack(String paramId) throws Exception;
	
	public int getRecordCount(String paramId);
	
	public void exchange(String host) throws Exception;
	
}
