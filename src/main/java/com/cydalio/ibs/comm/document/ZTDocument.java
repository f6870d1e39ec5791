/*
 * Checks an unformatted response for system flag "ZT" and throws a BusinessException on any
 * failure. It returns normally only when gwErrorCode is blank or "01" and the business response
 * code is "0000".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class ZTDocument extends CounterGatewayDocument {

	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals(this.getBusiResponseCode(context), "0000");
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String gwErrorCode = (String) context.get("gwErrorCode");
		String hostErrorMessage = (String) context.get("hostErrorMessage");
		String systemFaly = this.getSystemFlay();
		// A non-blank gwErrorCode other than "01" is a gateway failure. Even with business code
		// "0000" it throws, carrying gwErrorCode and no message.
		if (StringUtils.isNotBlank(gwErrorCode) && !StringUtils.equals(gwErrorCode, "01")) {
			if (this.isSuccessDeal(context)) {
				throw this.getBusinessException(systemFaly, gwErrorCode, null);
			} else {
				throw this.getBusinessException(systemFaly, this.getBusiResponseCode(context), hostErrorMessage);
			}
		} else if (!this.isSuccessDeal(context)) {
			throw this.getBusinessException(systemFaly, this.getBusiResponseCode(context), hostErrorMessage);
		}
	}

	@Override
	protected String getSystemFlay() {
		return "ZT";
	}

}
