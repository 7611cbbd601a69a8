/*
 * Keeps byte arrays as an ordered list of chunks with a running size total; appendChunk adds a
 * chunk and grows the total, while findChunkIndex and getOffset walk the chunks summing their
 * lengths to convert between byte offsets and chunk indexes.
 */
package com.sonyericsson.cs.common.utils;

import java.util.Vector;

public class ChunkVector extends Vector {
	
	private static final long serialVersionUID = 1L;
	private long totalSize = 0;
	
	public ChunkVector(int initialCapacity) {
		super(initialCapacity);
	}
	
	
	public void appendChunk(byte[] chunkData) {
		Chunk chunk = new Chunk(chunkData);
		addElement(chunk);
		totalSize += chunk.getSize();
	}
	
	
	public byte[] getChunk(long i) {
		return ((Chunk)elementAt((int)i)).getData();
	}
	
	
	public long getChunkSize(long i) {
		return getChunk(i).length;
	}
	
	
	//returns #chunk, given offset. 
	public long findChunkIndex(long offset) {
		if (offset > totalSize) {
			return -1;
		}
		long lastOffset = 0;
		for (long i = 0; i < size(); ++i) {
			// Running end offset of chunk i; with chunks of 4 and 6 bytes and offset 5 the sums
			// are 4 then 10, so index 1 is returned.
			if ((lastOffset += getChunkSize(i)) > offset) {
				return i;
			}
		}
		
		return -1;
	}
	
	
	//offset of chunk number x.
	public long getOffset(long index) {
		if (index > size()) {
			return -1;
		}
		
		long offset = 0;
		// An index equal to size() passes the guard and yields the summed length of every chunk.
		for (long i = 0; i < index; ++i) {
			offset += getChunkSize(i);
		}
		
		return offset;
	}
	

}
