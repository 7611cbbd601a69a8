/*
 * Feeds an InputStream into a java.util.zip.Checksum in reads of at most bufferSize bytes. One
 * feed reads until end of stream; the other reads exactly a given number of bytes. The text of the
 * short-read exception comes from messages, which is built once when the class loads.
 */
package com.sonyericsson.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

public class BufferedChecksummer implements StreamChecksummer {

	private static final String[] messages = decodeMessages();

	private static int bufferSize = 1024;

	private static String[] decodeMessages() {
		return new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes a message string stored in XOR-obfuscated form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each char is XORed with one of five keys chosen by its position mod 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void feed(Checksum checksum, InputStream in) throws IOException {
		// A null checksum or stream makes this call do nothing. The length variant has no such
		// check.
		if (null != checksum && null != in) {
            int bytesRead = 0;
			byte[] buffer = new byte[bufferSize];
			while (true) {
				if ((bytesRead = in.read(buffer)) != -1) {
					checksum.update(buffer, 0, bytesRead);
				} else {
					break;
				}
			}
		}
	}

	@Override
	public void feed(Checksum checksum, InputStream in, long length) throws IOException {
		long dataRead = 0;
		byte[] buffer = new byte[bufferSize];
		while (dataRead < length) {
			// Caps each read at the bytes still owed, so nothing past length is consumed. For
			// example, 1500 is read as 1024 and then 476.
			int dataReadIteration = in.read(buffer, 0, (int) Math.min(bufferSize, length - dataRead));

			// The stream ended early. The exception reports how many bytes were read.
			if (dataReadIteration == -1) {
				throw new IOException(messages[1] + dataRead + messages[0]);
			}
			checksum.update(buffer, 0, dataReadIteration);
			dataRead += dataReadIteration;
		}
	}
}
