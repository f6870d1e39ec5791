/*
 * Computes and checks message MACs for transactions listed in the Spring bean macVerifyMapping.
 * getMacValue returns the sentinel "false" for other transactions; otherwise it builds the MAC
 * text from channel settings, the head definition and the body definition via MACDefineFormat, and
 * has the channel's hsmsecurity bean compute the MAC. addMacValue stores the result in the context
 * for outgoing messages, and verifyMacValue compares it with the MACValue field of incoming ones.
 */
package com.cydalio.ibs.comm.format.template;

import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPConstance;
import com.ecc.emp.log.EMPLog;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatDefine;
import com.cydalio.ibs.comm.util.password.hsmsecurity;

import java.util.Map;

import org.springframework.context.ApplicationContext;

public class TemplateMacFormat {
	
	/**
	 * Context key that addMacValue fills with the computed MAC.
	 */
	public static final String macFeild = "ZJMAC";
	
	/**
	 * Context key holding the MAC received in a response.
	 */
	public static final String responseMacField = "MACValue";
	
	public static final String templateHead = "TEMPLATE_HEAD";
	
    /**
     * 向context里添加mac运算结果
     * @param headDefine
     * @param bodyDefine
     * @param tranCode
     * @param context
     * @throws FormatException
     */
	public static void addMacValue(FormatDefine headDefine, FormatDefine bodyDefine, String tranCode, Context context, ApplicationContext appContext) throws FormatException {
		try {
			String macValue = TemplateMacFormat.getMacValue(headDefine, bodyDefine, tranCode, context, appContext);
			// Transactions that need no MAC get an empty ZJMAC rather than no entry.
			if (!"false".equals(macValue)) {
				context.put(TemplateMacFormat.macFeild, macValue);
			} else {
				context.put(TemplateMacFormat.macFeild, "");
			}
		} catch (Exception e) {
			throw new FormatException(301, "报文MAC值计算失败");
		}
	}
    /**
     * 对mac值进行校验，mac不一致抛出异常
     * @param headDefine
     * @param bodyDefine
     * @param tranCode
     * @param context
     * @throws FormatException
     */
	public static void verifyMacValue(FormatDefine headDefine, FormatDefine bodyDefine, String tranCode, Context context, ApplicationContext appContext) throws FormatException {
		try {
			String macValue = TemplateMacFormat.getMacValue(headDefine, bodyDefine, tranCode, context, appContext);
			// Only the first 8 characters are compared, so a computed MAC shorter than 8
			// characters throws and is reported as 302.
			if (!"false".equals(macValue) && !macValue.substring(0, 8).equals(context.get(TemplateMacFormat.responseMacField))) {
				throw new FormatException(400, "报文MAC值校验失败");
			}
		} catch (Exception e) {
			throw new FormatException(302, "报文MAC值校验失败");
		}
	}
	
    /**
     * 确认该交易是要进行mac校验的交易
     * @param tranCode
     * @return
     */
	public static boolean isMacVerifyTran(String tranCode, ApplicationContext appContext) {
		
		// 得到mac校验交易列表
		Object bean = null;
		try {
			// A missing or unreadable macVerifyMapping bean is logged and turns MAC handling off
			// for all transactions.
			bean = appContext.getBean("macVerifyMapping");
		} catch (Exception e) {
			EMPLog.log(EMPConstance.EMP_MVC, EMPLog.ERROR, 0, "macVerifyMapping未定义");
			return false;
		}
		Map macVerifyMapping = (Map)bean;
		if (!macVerifyMapping.containsKey(tranCode)) {return false;}
		
		// The mapping value must be the string "true"; any other value, or an absent code, means
		// no MAC.
		if ("true".equals(macVerifyMapping.get(tranCode))) {
			return true;
		} else {
			return false;
		}
		
	}

    
	public static String getMacValue(FormatDefine headDefine, FormatDefine bodyDefine, String tranCode, Context context, ApplicationContext appContext) throws FormatException {
		String returnStr = null; 
		try {
			//得到渠道ID
			String srcChannel = (String)context.get("srcChannel");
			

			StringBuffer macData = new StringBuffer();
		
			// 判断是否为mac验证交易（非验证交易的值会不进行check）
			if (!TemplateMacFormat.isMacVerifyTran(tranCode, appContext)) {
				return "false";
			}
			
			if (null != headDefine) {
				//mac字段重新计算
				StringBuffer chnlId = new StringBuffer();
				StringBuffer chnlDetail = new StringBuffer();
				StringBuffer busiSys = new StringBuffer();
				// Keys are built from the lowercased channel, e.g. srcChannel "WEB" reads
				// web_chnlId, web_chnlDetail and web_busiSys; with no channel the cb_ keys are
				// used.
				if (null != srcChannel && !"".equals(srcChannel.trim())) {
					//根据渠道标识，获取chnlId,chnlDetail,busiSys
					chnlId.append(hsmsecurity.getProperty(srcChannel.toLowerCase() + "_chnlId"));
					chnlDetail.append(hsmsecurity.getProperty(srcChannel.toLowerCase() + "_chnlDetail"));
					busiSys.append(hsmsecurity.getProperty(srcChannel.toLowerCase() + "_busiSys"));
					
				} else {
					//无渠道标识时，获取默认的chnlId,chnlDetail,busiSys
					chnlId.append(hsmsecurity.getProperty("cb_chnlId"));
					chnlDetail.append(hsmsecurity.getProperty("cb_chnlDetail"));
					busiSys.append(hsmsecurity.getProperty("cb_busiSys"));
				}
				

				// Each value is padded with trailing spaces to a fixed width (chnlId 3, chnlDetail
				// 1, busiSys 4) so the prefix has a stable layout; e.g. "01" becomes "01 ". Longer
				// values are kept whole.
				if (null != chnlId && chnlId.length() < 3) {
					for (int i = 0; i < 3; i++) {
						if (chnlId.length() < 3) {
							chnlId.append(" ");
						}
					}
				}

				if (null != chnlDetail && chnlDetail.length() < 1) {
					for (int i = 0; i < 1; i++) {
						if (chnlDetail.length() < 1) {
							chnlDetail.append(" ");
						}
					}
				}

				if (null != busiSys && busiSys.length() < 4) {
					for (int i = 0; i < 4; i++) {
						if (busiSys.length() < 4) {
							busiSys.append(" ");
						}
					}
				}
				
				// The channel prefix and head fields are added only when a head definition is
				// given; the body fields always follow.
				macData.append(chnlId.toString()).append(chnlDetail.toString()).append(busiSys.toString());
				macData.append(MACDefineFormat.doMACFormat(headDefine, tranCode, context));
			}
			macData.append(MACDefineFormat.doMACFormat(bodyDefine, tranCode, context));
			
			System.out.println("======================[" + macData.toString() + "]========================");
			hsmsecurity hsm = null;
			// The MAC bean is chosen like the properties: web_hsmsecurity for channel "WEB",
			// cb_hsmsecurity when no channel is set.
			if (null != srcChannel && !"".equals(srcChannel.trim())) {
				hsm = (hsmsecurity)appContext.getBean(srcChannel.toLowerCase() + "_hsmsecurity");
			} else {
				//使用默认的hsm
				hsm = (hsmsecurity)appContext.getBean("cb_hsmsecurity");
			}
			
			// Any failure, including a missing bean, is reported as code 301.
			returnStr = hsm.entryDataToMac(macData.toString(), context);
		} catch (Exception e) {
			throw new FormatException(301, "报文MAC值计算失败");
		}
				
		return returnStr;
	}
}
