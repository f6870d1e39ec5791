/*
 * Frames HSM replies for the TCP/IP service: readPackage discards an eight-byte header and returns
 * the next 255 bytes, while outgoing messages are sent unchanged.
 */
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
 * 
 */
public class GFHsmsrvCommProcessorImpl implements CommProcessor {
	// 跳过8字节报文头后读取一个固定长度（255字节）的消息
	public byte[] readPackage(InputStream in) throws IOException, CommException {
		// Returns the 255-byte body, however many pieces it arrives in.
		byte[] bodyBuf = new byte[255];
		DataInputStream input_stream = new DataInputStream(in);
		// Each readChar consumes two bytes, so these four calls skip the eight-byte header. Their
		// values are not used, and a stream that ends early throws EOFException.
		input_stream.readChar();
		input_stream.readChar();
		input_stream.readChar();
		input_stream.readChar();

		// get pack body and return
		input_stream.readFully(bodyBuf);
		CommClientLogger.log(Level.DEBUG,
				"EMP CommProcessor Read in package As:" + new String(bodyBuf));
		return bodyBuf;

	}

	// 格式化后的数据原样发送
	public byte[] wrapMessagePackage(byte[] outmsg) {
		return outmsg;
	}
}
