package com.sonyericsson.cs.generic.array;

import java.util.Vector;

public class ChunkList extends Vector<ByteChunk> {

	private static final long serialVersionUID = 1L;
	/**
	 * Sum of lengths of chunks added through addChunk only; elements added with other Vector
	 * methods are not counted.
	 */
	private long totalLength = 0;

	public ChunkList(int size) {
		super(size);
	}

	/**
	 * Add a new chunk to the ChunkList.
	 * @param b - The byte array that needs to be added.
	 */
	public void addChunk(byte[] b) {
		ByteChunk byteChunk = new ByteChunk(b);
		this.addElement(byteChunk);
		this.totalLength += byteChunk.getLength();
	}

	/**
	 * Get a Byte Chunk.
	 * @param index - The chunk index.
	 * @return Returns the bytes of the chunk with index index.
	 */
	public byte[] getChunk(long index) {
		// Vector indices are int, so the index is narrowed.
		ByteChunk byteChunk = this.elementAt((int)index);
		return byteChunk.getBytes();
	}

	/**
	 * Get the length of a Chunk.
	 * @param index - The chunk index.
	 * @return Returns the length of the chunk with index index.
	 */
	public long getChunkLength(long index) {
		return getChunk(index).length;
	}


	/**
	 * Find the index of the chunk that contains the specified offset of the complete file.
	 * @param offset The byte offset of the byte you want the chunk for.
	 * @return The index of the chunk that contains the given offset.
	 */
	public long findChunkIndex(long offset) {
		// An offset equal to totalLength passes this check, but the loop then finds no chunk and
		// -1 is returned.
		if (offset > this.totalLength) {
			return -1;
		}
		long totalLength = 0;
		// E.g. chunk lengths 4 and 6: offset 3 gives 0, offset 4 gives 1, offset 10 gives -1.
		for (long i = 0; totalLength <= offset && i < size(); ++i) {
			totalLength += this.getChunkLength(i);
			if (totalLength > offset) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Find the offset of to the chunk.
	 * @param chunkIndex the index of the chunk
	 * @return offset, or -1 if the index is beyond the list size
	 */
	public long getOffset(long chunkIndex) {
		// chunkIndex equal to size() is accepted and gives the summed length of all chunks.
		if (chunkIndex > this.size()) {
			return -1;
		}
		long offset = 0;
		for (long i=0; i< chunkIndex; ++i) {
			offset += this.getChunkLength(i);
		}
		return offset;
	}
}
