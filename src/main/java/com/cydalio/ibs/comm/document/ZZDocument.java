/*
 * Checks an unformatted response for system flag "ZZ". It returns normally only when gwErrorCode
 * is blank or "01" and the business response code is "0000"; otherwise it throws a
 * BusinessException.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class ZZDocument extends CounterGatewayDocument {

	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(this.getBusiResponseCode(context), "0000");
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String gwErrorCode = (String) context.get("gwErrorCode");
		String hostErrorMessage = (String) context.get("hostErrorMessage");
		String systemFaly = this.getSystemFlay();
		// Both gateway-failure branches pass a null message, so hostErrorMessage is dropped unlike
		// the business-only failure below. gwErrorCode is reported only when the business code is
		// "0000".
		if (StringUtils.isNotBlank(gwErrorCode) && !StringUtils.equals(gwErrorCode, "01")) {
			if (this.isSuccessDeal(context)) {
				throw this.getBusinessException(systemFaly, gwErrorCode, null);
			} else {
				throw this.getBusinessException(systemFaly, this.getBusiResponseCode(context), null);
			}
		} else if (!this.isSuccessDeal(context)) {
			throw this.getBusinessException(systemFaly, this.getBusiResponseCode(context), hostErrorMessage);
		}

	}

	@Override
	protected String getSystemFlay() {
		return "ZZ";
	}

}
