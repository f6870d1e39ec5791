/*
 * Reads one reply from a stream into a fixed 2048-byte buffer and sends outgoing messages with no
 * framing. readPackage stops at 2048 bytes or as soon as a read returns 0 or less.
 * wrapMessagePackage returns its input unchanged.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;
import com.ecc.comm.tcpip.CommProcessor;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Level;

public class GFCommProcessorImpl implements CommProcessor{
	public byte[] readPackage(InputStream is) throws IOException,CommException {
		int packageLen=2048;
        byte[] packageBuffer=new byte[packageLen];
        int totalReadLen=0,readLen=0;
        
        // The returned array is always 2048 bytes long; when the stream ends early, the positions
        // not filled stay zero.
        while(totalReadLen<packageLen){
			readLen=is.read(packageBuffer,totalReadLen,packageLen-totalReadLen);
			totalReadLen+=readLen;
			if(readLen<=0){
				break;
			}
		}
		
		CommClientLogger.log(Level.DEBUG,"EMP CommProcessor Read in package As:"+new String(packageBuffer));
		return packageBuffer;
	}

	public byte[] wrapMessagePackage(byte[] intercomMessage) {
		return intercomMessage;
	}
}
