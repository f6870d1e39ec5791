/*
 * Stand-in for the NATP file-transfer client library, written from this project's callers
 * (FileServerTestCase). It speaks a protocol of its own to the file-server stand-in
 * (stubs.hosts.FileServerHost). It only downloads, as its callers do: the request is, in
 * DataOutputStream form, UTF appCode and UTF remote path; the reply is a UTF error text ("" when
 * all went well), then an int length and the file's bytes.
 */
package cn.com.agree.eai.file.natp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;

import org.apache.commons.io.FileUtils;

public class NatpFileClient {

	private final String ip;

	private final int port;

	private String appCode;

	private String localFile;

	private String remoteFile;

	public NatpFileClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Sets up a download of remoteFile into localFile, the callers' mode "下载".
	 */
	public void init(String appCode, String localFile, String remoteFile, String mode) {
		this.appCode = appCode;
		this.localFile = localFile;
		this.remoteFile = remoteFile;
	}

	/**
	 * Does the transfer; a refused connection or the server's error text ends in an exception.
	 */
	public void run() throws Exception {
		Socket socket = new Socket(ip, port);
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			out.writeUTF(appCode);
			out.writeUTF(remoteFile);
			out.flush();
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			String error = in.readUTF();
			if (error.length() > 0) {
				throw new Exception(error);
			}
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			FileUtils.writeByteArrayToFile(new File(localFile), data);
		} finally {
			socket.close();
		}
	}

	/**
	 * Nothing is held between transfers: run closes its connection.
	 */
	public void destroy() {
	}
}
