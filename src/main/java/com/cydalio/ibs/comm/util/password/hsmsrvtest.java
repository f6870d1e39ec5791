/*
 * Load test that starts 50 threads, each with its own hsmsrv client on the host and port from the
 * hsmsrvtest.host and hsmsrvtest.port system properties. Each thread calls signEPin with a fixed
 * hex input in an endless loop. The whole JVM exits on the first result that differs from the
 * expected value.
 */
package com.cydalio.ibs.comm.util.password;

import org.apache.commons.lang.StringUtils;

public class hsmsrvtest {
	private static int threadIndex = 0;
	public static void main(String[] args){
		
		//循环五十次
    	for(int k=0; k<50; k++){
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				int j;
    				// Locking on the class gives each thread a distinct number from 0 to 49.
    				synchronized (hsmsrvtest.class) {
    					j = threadIndex ++;
    				}
					hsmsrv hsm = new hsmsrv(System.getProperty("hsmsrvtest.host", "10.2.101.51"),
							Integer.getInteger("hsmsrvtest.port", 8001).intValue());
			    	String s = "69B960F79D93B0DED94206FEEFB5BBF61A9BDF7FFFC3B5F0C4B6478DB5E717C060167D79DD20D4F6734A1092863374AB99CFC003864F54A83749CE961AB6CB2930A34647187295CF5C960D3ADF016940BF583F96C59E82C490C18BD3DF4FB2F5D708340E8B51A28E6606581127EC05580672030F92B00D0E121F952C58C64BC4";
    					int m = 0;
                    	while(true){
                    		String ret = hsm.signEPin(s);
                    		if(!StringUtils.equals("D599FDB737FB40F8", ret)){
                    			try {
									throw new Exception();
								} catch (Exception e) {
									System.out.println("error. result is " + ret);
									System.exit(0);
								}
                    		}
                    		// Prints progress on calls 0, 10, 20 and so on.
                    		if(m%10 == 0)
    		    	    		System.out.println("Thread:"+j+" " + m);
                    		m ++; 
	    		    	}
    			}
    		}).start();
    	}
	}
}
