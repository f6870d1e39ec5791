/*
 * Base for documents sent through the counter gateway: buildContext stamps sender serials, date,
 * time, receiver and channel on each request, and send and receive formats are named trxCode_send
 * and trxCode_receive. After the inherited receive handling, doAfterRecevie scans the raw string
 * reply for gateway error markers and can save it to a file. doAfterUnFormat then combines
 * gwErrorCode with the subclass's isSuccessDeal and getBusiResponseCode to decide whether to throw
 * BusinessException.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.util.Helper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public abstract class CounterGatewayDocument extends AbstractDocument {
	/**
	 * Set through setReceiverId and copied into each request by buildContext; stays null if never
	 * set.
	 */
	private String receiverId;


	protected void buildContext(KeyedCollection context, String trxCode) {
		context.put("senderSN", Helper.getSenderSN());
		context.put("senderDate", Helper.getDate());
		context.put("senderTime", Helper.getTime());
		context.put("isRequest", "true");
        
		context.put("receiverId", getReceiverId());
        context.put("channelId",getSystemFlay());
        context.put("cbSenderSN", Helper.getCBSenderSN());
	}

	public String getSendFmtDefine(String trxCode) {
		return trxCode + "_send";
	}

	public String getReceiveFmtDefine(String trxCode) {

		return trxCode + "_receive";
	}

    public void doAfterUnFormat(Context context) throws BusinessException {
        String gwErrCode = (String)context.get("gwErrorCode");
        String sysFlag = getSystemFlay();
        // A blank gwErrorCode or "01" counts as gateway success. For example, gwErrorCode "05"
        // throws with "05" when the host result is successful, and with the host's own code when
        // it is not.
        if(StringUtils.isNotBlank(gwErrCode)&&!StringUtils.equals(gwErrCode, "01")){
           if(this.isSuccessDeal(context)){
               throw getBusinessException(sysFlag, gwErrCode, null);
           }else{
               throw getBusinessException(sysFlag, getBusiResponseCode(context), null);
           }
          
        }else{
            if(!this.isSuccessDeal(context)){
                throw getBusinessException(sysFlag, getBusiResponseCode(context), null);
            }
        }
       
    }


	public void doAfterRecevie(Object message, Context context)
			throws CommException {
		super.doAfterRecevie(message, context);
		// With one tag argument, substringBetween returns the text between the tag's first and
		// second occurrence, which here includes the element content; with fewer than two
		// occurrences it returns null and no marker matches.
		String gwErrorCode = StringUtils.substringBetween((String) message,
				"gateway:gwErrorMessage");
		// Markers are tested from GWERR1 to GWERR5 and the first one contained wins.
		if(StringUtils.contains(gwErrorCode, "GWERR1")){
			throw new CommException("GWERR1", "网关异常");
		} else if (StringUtils.contains(gwErrorCode, "GWERR2")) {
			throw new CommException("GWERR2", "网关异常");
		} else if (StringUtils.contains(gwErrorCode, "GWERR3")) {
			throw new CommException("GWERR3", "网关异常");
		}else if (StringUtils.contains(gwErrorCode, "GWERR4")) {
			throw new CommException("GWERR4", "网关异常");
		}else if (StringUtils.contains(gwErrorCode, "GWERR5")) {
			throw new CommException("GWERR5", "网关异常");
		}
		if (this.isGenerateResponseFile()) {
			try {
				FileUtils
						.writeStringToFile(
								new File(
										"../perbank/WebContent/WEB-INF/comm/response/gw/"
												+ (String) context
														.get("trxCode")
										+ ".xml"), (String) message);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    protected String getSystemFlay(){
        return "CO";
    }
    protected String getBusiResponseCode(Context context){
        return (String) context.get("hostReturnCode");
    }
	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

}
