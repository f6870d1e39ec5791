package com.cydalio.ibs.comm.connector.tcpip;

import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;
import com.ecc.comm.tcpip.CommProcessor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Level;

/**
 * tcpip组件协议的实现，实现一个Fix长度的协议
 * 
 */
public class GFHsmSecurityCommProcessorImpl implements CommProcessor {
	// 读取一个固定长度（255字节）的消息
	public byte[] readPackage(InputStream in) throws IOException, CommException {
		// The reply may arrive in several pieces; the stream ending first is an EOFException.
		byte[] bodyBuf = new byte[255];
		DataInputStream input_stream = new DataInputStream(in);
		// get pack body and return
		input_stream.readFully(bodyBuf);
		CommClientLogger.log(Level.DEBUG,
				"EMP CommProcessor Read in package As:" + new String(bodyBuf));
		return bodyBuf;

	}

	// 格式化后的数据原样发送
	public byte[] wrapMessagePackage(byte[] outmsg) {
		// Outgoing bytes are passed on as given; no length prefix or header is added here.
		return outmsg;
	}
}
