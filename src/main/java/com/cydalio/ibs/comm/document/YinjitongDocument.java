/*
 * Adapts CounterGatewayDocument to a gateway whose success code is "0000", tagging built contexts
 * with template "YJT001" and system flag "JJ". After a response is unformatted, doAfterUnFormat
 * keeps at most the first four characters of hostErrorMessage as jjReturnMessage on success, then
 * runs the parent step. On failure it throws a BusinessException, unless trxCode is one of the ten
 * listed codes, which are let through without the parent step.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.exception.BusinessException;

import org.apache.commons.lang.StringUtils;

public class YinjitongDocument extends CounterGatewayDocument {

	@Override
	protected void buildContext(KeyedCollection dataElement, String trxCode) {
		super.buildContext(dataElement, trxCode);
		dataElement.put("templateCodeName", "YJT001");
	}

	@Override
	protected boolean isSuccessDeal(Context context) {
		// Success is judged by the business response code from the parent, not by hostReturnCode.
		return StringUtils.equals(this.getBusiResponseCode(context), "0000");
	}

	@Override
	protected String getSystemFlay() {
		return "JJ";
	}

	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String hostErrorMessage = (String) context.get("hostErrorMessage");
		String hostReturnCode = (String) context.get("hostReturnCode");
		String trxCode = (String) context.get("trxCode");
		String posJnl=(String) context.get("currNum");
		String systemFaly = this.getSystemFlay();
		if (this.isSuccessDeal(context)) {
			// For example, "ABCDEF" is stored as "ABCD"; shorter, empty or null messages are
			// stored unchanged.
			if(hostErrorMessage != null && !"".equals(hostErrorMessage) && hostErrorMessage.length() >= 4) {
				hostErrorMessage = hostErrorMessage.substring(0, 4);
			}
			context.put("jjReturnMessage", hostErrorMessage);
			super.doAfterUnFormat(context);
		} else {
			// Failures with these transaction codes raise no exception, and super.doAfterUnFormat
			// is not called for them.
			if ("YJ1001".equals(trxCode) || "YJ3003".equals(trxCode)
					|| "YJ1005".equals(trxCode)|| "YJ3007".equals(trxCode)
					|| "YJ3014".equals(trxCode)|| "YJ3027".equals(trxCode)
					|| "YJ3029".equals(trxCode)|| "YJ3016".equals(trxCode)
					|| "YJ3017".equals(trxCode)|| "YJ3030".equals(trxCode)
					) {
				// A host return code of Y000111 still raises the exception for YJ3017 here.
				if(("YJ3001".equals(trxCode) || "YJ1012".equals(trxCode) || "YJ1013".equals(trxCode) || "YJ3017".equals(trxCode))
						   && "Y000111".equals(hostReturnCode)){
					throw this.getBusinessException(systemFaly, this.getBusiResponseCode(context), hostErrorMessage);
				}
				if("YJ3017".equals(trxCode)) {//若YJ3017查询结果只有一条,去掉提示信息
					IndexedCollection iFundInfo = (IndexedCollection)context.get("iFundInfo");
					if(null != iFundInfo && iFundInfo.size()==1) {
						iFundInfo.remove(0);
					}
				}
				if(posJnl==null||"".equals(posJnl)){
					posJnl= "";
				}
			} else {
				throw this.getBusinessException(systemFaly, this.getBusiResponseCode(context), hostErrorMessage);
			}
			
		}

	}

}
