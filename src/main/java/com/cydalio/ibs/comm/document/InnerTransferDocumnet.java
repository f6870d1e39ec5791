/*
 * Adds the fixed inner-transfer fields on top of the parent's context, and after formatting sets
 * one byte of the outgoing byte message. Only transaction "TFR002" gets the extra resReserceMe
 * field.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

import java.util.HashMap;
import java.util.Map;

public class InnerTransferDocumnet extends YihutongFinanceDocument {
	
	@Override
	protected void buildContext(KeyedCollection unPackColl,String businessName) {
		super.buildContext(unPackColl,businessName);
		// putAll runs after the parent's build, so these values replace any the parent set under
		// the same keys.
		unPackColl.putAll(getInnerTransferCommData(businessName));
		unPackColl.put("businessTranCode", "TFR");
	}

	@Override
	public Object doBeforeSend(Object message, Context context) {
		
		byte doc[] = null;
		try {
			// The parent's result must be a byte array. A ClassCastException or any other failure
			// here is rethrown as a RuntimeException.
			doc = (byte[]) super.doBeforeSend(message, context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// Writes the byte at index 1199, so the message must be at least 1200 bytes long or an
		// ArrayIndexOutOfBoundsException follows.
		doc[1199] = -24;
		
		return doc;
	}

	private Map<String,String>  getInnerTransferCommData(String transName){
		// A new map is built on each call, so putAll never shares it between builds.
		Map<String,String> innerTransferCommData = new HashMap<>();
		innerTransferCommData.put("finaceBusinessCode", "NNN");
		innerTransferCommData.put("businessTranCode", "TFR");
		innerTransferCommData.put("revDate","00000000");
		innerTransferCommData.put("tradeDep","01");
		if("TFR002".equals(transName)){
		// Only "TFR002" adds this padded value. Other transaction names leave the key out of the
		// map.
		innerTransferCommData.put("resReserceMe","      0");
		}
		return innerTransferCommData;
	}
	
}
