/*
 * Stand-in for the NATP file server (not the real one), written from this project's callers
 * (FileServerTestCase through the NatpFileClient stand-in, whose header comment gives the
 * protocol). Files live under a folder of its own: remote path /a/b is the file a/b inside it,
 * and a path that leads out of it is refused.
 */
package stubs.hosts;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.apache.commons.io.FileUtils;

public class FileServerHost extends TcpHost {

	private final File root;

	public FileServerHost(File root) {
		this.root = root;
	}

	protected void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		String appCode = in.readUTF();
		String remote = in.readUTF();
		File file = new File(root, remote).getCanonicalFile();
		byte[] data = null;
		String error = "";
		if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
			error = "path outside the file server: " + remote;
		} else if (!file.isFile()) {
			error = "no such file: " + remote;
		} else {
			data = FileUtils.readFileToByteArray(file);
		}
		System.out.println("file server: " + appCode + " GET " + remote + " " + (error.length() > 0 ? error : data.length + " bytes"));
		out.writeUTF(error);
		if (error.length() == 0) {
			out.writeInt(data.length);
			out.write(data);
		}
		out.flush();
	}
}
