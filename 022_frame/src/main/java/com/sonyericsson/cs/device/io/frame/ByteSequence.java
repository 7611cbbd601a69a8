/*
 * Holds a byte array and gives bounds-checked reads over it, which RecordDescriptor and
 * RecordHeader use through getByte to pull fixed-offset fields. Each public accessor checks for
 * null data first, and every failure is reported as an IOException carrying a message from the
 * strings table.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

import com.sonyericsson.cs.generic.util.ByteFormat;

public class ByteSequence {

	private byte[] data;

	/**
	 * Leaves data null, and no member here assigns it later, so getByte, getData and getLength
	 * throw IOException on such an instance.
	 */
	public ByteSequence() {
		this.data = null;
	}

	/**
	 * Copies the input, so later changes to the caller's array do not show here; a null input
	 * becomes an empty array, so accessors report length 0 instead of throwing.
	 */
	public ByteSequence(byte[] bytes) {
		if(bytes != null) {
			this.data = new byte[bytes.length];
			if(this.data.length > 0) {
				System.arraycopy(bytes, 0, this.data, 0, bytes.length);
			}
		} else {
			this.data = new byte[0];
		}
	}

	/** Gets a byte
	 * @param index The index of the byte to be fetched.
	 * @return The fetched byte
	 * @throws IOException If the index is out of range.
	 */
	public byte getByte(int index) throws IOException {
		ensureData();
		// Valid indexes run from 0 to length-1; for a 4-byte sequence, index 4 or -1 throws
		// IOException rather than ArrayIndexOutOfBoundsException.
		if(index < 0 || index >= this.data.length) {
			throw new IOException(strings[4] + this.data.length + strings[5] + index);
		}
		return this.data[index];
	}

	/**
	 * Returns the internal array itself, so writes by the caller change this sequence.
	 */
	public byte[] getData() throws IOException {
		ensureData();
		return this.data;
	}

	public int getLength() throws IOException {
		ensureData();
		return this.data.length;
	}

	private void ensureData() throws IOException {
		if(this.data == null) {
			throw new IOException(strings[3]);
		}
	}

	@Override
	public String toString() {
		StringBuilder buffy = new StringBuilder(strings[0] + (this.data.length - 1) + strings[1]);
		// Sequences of 32 bytes or more get a fixed message instead of a hex dump.
		if(this.data.length < 32) {
			for (int i = 0; i < data.length; i++) {
				buffy.append(ByteFormat.format(data[i], 2) + " ");
			}
		} else {
			buffy.append(strings[2]);
		}
		return buffy.toString();
	}
	private static final String[] strings;
	// The message strings are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = new String[] { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			// Each char is XORed with a key picked by its position modulo 5, so the key pattern
			// repeats every five chars.
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 2;
					break;
				}
				chars[i] = (char) (chars[i]^key);
				i++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
