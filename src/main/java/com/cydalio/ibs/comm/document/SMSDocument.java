/*
 * Prepares binary SMS messages. buildContext fills fixed header bytes and SMS fields, and every
 * transaction uses the sms_send and sms_receive formats, with the body definition chosen by
 * transaction code. Before sending, a CRC32 checksum is appended to the packed bytes, and after
 * receiving, the body definition switches to the receive one. Any host return code other than
 * "0000" becomes a BusinessException with flag "SS".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.connector.natp.TimeFactory;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.util.CRC32;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 类功能描述： 发送短信单证
 */
public class SMSDocument extends AbstractDocument
{	
	/**
	 * Each byte field is a fixed one- or two-byte array, while SERIAL is requested from
	 * TimeFactory on every build.
	 */
	protected void buildContext(KeyedCollection dataElement, String trxCode){
		//向KeyedCollection赋报文头及公共字段
		dataElement.put("protoclVersion", new byte[] {0x01});//protoclVersion 填固定值
		dataElement.put("pkgType", new byte[] {0x00});//单包消息固定值
		dataElement.put("continueFlag", new byte[] {0x00});//单包消息固定值
		dataElement.put("toEncrypt", new byte[] {0x00});//加密方式填固定值
		dataElement.put("pkgSequence", new byte[] {0x00, 0x01});
		dataElement.put("pkgVersion", new byte[] {0x10});//SMS填固定值
		dataElement.put("smsTradeCode", "MSEND");//SMS填固定值
		dataElement.put("smsTemplateCode", "300001");//SMS填固定值
		dataElement.put("reverse", "SMSP");//SMS填固定值
		dataElement.put("FIXTEMPLATE", "");//SMS填固定值
		dataElement.put("SERIAL", TimeFactory.getSerial());
		dataElement.put("CHANNELCODE", "057");
		dataElement.put("SENDBRANCH","000000");
		dataElement.put("SUBBRANCH","000000");
		// Example: trxCode "ABC" gives bodyDefine "ABC_send"; doAfterRecevie later replaces it
		// with "ABC_receive".
		dataElement.put("bodyDefine", trxCode + "_send");//报文体定义与交易码保持一致
	}

	/**
	 * 所有交易的发送定义都是一样的 sms_send
	 */
	public String getSendFmtDefine(String trxCode) {
		return "sms_send";
	}

	/**
	 * 所有交易的接收定义都是一样的 sms_receive
	 */
	public String getReceiveFmtDefine(String trxCode) {
		return "sms_receive";
	}

	public Object doBeforeSend(Object sendData, Context context)
	{
		try {
			// The parent's hook runs first; an exception from it is printed and does not stop the
			// checksum step.
			super.doBeforeSend(sendData, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//doBeforeSend中做crc冗余校验码
		try
		{
			byte[] tempBytes = (byte[]) sendData;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.write(tempBytes);
			// writeInt appends the checksum as four big-endian bytes, so a 20-byte message leaves
			// as 24 bytes.
			dos.writeInt(CRC32.crc32(tempBytes, 0, tempBytes.length));
			return baos.toByteArray();
		}
		catch (Exception e)
		{
			// If sendData is not a byte array or writing fails, the data is returned unchanged and
			// without a checksum.
			return sendData;
		}
	}
	
	/**
	 * 按交易码动态设置接收报文体定义
	 */
	public void doAfterRecevie(Object responseData, Context context) throws CommException {
		super.doAfterRecevie(responseData, context);
		KeyedCollection rspKc = (KeyedCollection)context.getDataElement();
		String trxCode=(String)rspKc.get("trxCode");
		rspKc.put("bodyDefine", trxCode+"_receive");
	}

	public void doAfterUnFormat(Context context) throws BusinessException {
		String hostReturnCode = (String)context.get("hostReturnCode");
	    // A null hostReturnCode also fails this comparison and throws.
	    if(!StringUtils.equals("0000", hostReturnCode)){
	    	throw getBusinessException(this.getSystemFlay(), hostReturnCode, null);
	    }
	}
	
	protected boolean isSuccessDeal(Context context) {
		return true;
	}
	@Override
	protected String getSystemFlay() {
		return "SS";
	}
}
