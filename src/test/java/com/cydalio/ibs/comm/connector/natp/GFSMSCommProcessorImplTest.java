/*
 * Exercises the length framing of the SMS comm processor, which puts a five-byte length header
 * before each body. The header is either decimal text padded with spaces or a big-endian binary
 * number. Each read test feeds packages through a stream that yields one byte per read call, so
 * readPackage must loop until the header and the body are both complete. Truncated streams and
 * zero-length packages must end in CommException.
 */
package com.cydalio.ibs.comm.connector.natp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

import com.ecc.comm.CommException;

public class GFSMSCommProcessorImplTest {

	/** Hands out one byte per read, as a slow socket may. */
	private static InputStream trickle(byte[] data) {
		// Capping each read at one byte means any reader that assumes a single read fills its
		// buffer would get short data.
		return new ByteArrayInputStream(data) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
	}

	@Test
	public void decimalLengthFramesPackagesOneAfterAnother() throws Exception {
		GFSMSCommProcessorImpl processor = new GFSMSCommProcessorImpl();
		byte[] first = processor.wrapMessagePackage("abc".getBytes());
		// The default header is the body length as right-aligned decimal text five bytes wide: a
		// length of 3 gives four spaces and then "3".
		assertEquals("    3abc", new String(first));
		byte[] second = processor.wrapMessagePackage(new byte[123]);
		byte[] both = new byte[first.length + second.length];
		System.arraycopy(first, 0, both, 0, first.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		// Two framed packages back to back, the second with the header "  123", must come out as
		// two separate bodies read in turn from one stream.
		InputStream in = trickle(both);
		assertArrayEquals("abc".getBytes(), processor.readPackage(in));
		assertArrayEquals(new byte[123], processor.readPackage(in));
	}

	@Test
	public void binaryLengthIsBigEndian() throws Exception {
		GFSMSCommProcessorImpl processor = new GFSMSCommProcessorImpl();
		// Type 1 switches the header to a binary length.
		processor.setLengthHeadType(1);
		byte[] body = new byte[300];
		body[299] = 7;
		byte[] wrapped = processor.wrapMessagePackage(body);
		// 300 is 1 * 256 + 44, so the five header bytes read 0, 0, 0, 1, 0x2C, most significant
		// byte first.
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 0x2C }, new byte[] { wrapped[0], wrapped[1], wrapped[2], wrapped[3], wrapped[4] });
		assertArrayEquals(body, processor.readPackage(trickle(wrapped)));
	}

	@Test
	public void aClosedStreamOrAnEmptyPackageIsACommException() throws Exception {
		GFSMSCommProcessorImpl processor = new GFSMSCommProcessorImpl();
		// "  1" ends before the five header bytes are in; "    0" declares an empty body; "
		// 5abc" declares 5 body bytes but supplies only 3.
		String[] inputs = { "  1", "    0", "    5abc" };
		String[] messages = { "Socket was closed! while reading!", "Read package error!", "Socket was closed! while reading!" };
		for (int i = 0; i < inputs.length; i++) {
			try {
				processor.readPackage(new ByteArrayInputStream(inputs[i].getBytes()));
				fail(inputs[i]);
			} catch (CommException e) {
				assertEquals(messages[i], e.getMessage());
			}
		}
	}
}
