/*
 * A frame with no payload. Its bytes are a constant header built at class load, then a carriage
 * return, then zero padding up to 100 bytes. read fills a header-sized buffer and returns a new
 * FrameD only if it matches; otherwise it throws IOException with a fixed message.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.streams.frames3;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FrameD extends ProtocolMessage implements Writable {

	/**
	 * Both constants come from the same xorChars-then-xorString chain; ByteUtils.toBytes also
	 * receives -1.
	 */
	private static final byte[] header = ByteUtils.toBytes(xorString(xorChars("")), -1);
	private static final String errorMessage = xorString(xorChars(""));

	public FrameD() {
		super(0);
	}

	@Override
	public void writeTo(OutputStream out)
			throws IOException {

		out.write(getBytes());
	}

	public static FrameD read(InputStream in)
			throws IOException {

		// The buffer is sized to the header, so the carriage return and padding that writeTo sends
		// are not consumed here.
		byte[] frameInput = new byte[header.length];
		in.read(frameInput);

		if (!Arrays.equals(frameInput, header)) {
			throw new IOException(errorMessage);
		}
		return new FrameD();
	}

	@Override
	public byte[] getBytes() {
		// The size is fixed at 100, so the header must fit in 99 bytes for index header.length to
		// exist; unused slots stay zero.
		byte[] result = new byte[100];
		for (int i = 0; i < header.length; i++) {
			result[i] = header[i];
		}
		// header is terminated by a carriage return
		result[header.length] = 13;
		return result;
	}

	/**
	 * Arrays of two or more characters pass through unchanged, a single character is XORed with
	 * 19, and an empty array is returned as it is.
	 */
	private static char[] xorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length >= 2) {
		} else if (chars.length != 0) {
			chars[0] ^= 19;
		}
		return chars;
	}

	// XOR-decodes the characters with a five-byte repeating key
	private static String xorString(char[] chars) {
		boolean checkBounds = true;
		int index = 0;
		int length = chars.length;
		while (true) {
			if (checkBounds) {
				if (length > index) {
					checkBounds = false;
				} else {
					return new String(chars).intern();
				}
			} else {
				// The nested conditional maps index % 5 of 0, 1, 2, 3 and 4 to keys 33, 42, 97,
				// 113 and 19, so index 5 (remainder 0) uses 33.
				chars[index] = (char) (chars[index]
						^ (int) (index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 19 : 113) : 97) : 42) : 33));
				index++;
				checkBounds = true;
			}
		}
	}
}
