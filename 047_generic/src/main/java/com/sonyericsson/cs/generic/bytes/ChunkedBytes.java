/*
 * Holds a byte sequence as a list of arrays in a ChunkList, plus a running total length, and
 * builds contiguous copies on demand. Each append adds its input as one new chunk and grows
 * length. toByteArray concatenates the chunks in order. The private subBytes finds the first and
 * last chunks of a range with findChunkIndex and copies across them; byteAt and the public
 * subBytes both go through it. indexOf scans the chunks one by one and counts an absolute
 * position.
 */
package com.sonyericsson.cs.generic.bytes;

import com.sonyericsson.cs.generic.array.ChunkList;

/**
 * ChunkedBytes stores byte[]-s internally as a list of byte arrays without using more memory than what is required to hold the data itself.
 * Functionality for accessing the data in a similar manner to using a standard byte[] is also provided.
 */

public class ChunkedBytes {
	public static boolean altPath;

	private ChunkList chunks = null;
	/**
	 * Total byte count across all chunks, updated by every append. toByteArray and size cast it to
	 * int.
	 */
	private long length = 0;
	
	public ChunkedBytes() {
		chunks = new ChunkList(1);
		length = 0;
	}

    public ChunkedBytes(byte[] data) {
    	chunks = new ChunkList(1);
    	chunks.addChunk(data);
    	length = data.length;
	}

    public boolean append(byte[] newData) {
    	chunks.addChunk(newData);
    	length += newData.length;
    	return true;
    }

    public boolean append(ChunkedBytes newData) {
		// The other instance is flattened into a single new chunk, not linked chunk by chunk.
		return append(newData.toByteArray());
	}
	
    public boolean append(byte data) {
    	return append(new byte[]{data});
	}

    public byte[] toByteArray() {
    	// The output is sized from length, so length must equal the sum of the chunk sizes or
    	// arraycopy will overflow or leave trailing zeros.
    	byte[] returnBytes = new byte[(int) length];
		long position = 0;
		for (long i = 0; i < chunks.size(); i++) {
			byte[] buffer = chunks.getChunk(i);
			System.arraycopy(buffer, 0, returnBytes, (int) position, buffer.length);
			position += buffer.length;
		}
		return returnBytes;
	}

    @Override
    public String toString() {
        byte[] bytes = toByteArray();
        StringBuilder out = new StringBuilder();
        for (long i = 0; i < bytes.length; i++) {
        	long val = bytes[(int) i];
        	// Masking undoes sign extension, so byte -1 prints as "ff".
        	val &= 0xff;
        	String value = Long.toHexString(val);
        	// Pads single digits, e.g. 0x0a gives "a" and then "0a".
        	if (value.length() < 2) {
        		value = "0" + value;
        	}
        	out.append(value);
        }
        return out.toString();
    }

    private ChunkedBytes subBytes(long start, long end) {
    	long firstChunkIndex = chunks.findChunkIndex(start);
    	long lastChunkIndex;
    	if (end == length) {
    		// end is exclusive, so the last byte lies at end - 1
    		lastChunkIndex = chunks.findChunkIndex(end - 1);
    	} else {
    		// If end falls on the first byte of the next chunk, that chunk is still visited, but
    		// it copies min(0, ...) = 0 bytes because lengthLeft is already 0.
    		lastChunkIndex = chunks.findChunkIndex(end);
    	}
    	long length = end - start;
		// Rejects empty or reversed ranges, e.g. start == end.
		if (length < 1) {
    		throw new ArrayIndexOutOfBoundsException((int) length);
    	}
		if (firstChunkIndex == -1) {
    		throw new ArrayIndexOutOfBoundsException((int) start);
    	}
		if (lastChunkIndex == -1) {
			throw new ArrayIndexOutOfBoundsException((int) end);
		}
		byte[] returnBytes = new byte[(int) length];
		long lengthLeft = length;
		long lengthCopied = 0;
		long chunkStart = 0;
		long chunkEnd = 0;
		for (long chunkIndex = firstChunkIndex; chunkIndex <= lastChunkIndex; chunkIndex++) {
			byte[] buffer = chunks.getChunk(chunkIndex);
			if (chunkIndex == firstChunkIndex) {
				// The first chunk is copied from the offset of start within it
				chunkStart = start - chunks.getOffset(chunkIndex);
			}
			// Example with 4-byte chunks, start 2 and end 6: the first chunk copies min(4, 4-2) =
			// 2 bytes, and the second copies min(2, 4) = 2.
			chunkEnd = Math.min(lengthLeft, buffer.length - chunkStart);
			System.arraycopy(buffer, (int) chunkStart, returnBytes, (int) lengthCopied, (int) chunkEnd);
			lengthCopied += chunkEnd;
			lengthLeft -= chunkEnd;
			chunkStart = 0; // After the first iteration, we copy from chunk start
		}
		ChunkedBytes toReturn = new ChunkedBytes(returnBytes);
		return toReturn;
	}

    public byte[] subBytes(int begin, int end) {
    	return subBytes((long) begin, (long) end).toByteArray();
    }

	public byte byteAt(long i) {
		// Each call does a full chunk lookup and builds a one-byte ChunkedBytes.
		return subBytes(i, i + 1).toByteArray()[0];
	}

    public int indexOf(byte ch) {
		long offset = 0;
		if (length < 1) {
			return -1;
		}
		// The loop ends on a null chunk or once offset reaches length.
		for (long chunkIndex = 0; true; chunkIndex++) {
			byte[] chunk = chunks.getChunk(chunkIndex);
			if (chunk == null) {
				return -1;
			} else {
				for (long chunkPosition = 0; chunkPosition < chunk.length; chunkPosition++) {
					if (chunk[(int) chunkPosition] == ch) {
						return (int) offset;
					}
					offset++;
					if (offset >= length) {
						return -1;
					}
				}
			}
		}
	}

	public int size() {
		return (int) length;
	}
}
