/*
 * SASB two-side finance document, using the ebankSASB formats, that adds a fixed set of common
 * fields with tranCode "403070" to the context.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.data.KeyedCollection;

import java.util.HashMap;
import java.util.Map;

public class YhtCreditcardDocument extends SasbFinanceDocument implements TwoSideFinanceDocument
{
	@Override
	protected void buildContext(KeyedCollection dataElement, String trxCode) {
		super.buildContext(dataElement, trxCode);
		// putAll follows the parent's buildContext, so these values override any entries with the
		// same keys that it put.
		dataElement.putAll(get403070CommData());
	}
	private Map<String, String> get403070CommData(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("tranCode", "403070");
		map.put("traceNum", "000000");
		map.put("posInputType", "818");
		map.put("ebankNo", "999902");
		map.put("authID", "000000");
		map.put("returnCode", "00");
		return map;
		
	}
}
