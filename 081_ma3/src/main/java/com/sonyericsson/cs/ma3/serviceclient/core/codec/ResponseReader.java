/*
 * Collects newline-terminated text lines from an InputStream. setInput supplies the stream and
 * must come first, because a null input makes readLines fail with a LocalIoException. readLines
 * appends each finished line to a Vector that getLines returns, and that Vector keeps growing
 * across calls.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec;

import com.sonyericsson.cs.device.protocol.LocalIoException;

import java.io.InputStream;
import java.util.Vector;

public class ResponseReader {
	
	private static final String[] stringTable;
	static {
		String[] table = new String[3];
		String[] dest = table;
		int idx = 0;
		String literal = "";
		int phase = -1;
		decoding:
		while (true) {
			char[] chars = literal.toCharArray();
			int length = chars.length;
			int index = 0;
			boolean checkEnd = true;
			while (true) {
				if (!checkEnd) {
					int key;
					switch (index % 5) {
					case 0: key = 24; break;
					case 1: key = 33; break;
					case 2: key = 92; break;
					case 3: key = 105; break;
					default: key = 84; break;
					}
					chars[index] = (char) (chars[index] ^ key);
					index++;
					checkEnd = true;
					continue;
				}
				if (length <= index) {
					break;
				}
				checkEnd = false;
			}
			String resolved = new String(chars).intern();
			switch (phase) {
			case 0: dest[idx] = resolved; dest = table; idx = 2; literal = ""; phase = 1; break;
			case 1: dest[idx] = resolved; break decoding;
			default: dest[idx] = resolved; dest = table; idx = 1; literal = ""; phase = 0; break;
			}
		}
		stringTable = table;
    }
	/**
	 * The same Vector is returned by getLines and appended to by every readLines call.
	 */
	private Vector<String> lines = new Vector<String>();
	/**
	 * Used as the start of the message prefix in readLines errors.
	 */
	private String name = stringTable[2];
	private InputStream input = null;
	public void setInput(InputStream input) {
		this.input = input;
	}
	
	/**
	 * When debugFlag is zero, reading stops as soon as available() reports nothing. A line not yet
	 * ended by '\n' is then dropped, because currentLine is local. '\r' bytes are skipped, and
	 * each byte is cast straight to a char with no charset decoding.
	 */
	public void readLines() throws LocalIoException {
		int zeroMask = FlowFlags.debugFlag;
		String prefix = name + stringTable[0];
		try {
			// lines are assembled one byte at a time
			byte[] data = new byte[1];
			StringBuilder currentLine = new StringBuilder();
			boolean checkAvailable = zeroMask == 0;
			while (true) {
				if (checkAvailable) {
					if (input.available() > 0) {
						checkAvailable = false;
						continue;
					}
					if (zeroMask == 0) {
						return;
					}
				} else {
					input.read(data);
				}
				if (data[0] == '\r' && zeroMask == 0) {
					checkAvailable = true;
					continue;
				}
				if (data[0] == '\n') {
					String line = currentLine.toString();
					lines.addElement(line);
					currentLine = new StringBuilder();
					if (zeroMask == 0) {
						checkAvailable = true;
						continue;
					}
				}
				currentLine.append((char) data[0]);
				checkAvailable = true;
			}
		} catch (Exception e) {
			// Any failure, including a null input, is wrapped with the prefix and the original
			// exception text.
			throw new LocalIoException(prefix + stringTable[1] + e);
		}
	}
	public Vector<String> getLines() {
		return lines;
	}

}
