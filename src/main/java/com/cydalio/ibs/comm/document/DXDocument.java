/*
 * Counter-gateway document for flag DX: success is hostReturnCode "01", the business code comes
 * from processResult, and gwErrorCode is not examined on reply.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class DXDocument extends CounterGatewayDocument {
	protected boolean isSuccessDeal(Context context) {
		String hostRetrunCode = (String) context.get("hostReturnCode");
		return StringUtils.equals(hostRetrunCode, "01");
	}

	protected String getBusiResponseCode(Context context) {
		return (String) context.get("processResult");
	}

	public void doAfterUnFormat(Context context) throws BusinessException {
		String remarks = (String) context.get("remarks");
		String sysFlag = getSystemFlay();
		if (!this.isSuccessDeal(context)) {
			// Only a failed reply with processResult "90" carries remarks as the exception
			// message; other failures pass null.
			if (StringUtils.equals("90", (String) context.get("processResult"))) {
				throw getBusinessException(sysFlag,
						getBusiResponseCode(context), remarks);
			} else {
				throw getBusinessException(sysFlag,
						getBusiResponseCode(context), null);
			}
		}

	}

	protected String getSystemFlay() {
		return "DX";
	}
}
