/*
 * Sends one transaction code five times in a row through the given connector and context, waiting
 * up to 120 seconds each time. A CommException ends the loop and is printed.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;

public class TestThread extends Thread{

	private CommClient connector;
	private Context context;
	private String trxCode;
	
	public TestThread(CommClient connector, Context context,String trxCode) {
		this.connector = connector;
		this.context = context;
		this.trxCode = trxCode;
	}
	
	@Override
	public void run() {
		try {
			for(int i =0; i<5;i++){
				connector.sendAndWait(context, trxCode, 120 * 1000);
			}
		} catch (CommException e) {
			e.printStackTrace();
		}
	}
	
	
}
