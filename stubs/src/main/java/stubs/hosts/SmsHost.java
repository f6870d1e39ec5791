/*
 * Stand-in for the SMS platform (not the real one), written from this project's callers: the SMS
 * connector (GFSMSCommClient with SMSDocument and the sms_send/sms_receive defines) and
 * NatpCommClient (CommunicationNatp). Both send this packet, framed as GFSMSCommProcessorImpl
 * frames it (5-byte ASCII decimal length, right-aligned, space-padded, then the body):
 *   header  22 bytes: 01 00 00 00 00 01 10 (protoclVersion, pkgType, continueFlag, toEncrypt,
 *           pkgSequence in 2 bytes, pkgVersion), then "MSEND" (smsTradeCode), "300001"
 *           (smsTemplateCode), "SMSP" (reverse)
 *   fields  NATP fields as NatpString lays them out: u16 name length, name, u16 value length,
 *           value (big-endian, GBK): SMSID TEMPLATEID FIXTEMPLATE SERIAL CHANNELCODE SENDBRANCH
 *           MOBILE CONTENT SUBBRANCH IDTYPE IDCODE VERIFYCODE
 *   trailer CRC-32 (the zip one) of all body bytes before it, u32 big-endian
 * Body bytes 4-11 (00 01 10 "MSEND") are the identity the client matches replies on.
 * The reply has the same framing and shape: the request's 22 header bytes (so the identity is
 * echoed), the fields hostReturnCode and hostErrorMessage, every request field as received, and
 * a CRC-32 trailer. hostReturnCode is 0000 when the request checks out, 0001 when its CRC is
 * wrong, 0002 when its header or fields do not parse.
 */
package stubs.hosts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.zip.CRC32;

import com.cydalio.ibs.comm.connector.natp.GFSMSCommProcessorImpl;
import com.ecc.comm.CommException;

public class SmsHost extends TcpHost {

	private static final byte[] CONTROL = { 0x01, 0x00, 0x00, 0x00, 0x00, 0x01, 0x10 };

	private static final int HEAD = 22;

	private final GFSMSCommProcessorImpl processor = new GFSMSCommProcessorImpl();

	protected void serve(Socket socket) throws IOException {
		OutputStream out = socket.getOutputStream();
		while (true) {
			byte[] request;
			try {
				request = processor.readPackage(socket.getInputStream());
			} catch (CommException e) {
				return; // the client closed the connection
			}
			out.write(processor.wrapMessagePackage(answer(request)));
			out.flush();
		}
	}

	private byte[] answer(byte[] request) throws IOException {
		ByteArrayOutputStream echoed = new ByteArrayOutputStream();
		String code = "0000";
		int end = request.length - 4;
		if (end < HEAD || !Arrays.equals(CONTROL, Arrays.copyOf(request, CONTROL.length))) {
			code = "0002";
		} else {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(request, HEAD, end - HEAD));
			try {
				while (in.available() > 0) {
					byte[] name = new byte[in.readUnsignedShort()];
					in.readFully(name);
					byte[] value = new byte[in.readUnsignedShort()];
					in.readFully(value);
					field(echoed, name, value);
				}
			} catch (IOException e) {
				code = "0002";
			}
			int crc = new DataInputStream(new ByteArrayInputStream(request, end, 4)).readInt();
			if (code.equals("0000") && crc != crc(request, end)) {
				code = "0001";
			}
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(Arrays.copyOf(request, HEAD));
		field(reply, "hostReturnCode".getBytes(), code.getBytes());
		String message = code.equals("0000") ? "OK" : code.equals("0001") ? "bad CRC" : "bad packet";
		field(reply, "hostErrorMessage".getBytes(), message.getBytes());
		echoed.writeTo(reply);
		new DataOutputStream(reply).writeInt(crc(reply.toByteArray(), reply.size()));
		return reply.toByteArray();
	}

	private static void field(ByteArrayOutputStream out, byte[] name, byte[] value) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		data.writeShort(name.length);
		data.write(name);
		data.writeShort(value.length);
		data.write(value);
	}

	private static int crc(byte[] data, int len) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, len);
		return (int) crc.getValue();
	}
}
