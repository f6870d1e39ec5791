/*
 * After unformatting, raises an "XD" BusinessException when the gateway reports an error or the
 * host return code is neither "1" nor "01".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 无纸化电子收单接口  <br>
 * 
 *
 */
public class CMSDocument extends CounterGatewayDocument {

    @Override
    protected boolean isSuccessDeal(Context context) {
        String errCode = (String) context.get("hostReturnCode");
        return StringUtils.equals("1", errCode)||StringUtils.equals("01", errCode);
    }

    @Override
    public void doAfterUnFormat(Context context) throws BusinessException {        
        String gwErrorCode = (String) context.get("gwErrorCode");
        String hostErrorMessage=(String) context.get("hostErrorMessage");
        String systemFlay = getSystemFlay();
        // A gateway code other than "01" throws even if the host succeeded, reporting the gateway
        // code then, else the host response code; showMsg is null, so text comes only from the
        // error info lookup.
        if (StringUtils.isNotBlank(gwErrorCode) && !StringUtils.equals(gwErrorCode, "01")) {
            if (isSuccessDeal(context)) {
                throw getBusinessException(systemFlay, gwErrorCode, null);
            } else {
                throw getBusinessException(systemFlay, getBusiResponseCode(context), null);
            }
        }
        // Example: no gateway error and hostReturnCode "02" throws with hostErrorMessage as
        // fallback text; "1" or "01" passes.
        if (!isSuccessDeal(context)) {
            throw getBusinessException(systemFlay, getBusiResponseCode(context), hostErrorMessage);
        }
    }
    @Override
    protected String getSystemFlay() {
        return "XD";
    }

}
