/*
 * Converts each keep-alive buffer from GBK to EBCDIC before the inherited sendIdlePackage sends
 * it. If the conversion throws FormatException, the stack trace is printed and the unconverted
 * buffer is sent instead.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import com.ecc.comm.tcpip.ConnectToHost;
import com.ecc.format.FormatException;
import com.ecc.format.utils.EBCDIC2GBKConverter;

public class GFConnectToHost extends ConnectToHost{
	protected void sendIdlePackage(byte[] keepSocketBuf,long socketPackageID){
    	try {
			keepSocketBuf = EBCDIC2GBKConverter.GBK2EBCDIC(keepSocketBuf);
		} catch (FormatException e) {
			e.printStackTrace();
		}
    	super.sendIdlePackage(keepSocketBuf,socketPackageID);
	}
}
