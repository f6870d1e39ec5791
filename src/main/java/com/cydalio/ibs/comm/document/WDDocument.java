/*
 * Counter-gateway document with system flag "WD" that accepts business code "000000" as success
 * and treats two other codes as equal to it.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

/**
 * 类功能描述： 网点跨区报文
 */
public class WDDocument extends CounterGatewayDocument{

	 @Override
    protected boolean isSuccessDeal(Context context) {
		 String busiResponseCode=getBusiResponseCode(context);
		 //300003、500003 按成功处理
		 if("300003".equals(busiResponseCode) || "500003".equals(busiResponseCode)){
		         // Example: "500003" is replaced by "000000" in this local variable only, so the
		         // check below returns true while the context stays unchanged.
		         busiResponseCode="000000";
				}
        return StringUtils.equals(busiResponseCode ,"000000" ) ;
    }
	@Override
	protected String getSystemFlay(){
   	 return "WD";
    }
}
