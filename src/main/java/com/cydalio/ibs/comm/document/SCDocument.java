/*
 * Counter-gateway document with system flag "SC". After unformatting it checks the gateway error
 * code first and then the business response code, where "0000" is success, and it throws a
 * BusinessException on failure.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class SCDocument extends CounterGatewayDocument
{
	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(this.getBusiResponseCode(context),
				"0000");
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String gwErrorCode = (String) context.get("gwErrorCode");
		String serverMsg = (String) context.get("hostErrorMessage");
		String systemFlag = getSystemFlay();
		// A non-blank gwErrorCode other than "01" always throws: the gateway code is reported if
		// the business code succeeded, and otherwise the business code and host message are
		// reported. A blank gwErrorCode or "01" leads only to the business check.
		if (StringUtils.isNotBlank(gwErrorCode)&&!StringUtils.equals(gwErrorCode, "01")) {
			if (isSuccessDeal(context)) {
				throw getBusinessException(systemFlag, gwErrorCode,
						null);
			} else {
				throw getBusinessException(systemFlag, getBusiResponseCode(context),
						serverMsg);
			}
		} else {
			if (!isSuccessDeal(context)) {
				throw getBusinessException(systemFlag, getBusiResponseCode(context),
						serverMsg);
			}
		}

	}

	@Override
	protected String getSystemFlay() {
		return "SC";
	}

	
}
