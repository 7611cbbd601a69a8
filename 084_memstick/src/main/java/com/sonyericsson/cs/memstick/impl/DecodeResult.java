package com.sonyericsson.cs.memstick.impl;

/**
 * Object carrying the results of a decode pass.
 */
public class DecodeResult {

	private int length = 0;
	private int offset = 0;

	/**
	 * Constructs a DecodeResult.
	 * @param length The number of unparsed bytes left in the raw stream
	 * @param offset The number of bytes written to the output buffer
	 */
	public DecodeResult(int length, int offset) {
		this.length = length;
		this.offset = offset;
	}

	/**
	 * Returns the number of unparsed bytes.
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Returns the number of bytes written.
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}
}
