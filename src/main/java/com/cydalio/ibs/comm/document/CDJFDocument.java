/*
 * Reports hostReturnCode when it is "00", otherwise returnCode, and counts the transaction as
 * successful when that result is "00".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

/**
 * 存贷通document
 * 
 * 
 */
public class CDJFDocument extends CounterGatewayDocument {

    @Override
    protected boolean isSuccessDeal(Context context) {
        return StringUtils.equals(getBusiResponseCode(context), "00");
    }

    @Override
    protected String getBusiResponseCode(Context context) {
        String errCode = (String) context.get("hostReturnCode");
        // Example: hostReturnCode "05" with returnCode "00" yields "00" and so counts as success;
        // a null hostReturnCode also falls back to returnCode.
        if (!"00".equals(errCode)) {// hostReturnCode不为00时返回returnCode
            errCode = (String) context.get("returnCode");
        }
        return errCode;
    }


    @Override
    protected String getSystemFlay() {
        return "CJ";
    }

}
