/*
 * Frames messages for a stream connection with a length header and reads framed replies back.
 * wrapMessagePackage puts lengthHeadLen bytes holding the body length in front of the body. With
 * lengthHeadType 0 the length is written as right-aligned, space-padded decimal text, and with any
 * other type as big-endian binary. readPackage reverses this: it reads the header first and then
 * exactly that many body bytes, so both ends must use matching values for the two fields. With
 * lengthHeadLen 0 no header is written, and readPackage reads until the stream ends.
 */
package com.cydalio.ibs.comm.connector.natp;

import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;
import com.ecc.comm.tcpip.CommProcessor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Level;

public class GFSMSCommProcessorImpl implements CommProcessor{
	/**
	 * 报文长度标识字段长度，设置为0就是不分包
	 */
	int lengthHeadLen=5;
	/**
	 * 报文长度标识字段类型（值类型=0 ，二进制类型 = 1）
	 */
	int lengthHeadType=0;
	public byte[] readPackage(InputStream is) throws IOException,
			CommException {
		// packageLen stays -1 only when lengthHeadLen is 0, and that value selects the read-to-end
		// branch below.
		int packageLen=-1;
        byte[] packageBuffer=null;
        int totalReadLen=0,readLen=0;

		if(lengthHeadLen!=0){
			//读取报头长度
			byte[] headBuffer=new byte[lengthHeadLen];
			// read may return fewer bytes than asked for, so the loop runs until the whole header
			// is in; a negative return means the stream ended.
			while(totalReadLen<lengthHeadLen){
				readLen=is.read(headBuffer,totalReadLen,lengthHeadLen-totalReadLen);
				totalReadLen+=readLen;
				if(readLen<0){
					throw new CommException("Socket was closed! while reading!");
				}
			}
			CommClientLogger.log(Level.DEBUG, "Recieve package length:"+new String(headBuffer));
			// Decimal header: "  300" trims to 300, and non-digit text makes parseInt throw
			// NumberFormatException.
			if(lengthHeadType==0){
				//以1个字节表示十进制数的方法
				packageLen=Integer.parseInt(new String(headBuffer).trim());
			}else{
				//以16进制字节流的方法表示
				packageLen=0;
				// Binary header, big-endian: bytes 00 00 00 01 2C give (1<<8)+44 = 300, and &0xFF
				// stops bytes above 127 from adding as negatives.
				for(int i=0;i<lengthHeadLen;i++){
					packageLen<<=8;
					packageLen+=headBuffer[i]&0xFF;
				}
			}
		}
		
		// A header that decodes to 0 or less is rejected; only the headerless case reaches the
		// else branch with -1.
		if(packageLen>=0){
			//读报文包
			if(packageLen<=0){
				throw new CommException("Read package error!");
			}
			
			// The read buffer is capped at 8192 bytes while the output stream grows, so a
			// 20000-byte body takes at least three reads.
			int chunkLen=Math.min(packageLen,8192);
			ByteArrayOutputStream packageOut=new ByteArrayOutputStream(chunkLen);
			byte[] readBuf=new byte[chunkLen];
			int off=0;
			while(off<packageLen){
				// Asking only for the bytes still missing keeps the loop from consuming the start
				// of the next message on the stream.
				int rs=is.read(readBuf,0,Math.min(readBuf.length,packageLen-off));			
				// The peer closing before packageLen bytes is an error, as for the header.
				if(rs<=0) throw new CommException("Socket was closed! while reading!");
				packageOut.write(readBuf,0,rs);
				off+=rs;
			}
			packageBuffer=packageOut.toByteArray();
		}else{
			//以下操作不正确，不一定在readPackage中读全数据，只能根据用户有效数据来判定是否读全，可调用用户的有效数据判定程序
			BufferedInputStream buffer = null;

			buffer = new BufferedInputStream(is);

			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			byte[] buf = new byte[100];
			int len = 0;
			// Reads in 100-byte pieces until read returns -1 at end of stream; the
			// BufferedInputStream may pull bytes ahead from is.
			while ((len = buffer.read(buf, 0,buf.length)) > 0) {
				bytearrayoutputstream.write(buf, 0, len);
			}
			packageBuffer = bytearrayoutputstream.toByteArray();
		}
		CommClientLogger.log(Level.DEBUG,"EMP CommProcessor Read in package As:"+new String(packageBuffer));
		return packageBuffer;
	}

	public byte[] wrapMessagePackage(byte[] intercomMessage) {
		if(intercomMessage==null) return intercomMessage;
		// A null body, or no configured header, returns the input unchanged.
		if(lengthHeadLen==0) return intercomMessage;
		int packageLen=intercomMessage.length;
		byte[] lengthHeadBuffer=new byte[lengthHeadLen];
		if(lengthHeadType==0){
			//把长度转换为十进制字符，右对齐，左边补空格
			String packageLenStr=String.valueOf(packageLen);
			for(int i =0;i<lengthHeadLen;i++){
				lengthHeadBuffer[i]=' ';
			}
			int j=0;
			// Right-aligns the digits: length 300 with lengthHeadLen 5 fills positions 2 to 4,
			// giving "  300". A length with more digits than lengthHeadLen makes the start index
			// negative and throws ArrayIndexOutOfBoundsException.
			for(int i=lengthHeadLen-packageLenStr.length();i<lengthHeadLen;i++){
				lengthHeadBuffer[i]=(byte)packageLenStr.charAt(j++);
			}
		}else{
			//二进制流的方法表示
			int length=packageLen;
			// Fills from the last byte backward with base-256 digits: 300 with lengthHeadLen 5
			// gives 00 00 00 01 2C.
			for(int i=0;i<lengthHeadLen;i++){
				lengthHeadBuffer[lengthHeadLen-i-1]=(byte)(length%256);
				length=length/256;
			}
		}
		
		// The result is the header followed by the unchanged body, lengthHeadLen + packageLen
		// bytes long.
		byte[] netPackage=new byte[packageLen+lengthHeadLen];
		System.arraycopy(lengthHeadBuffer,0,netPackage,0,lengthHeadLen);
		System.arraycopy(intercomMessage,0,netPackage,lengthHeadLen,packageLen);
		//	报文包=长度信息+报文体
		return netPackage;
	}
	public int getLengthHeadLen() {
		return lengthHeadLen;
	}
	public void setLengthHeadLen(int lengthHeadLen) {
		this.lengthHeadLen = lengthHeadLen;
	}
	public int getLengthHeadType() {
		return lengthHeadType;
	}
	public void setLengthHeadType(int lengthHeadType) {
		this.lengthHeadType = lengthHeadType;
	}
}
