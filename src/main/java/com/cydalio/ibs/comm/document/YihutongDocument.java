/*
 * Abstract base with system flag "YH": success means hostReturnCode "A", and the business response
 * code is read from hostErrorMessage. buildContext adds the result of getYhtCommData(trxCode)
 * after the parent's fields.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

import org.apache.commons.lang.StringUtils;

public abstract class YihutongDocument extends CosesDocument {
	
	@Override
	protected String getBusiResponseCode(Context context) {	
		return (String)context.get("hostErrorMessage");		
	}

	@Override
	protected boolean isSuccessDeal(Context context) {
		return StringUtils.equals("A", (String)context.get("hostReturnCode"));
	}
	
	@Override
	protected void buildContext(KeyedCollection dataElement, String trxCode) {
		super.buildContext(dataElement, trxCode);
		// Running after the parent lets these entries override parent entries with the same keys.
		dataElement.putAll(getYhtCommData(trxCode));
	}

	@Override
	protected String getSystemFlay() {
		return "YH";
	}
}
