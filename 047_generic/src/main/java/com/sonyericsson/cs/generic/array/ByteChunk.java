package com.sonyericsson.cs.generic.array;

class ByteChunk {

	private byte[] bytes = null;
	private long length = 0;

	/**
	 * Construct a byte chunk.
	 * @param b - An array of bytes.
	 */
	public ByteChunk(byte[] b) {
		// The array is kept by reference, and its length is read once here.
		this.bytes = b;
		this.length = b.length;
	}

	/**
	 * @return Returns the length of the internal array.
	 */
	public long getLength() {
		return this.length;
	}

	/**
	 * @return Returns the internal bytes array.
	 */
	public byte[] getBytes() {
		return this.bytes;
	}

}
