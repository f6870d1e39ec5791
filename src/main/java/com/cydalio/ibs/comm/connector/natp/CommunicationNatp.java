package com.cydalio.ibs.comm.connector.natp;

/**
 * NATP packet: init, pack named fields, exchange with a host, then read the reply.
 */
public class CommunicationNatp implements INatp {

	public int init(int length, String tranCode, String userCode, String unionCode) {
		return 0;
	}

	public void pack(String paramId, String paramValue) throws Exception {
	}

	public void pack(String[] paramName, String[] paramValue) throws Exception {
	}

	public String unpack(String paramId, int recordNo) throws Exception {
		return null;
	}

	public String[] unpack(String paramId) throws Exception {
		return null;
	}

	public int getRecordCount(String serviceName) {
		return 0;
	}

	public void exchange(String host) throws Exception {
	}

	public String exchange_result(String host) throws Exception {
		return null;
	}
}
