/*
 * Counter-gateway document with system flag "YL" and success code "0000". After unformatting it
 * checks the gateway error code first and then the business code.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class YLDocument extends CounterGatewayDocument{

	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(this.getBusiResponseCode(context),
				"0000");
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String gwErrorCode = (String) context.get("gwErrorCode");
		String systemFlag = getSystemFlay();
		// A non-blank gwErrorCode other than "01" always throws without a message, reporting the
		// gateway code if the business code succeeded and the business code otherwise.
		if (StringUtils.isNotBlank(gwErrorCode)&&!StringUtils.equals(gwErrorCode, "01")) {
			if (isSuccessDeal(context)) {
				throw getBusinessException(systemFlag, gwErrorCode,
						null);
			} else {
				throw getBusinessException(systemFlag, getBusiResponseCode(context),
						null);
			}
		} else {
			if (!isSuccessDeal(context)) {
				throw getBusinessException(systemFlag, getBusiResponseCode(context),
						(String) context.get("errorMsg"));
			}
		}
	}

	@Override
	protected String getSystemFlay() {
		return "YL";
	}

}
