/*
 * Stand-in hosts (not the real back-end systems): starts every one of them on 127.0.0.1 at the
 * ports the stand-in web application's configuration names, and runs until stopped.
 */
package stubs.hosts;

public class Hosts {

	public static void main(String[] args) throws Exception {
		new CosesHost().start(CosesHost.PORT);
		new SmsHost().start(7003);
		new HsmTsHost().start(7004);
		new HsmPinHost().start(7005);
		new FileServerHost(new java.io.File(System.getProperty("fileserver.root", "target/fileserver"))).start(7007);
		TestServerHost.start(8099);
		new GatewayHost().start(GatewayHost.PORT);
		System.out.println("stand-in hosts started; Ctrl-C stops them");
		Thread.currentThread().join();
	}
}
