/*
 * Declares the hooks a message document offers: building a context for a transaction code, looking
 * up the send and receive format definitions by transaction code, and callbacks named for before
 * send, after receive and after unformat.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.exception.BusinessException;

	public interface Document {
		
		public  Context buildContext(Context context, String trxCode) throws CommException;
	
		
		public String getSendFmtDefine(String tranCode);
		public String getReceiveFmtDefine(String tranCode);
		
		
		public Object doBeforeSend(Object doc, Context context);
		public void doAfterRecevie(Object message, Context context) throws CommException;
		public void doAfterUnFormat(Context context) throws BusinessException;
	}
