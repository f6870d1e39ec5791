/*
 * SASB two-side finance document, using the ebankSASB formats, that adds fixed fields for tranCode
 * "407030" and reads the COSES response code after unformatting.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.exception.BusinessException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Yht2creditcardDocument extends SasbFinanceDocument implements TwoSideFinanceDocument
{
	@Override
	protected void buildContext(KeyedCollection dataElement, String trxCode) {
		super.buildContext(dataElement, trxCode);
		// The fixed fields are applied after the parent's, so they override any entries with the
		// same keys.
		dataElement.putAll(get407030CommData());
	}
	private Map<String, String> get407030CommData(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("tranCode", "407030");
		map.put("traceNum", "000000");
		map.put("validDate", "0000");
		map.put("posInputType", "818");
		map.put("ebankNo", "999902");
		map.put("authID", "000000");
		map.put("returnCode", "00");
		return map;
		
	}
	
	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		String cosesResponseCode=(String)context.get("cosesResponseCode");
		String sendCode=(String)context.get("trxCode");
		String systemFlay=getSystemFlay();
		// Code "888" on a "407030" send is not treated as an error: it sets checkCosesFinanceState
		// to "true" and returns without checking the business code.
		if(StringUtils.equals("888", cosesResponseCode)&&StringUtils.equals("407030", sendCode)){
    		context.put("checkCosesFinanceState", "true");
		}else if(!StringUtils.equals("000",  cosesResponseCode)){
			boolean issuccess=isSuccessDeal(context);
			if(issuccess){
			throw getBusinessException(systemFlay, cosesResponseCode,
					null);
				}else{
					throw getBusinessException(systemFlay, getBusiResponseCode(context),
							null);
			}
		}else{
			// With COSES code "000", an exception follows only when the business result fails.
			if(!isSuccessDeal(context)){
				throw getBusinessException(systemFlay, getBusiResponseCode(context),
						null);
			}
		}
	}
}
