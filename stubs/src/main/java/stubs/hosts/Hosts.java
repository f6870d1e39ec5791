/*
 * Stand-in hosts (not the real back-end systems): starts every one of them on 127.0.0.1 at the
 * ports the stand-in web application's configuration names, and runs until stopped.
 */
package stubs.hosts;

public class Hosts {

	public static void main(String[] args) throws Exception {
		new CosesHost().start(CosesHost.PORT);
		System.out.println("stand-in hosts started; Ctrl-C stops them");
		Thread.currentThread().join();
	}
}
