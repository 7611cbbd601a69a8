/*
 * Byte buffer kept as a list of appended arrays plus a running total length, where each append
 * adds its array as a new chunk. Reads either flatten all chunks through toByteArray or, in
 * subBuffer, copy only the chunks that cover a range; byteAt and subBytes are built on subBuffer.
 * length must stay equal to the sum of the chunk lengths, because toByteArray sizes its array from
 * it and indexOf stops at it.
 */
package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.ErrorCode;

public class ChunkedByteBuffer {
    private ByteChunkList chunks = null;
    /**
     * Total bytes across all chunks; every append adds to it.
     */
    private long length = 0;

    public ChunkedByteBuffer() {
        chunks = new ByteChunkList(1);
        length = 0;
    }

    public ChunkedByteBuffer(final byte[] data) {
        chunks = new ByteChunkList(1);
        chunks.appendChunk(data);
        length = data.length;
    }

    public boolean append(final byte[] data) {
        chunks.appendChunk(data);
        length += data.length;
        return true;
    }

    /**
     * Flattens the other buffer and adds it as a single chunk.
     */
    public boolean append(final ChunkedByteBuffer chunkedByteBuffer) {
        return append(chunkedByteBuffer.toByteArray());
    }

    /**
     * A single byte becomes its own one-element chunk, so many single-byte appends make many
     * chunks.
     */
    public boolean append(final byte data) {
        return append(new byte[] {
            data
        });
    }

    public byte[] toByteArray() {
        // The array is sized from length and filled with the chunks in order.
        final byte[] byteArray = new byte[(int)length];
        int offset = 0;
        for (long i = 0; i < chunks.size(); ++i) {
            final byte[] chunk = chunks.getChunk(i);
            System.arraycopy(chunk, 0, byteArray, offset, chunk.length);
            offset += chunk.length;
        }
        return byteArray;
    }

    /**
     * Gets the content hex dumped.
     */
    @Override
    public String toString() {
        final byte[] bytes = toByteArray();
        final StringBuilder stringBuilder = new StringBuilder();
        for (long i = 0; i < bytes.length; ++i) {
            // conversion to long in order to get natural conversions from
            // negative bytes
            final long unsignedByte = bytes[(int)i] & 0xff;
            String hexString = Long.toHexString(unsignedByte);
            if (hexString.length() < 2) {
                hexString = "" + unsignedByte;
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }

    /**
     * Copies bytes from from (inclusive) to to (exclusive) into a new one-chunk buffer. Example
     * with two 4-byte chunks, from 2 and to 6: if offsets 2 and 6 map to chunks 0 and 1, the loop
     * copies min(4, 4 - 2) = 2 bytes from chunk 0 at offset 2, then min(2, 4) = 2 bytes from chunk
     * 1 at offset 0.
     */
    public ChunkedByteBuffer subBuffer(final long from, final long to) {
        long startChunk = -1;
        long endChunk = -1;
        final long startChunkIndex = chunks.chunkIndexAtOffset(from);
        startChunk = startChunkIndex;
        // When to equals length, there is no byte at offset to, so the end chunk is looked up at
        // the last byte, to - 1; with Config.flag non-zero the lookup uses to instead.
        if (to == length) {
            endChunk = chunks.chunkIndexAtOffset(to - 1);
            if (Config.flag != 0) {
                endChunk = chunks.chunkIndexAtOffset(to);
            }
        } else {
            endChunk = chunks.chunkIndexAtOffset(to);
        }
        final long newLength = to - from;
        long newBufPos = 0;
        // An empty or reversed range is rejected before the chunk checks. A chunk index of -1 from
        // either lookup is also rejected, and each case is logged and thrown as
        // ArrayIndexOutOfBoundsException carrying the offending value.
        if (newLength < 1) {
            final String error = strings[2] + newLength;
            logger.error(ErrorCode.EC_F0_12A, error);
            throw new ArrayIndexOutOfBoundsException((int)newLength);
        }
        if (startChunk == -1) {
            final String error = strings[0] + startChunk;
            logger.error(ErrorCode.EC_F0_12C, error);
            throw new ArrayIndexOutOfBoundsException((int)from);
        }
        if (endChunk == -1) {
            final String error = strings[1] + endChunk;
            logger.error(ErrorCode.EC_F0_12B, error);
            throw new ArrayIndexOutOfBoundsException((int)to);
        }
        final byte[] newBuf = new byte[(int)newLength];
        for (long i = startChunk; i <= endChunk; ++i) {
            final byte[] chunk = chunks.getChunk(i);
            long chunkOffset = 0;
            // Only the first chunk is read from part way in; later chunks are read from their
            // start, and Math.min caps the last copy at the bytes still needed.
            if (i == startChunk) {
                chunkOffset = from - chunks.chunkOffset(i);
            }
            final long target = Math.min(newLength - newBufPos, chunk.length - chunkOffset);
            System.arraycopy(chunk, (int)chunkOffset, newBuf, (int)newBufPos, (int)target);
            newBufPos += target;
        }
        return new ChunkedByteBuffer(newBuf);
    }

    public byte[] subBytes(final int from, final int to) {
        return subBuffer(from, to).toByteArray();
    }

    /**
     * Reads one byte through a one-byte sub-buffer, so an offset outside the buffer fails the same
     * way subBuffer does.
     */
    public byte byteAt(final long offset) {
        return subBuffer(offset, offset + 1).toByteArray()[0];
    }

    /**
     * Returns the byte's position counted across all chunks, so chunks {1, 2} and {3} give 2 for
     * byte 3. Returns -1 when the buffer is empty, the byte is absent, a chunk lookup gives null,
     * or any exception is thrown, which is printed first.
     */
    public int indexOf(final byte b) {
        int i = 0;
        try {
            if (length < 1) return -1;
            // runs until the byte is found, a chunk is missing or all bytes were checked
            for (int chunkIndex = 0; ; ++chunkIndex) {
                final byte[] chunk = chunks.getChunk(chunkIndex);
                if (chunk == null) {
                    return -1;
                }
                for (int offsetInChunk = 0; offsetInChunk < chunk.length; ++offsetInChunk) {
                    if (chunk[offsetInChunk] == b) {
                        return i;
                    }
                    i++;
                    // Stops at length even if the chunks hold more bytes.
                    if (i >= length) {
                        return -1;
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Cast to int, matching the int offsets used by subBytes and indexOf.
     */
    public int size() {
        return (int) length;
    }

    private static com.sonyericsson.cs.logging.Logger logger;
    /**
     * Initialized after logger's declaration, and decodeStrings assigns logger as a side effect.
     */
    private static final String[] strings = decodeStrings();

    // Each entry is xor-decoded with a repeating five-value key.
    private static String[] decodeStrings() {
        final String[] decoded = new String[3];
        for (int i = 0; i < decoded.length; i++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 0x73;
                        break;
                    case 1:
                        key = 0x73;
                        break;
                    case 2:
                        key = 0x43;
                        break;
                    case 3:
                        key = 0x61;
                        break;
                    default:
                        key = 0x53;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        logger = com.sonyericsson.cs.logging.LoggerFactory.getLogger();
        return decoded;
    }
}
