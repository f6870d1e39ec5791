/*
 * Sends the SS001 transaction 100 times from its own context, through the client bean named SMS
 * with a 120-second wait. The context is built once from the trxCode and the messageSS001 bean's
 * map. Progress is recorded in a file that all threads share.
 */
package com.cydalio.ibs.comm.unittest;

import com.ecc.comm.CommClient;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;

import java.io.File;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.springframework.context.ApplicationContext;

public class SMSSendThread extends Thread {
	private ApplicationContext applicationContext;
	private int index;

	public SMSSendThread(ApplicationContext applicationContext, int index) {
		this.applicationContext = applicationContext;
		this.index = index;
	}

	@Override
	public void run() {
		Context context = new Context();
		KeyedCollection kc = new KeyedCollection();
		kc.put("trxCode", "SS001");
		// This bean's map entries go into the collection once, so all 100 sends use the same
		// request data.
		Map<String, Map<String, String>> messages = (Map<String, Map<String, String>>) applicationContext.getBean("messageSS001");
		kc.putAll(messages);
		context.setDataElement(kc);

		System.out.println("===== begin transaction :" + "SS001");
		File file = new File("e:\\test236.txt");
		try {
			for (int i = 0; i < 100; i++) {
				((CommClient) applicationContext.getBean("SMS")).sendAndWait(context, "SS001", 120 * 1000);
				// Replaces the file's content on each pass, so it holds only the last "index,i"
				// any thread wrote, such as "3,99". One thread writes at a time.
				synchronized (SMSSendThread.class) {
					FileUtils.writeStringToFile(file, index + "," + i);
				}
			}
		} catch (Exception e) {
			// Any failure ends this thread's loop after printing, and the end line below still
			// prints.
			e.printStackTrace();
		}

		System.out.println("===== end transaction :" + "SS001");
	}

}
