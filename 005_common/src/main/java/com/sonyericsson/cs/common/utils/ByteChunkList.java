/*
 * A Vector of byte chunks that keeps their combined length and maps a byte offset to a chunk
 * index, and a chunk index to its start offset, by summing chunk lengths.
 */
package com.sonyericsson.cs.common.utils;

import java.util.Vector;

public class ByteChunkList extends Vector<ByteData> {

	private static final long serialVersionUID = 1L;
	private long totalSize = 0;

	public ByteChunkList(int chunks) {
		super(chunks);
	}

	public void appendChunk(byte[] chunk) {
		ByteData bd = new ByteData(chunk);
		this.addElement(bd);
		totalSize += bd.getLength();
	}

	public byte[] getChunk(long index) {
		ByteData bd = elementAt((int) index);
		return bd.getData();
	}

	public long getChunkSize(long index) {
		return getChunk(index).length;
	}

	/**
	 * Example: chunk lengths 4 and 6 with offset 5 give running sums of 4 and then 10, and the
	 * first sum above 5 yields index 1. An offset of exactly 10 returns -1.
	 */
	public long chunkIndexAtOffset(long offset) {
		if (offset > totalSize)
			return -1;
		long scannedPosition = 0;
		for (long i = 0; i < size(); i++) {
			scannedPosition += getChunkSize(i);
			if (scannedPosition > offset)
				return i;
		}
		return -1;
	}

	public long chunkOffset(long index) {
		if (index > size())
			return -1;
		long offset = 0;
		for (long i = 0; i < index; i++)
			offset += getChunkSize(i);
		return offset;
	}

}
