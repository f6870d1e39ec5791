/*
 * Chooses the send and receive format names by the marker interface the concrete class implements,
 * ignoring the transaction code, and treats every response as successful.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.emp.core.Context;

public class SasbDocument extends CosesDocument {
	public String getReceiveFmtDefine(String trxCode) {
		// TwoSideFinanceDocument is tested first, so a class implementing both markers gets
		// "ebankSASB"; a class with neither marker gets "ebankSASB2".
		if(this instanceof TwoSideFinanceDocument){
			return "ebankSASB";
			}else if(this instanceof PBTwoSideFinanceDocument){
				return "ebankSASB3";
			}else{
				return "ebankSASB2";
			}
	}

	public String getSendFmtDefine(String trxCode) {
		if(this instanceof TwoSideFinanceDocument){
			return "ebankSASB";
			}else if(this instanceof PBTwoSideFinanceDocument){
				return "ebankSASB3";
			}else{
				return "ebankSASB2";
			}
	}


	@Override
	protected boolean isSuccessDeal(Context context) {
		return true;
	}
}
