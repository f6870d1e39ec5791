/*
 * For section 6, any hostReturnCode other than "A" is logged with the host error message under
 * "LianaComm" and answered with 2; all other cases return 0.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.FormatContext;
import com.ecc.format.ISequenceFilter;
import com.ecc.format.define.FormatField;
import com.cydalio.ibs.comm.base.ConnectorLog;
import com.cydalio.ibs.comm.base.IBSConnectorFactory;
import com.cydalio.ibs.comm.base.IConnectorLog;

public class YihutongNoFinanceFilter implements ISequenceFilter {
	/**
	 * Obtained once per instance from the factory; if that gives null, check creates a
	 * ConnectorLog on the first failure and keeps it.
	 */
	IConnectorLog connectorLog = IBSConnectorFactory.getConnectorLog();

	@Override
	public int check(int sectionID, FormatField formatField, Object current,
			FormatContext formatContext) {
		KeyedCollection rtn = (KeyedCollection)current;
		if (sectionID == 6) {
			if (!"A".equals((String)rtn.get("hostReturnCode"))) {
				// 主机交易失败,记录日志
				if(connectorLog == null){
					connectorLog=new ConnectorLog();
				}
				connectorLog.logInfo("LianaComm","主机交易失败,返回码:"+(String)rtn.get("hostReturnCode")+":"+(String)rtn.get("hostErrorMessage"));
				return 2;
			}
		}
		return 0;
	}

}
