package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

public class RecordDescriptor extends ByteSequence {

	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;
	public static final int TYPE_SIX = 6;
	public static final int TYPE_SEVEN = 7;
	public static final int TYPE_EIGHT = 8;


	public RecordDescriptor() {
		super();
	}

	public RecordDescriptor(byte[] bytes) {
		super(bytes);
	}

	/**
	 * Gets the first byte in the descriptor.
	 */
	public byte getFirstByte() throws IOException {
		return getByte(0);
	}

	/**
	 * Gets the second byte in the record
	 */
	public byte getSecondByte() throws IOException {
		return getByte(1);
	}

	/**
	 * Gets two bytes following the second byte in the record.
	 */
	public byte[] getTwoBytes() throws IOException {
		byte[] buffy = new byte[2];
		buffy[0] = getByte(2);
		buffy[1] = getByte(3);
		return buffy;
	}

	/**
	 * Gets the number formed by joining the decimal values of the two bytes returned by
	 * {@link #getTwoBytes()}, second byte first.
	 */
	public int getNumber() throws IOException {
		byte[] bytes = getTwoBytes();
		String string1 = bytes[0] + "";
		String string2 = bytes[1] + "";
		String string = string2 + string1;
		return Integer.parseInt(string);
	}

	/**
	 * Gets the 5th byte in the record.
	 */
	public byte getFifthByte() throws IOException {
		return getByte(4);
	}

	/**
	 * Gets the bytes representing the payload of the record
	 */
	public byte[] getPayload() throws IOException {
		byte[] buffy = new byte[14];
		for (int i = 0; i < buffy.length; i++) {
			buffy[i] = getByte(i + 5);
		}
		return buffy;
	}

	/**
	 * Gets a text representation of the payload.
	 */
	public String getPayloadText() throws IOException {
		return new String(getPayload());
	}
}
