/*
 * After the parent's setup, sets channel "CB" and the fixed SOAP trade code "000001" whatever
 * trxCode is; success means the business response code equals "0".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

import org.apache.commons.lang.StringUtils;

/**
 * 票据网络银企接口document
 * 
 * 
 */
public class BillDocument extends CounterGatewayDocument {

    @Override
    protected void buildContext(KeyedCollection kc, String trxCode) {
        super.buildContext(kc, trxCode);
        kc.put("channelId", "CB");
        kc.put("soapTradeCode", "000001");
    }

    @Override
    protected boolean isSuccessDeal(Context context) {
        return StringUtils.equals(getBusiResponseCode(context), "0");
    }

    @Override
    protected String getSystemFlay() {
        return "CB";
    }
    
}
