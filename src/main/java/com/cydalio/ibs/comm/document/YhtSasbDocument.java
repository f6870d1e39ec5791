/*
 * SASB two-side finance document, using the ebankSASB formats, that adds fixed common fields,
 * including tranCode "407050" and validDate, to the context.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.data.KeyedCollection;

import java.util.HashMap;
import java.util.Map;

public class YhtSasbDocument extends SasbFinanceDocument implements TwoSideFinanceDocument
{
	@Override
	protected void buildContext(KeyedCollection dataElement, String trxCode) {
		super.buildContext(dataElement, trxCode);
		// The fixed map is applied last, so its values win over any entries with the same keys
		// from the parent's buildContext.
		dataElement.putAll(get407050CommData());
	}
	private Map<String, String> get407050CommData(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("tranCode", "407050");
		map.put("traceNum", "000000");
		map.put("validDate", "0000");
		map.put("posInputType", "818");
		map.put("ebankNo", "999902");
		map.put("authID", "000000");
		map.put("returnCode", "00");
		return map;
		
	}
}
