/*
 * After the parent's setup, reservation transactions get channel "YH", a date and flow number from
 * Helper, and trxCode as SOAP trade code; success means hostReturnCode "01".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.util.Helper;
import com.cydalio.ibs.comm.util.password.hsmsecurity;

import org.apache.commons.lang.StringUtils;

/**
 * 业务预约交易document
 * 
 * 
 */
public class BespeakDocument extends CounterGatewayDocument {

    @Override
    protected void buildContext(KeyedCollection kc, String trxCode) {
        super.buildContext(kc, trxCode);
        // 预约
        kc.put("channelId", "YH");
        Helper helper = new Helper();
        String systemDate = helper.getDate();
        kc.put("systemDate", systemDate);
        String systemFlow = helper.getPosNo();
        kc.put("systemFlow", systemFlow);
        kc.put("soapTradeCode", trxCode);

        // The property key is the lowercased channel plus a suffix, e.g. "WEB" gives
        // "web_orSenderChnlId"; a null or blank srcChannel leaves orSenderChnlId unset.
        String srcChannel = (String) kc.get("srcChannel");
        if (null != srcChannel && !"".equals(srcChannel.trim())) {
            // 取前端的渠道ID
            kc.put("orSenderChnlId", hsmsecurity.getProperty(srcChannel.toLowerCase() + "_orSenderChnlId"));
        }
    }

    @Override
    protected boolean isSuccessDeal(Context context) {
        String errCode = (String) context.get("hostReturnCode");
        return StringUtils.equals("01", errCode);
    }

    @Override
    protected String getBusiResponseCode(Context context) {
        // The response code reported is the host error message field, not hostReturnCode.
        return (String) context.get("hostErrorMessage");
    }

    @Override
    protected String getSystemFlay() {
        // As the type in getBusinessException, "YH" keeps only the last four characters of a code.
        return "YH";
    }

}
