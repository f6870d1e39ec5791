/*
 * Builds the context for a SASB finance message that uses the "ebankSASB3" formats through the
 * PBTwoSideFinanceDocument marker, adding a fixed set of common fields after the parent's own
 * fields.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.data.KeyedCollection;

import java.util.HashMap;
import java.util.Map;

public class PBYhtCreditcardDocument extends SasbFinanceDocument implements
		PBTwoSideFinanceDocument
{
	@Override
	protected void buildContext(KeyedCollection dataElement, String trxCode) {
		super.buildContext(dataElement, trxCode);
		// putAll runs after the parent's buildContext, so these fixed values replace any entries
		// with the same keys that the parent already put.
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
