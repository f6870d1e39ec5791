/*
 * Adds two FS-specific header fields to the unpacked collection and treats a business response
 * code of "0000" as success, with the system flag "FS".
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.cydalio.ibs.comm.util.Helper;

import org.apache.commons.lang.StringUtils;

public class FSDocument extends CounterGatewayDocument{
	/**
	 * Copied into every built context as fs_receivedID; it stays null unless setFs_receivedID runs
	 * before buildContext.
	 */
	private String fs_receivedID;
	
	@Override
	protected void buildContext(KeyedCollection unPackColl, String businessName) {
		super.buildContext(unPackColl, businessName);
		
		Helper helper = new Helper();

		// A fresh Helper supplies a new random sender serial number on each build, after the
		// parent has filled its fields.
		unPackColl.put("fs_orSenderSN", helper.getRandomNumberTemp());
		unPackColl.put("fs_receivedID", this.getFs_receivedID());
	
	}


	
	@Override
	protected boolean isSuccessDeal(Context response){
		
		return StringUtils.equals(getBusiResponseCode(response), "0000");
	}

	@Override
	protected String getSystemFlay() {
		
		return "FS";
	}
	
	public String getFs_receivedID() {
		return fs_receivedID;
	}

	public void setFs_receivedID(String fsReceivedID) {
		fs_receivedID = fsReceivedID;
	}
	
}
