/*
 * Stand-in for the NATP file-transfer client library, written from this project's callers.
 */
package cn.com.agree.eai.file.natp;

public class NatpFileClient {

	public NatpFileClient(String ip, int port) {
	}

	public void init(String appCode, String localFile, String remoteFile, String mode) {
	}

	public void run() throws Exception {
	}

	public void destroy() {
	}
}
