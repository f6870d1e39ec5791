/*
 * Sends a transaction through a shared client 100 times, cycling five account numbers, and checks
 * that the account number in the context after each reply matches the one sent. A mismatch or a
 * send failure ends the loop and is only printed.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.comm.CommClient;
import com.ecc.emp.core.Context;

import org.apache.commons.lang.StringUtils;

public class PackageMatchTestThread extends Thread {

	private CommClient client;
	private Context context;

	String[] accounts = { "6225680441000004671", "6225680441000004689", "6225680141000000030",
			"6225680141000000048", "6225680141000000055" };

	public PackageMatchTestThread(CommClient client, Context context) {
		this.client = client;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < 100; i++) {
				// Pass 7 uses index 7 % 5 = 2, the third account.
				final String account = accounts[i % accounts.length];
				context.put("accountNo", account);

				client.sendAndWait(context, "YQX", 30000);
				if (!StringUtils.equals(account, (String) context.getDataValue("accountNo"))) {
					throw new Exception("账号不匹配");
				}
				System.out.println("========================================================="
						+ i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
