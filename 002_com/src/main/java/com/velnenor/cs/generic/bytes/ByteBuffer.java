package com.velnenor.cs.generic.bytes;

import com.velnenor.cs.generic.array.ArrayVector;

/**
 * Wrapper class for an array of bytes. The physical storage used by this class is an
 * {@link ArrayVector}.
 */
public class ByteBuffer {
    private ArrayVector arrayVector = null;
    /**
     * Sum of all appended array lengths. It is cast to int wherever it is used, so contents beyond
     * Integer.MAX_VALUE bytes are not supported.
     */
    private long totalLength = 0;

    /**
     * Creates an empty instance of <code>ByteBuffer</code>.
     */
    public ByteBuffer() {
        arrayVector = new ArrayVector(1);
        totalLength = 0;
    }

    /**
     * Creates an instance of <code>ByteBuffer</code> containing the contents of <code>array</code>.
     *
     * @param array the contents to be written to the buffer.
     */
    public ByteBuffer(byte[] array) {
        arrayVector = new ArrayVector(1);
        arrayVector.addArray(array);
        totalLength = array.length;
    }

    /**
     * Appends <code>array</code> to the end of the buffer.
     *
     * @param array the bytes to append.
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean append(byte[] array) {
        arrayVector.addArray(array);
        totalLength += array.length;
        // Always true; this method has no failing path.
        return true;
    }

    /**
     * Appends <code>buffer</code> to the end of the buffer.
     *
     * @param buffer the bytes to append.
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean append(ByteBuffer buffer) {
        // Appends a copy of buffer's contents at this moment; later appends to buffer do not show
        // up here.
        return this.append(buffer.getBytes());
    }

    /**
     * Appends <code>oneByte</code> to the end of the buffer.
     *
     * @param oneByte the byte to append.
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean append(byte oneByte) {
        return this.append(new byte[] { oneByte });
    }

    /**
     * Returns a byte array representing the contents of the <code>ByteBuffer</code>.
     *
     * @return a byte array representing the contents of the <code>ByteBuffer</code>, i.e., all
     *         appended byte arrays placed end-to-end.
     */
    public byte[] getBytes() {
        // Chunks are concatenated in append order, and every call builds a new array.
        byte[] tmpArray = new byte[(int) totalLength];
        long dstPos = 0;
        for (long i = 0; i < arrayVector.size(); i++) {
            byte[] bytes = arrayVector.arrayAt(i);
            System.arraycopy(bytes, 0, tmpArray, (int) dstPos, bytes.length);
            dstPos += bytes.length;
        }
        return tmpArray;
    }

    @Override
    public String toString() {
        // Two lowercase hex digits per byte with no separator, e.g. {0x0A, (byte) 0xFF} gives
        // "0aff".
        byte[] tmpArray = getBytes();
        StringBuilder sb = new StringBuilder();
        for (long i = 0; i < tmpArray.length; i++) {
            long value = tmpArray[(int) i] & 0xFF;
            String str = Long.toHexString(value);
            if (str.length() < 2) {
                str = "0" + str;
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Copies bytes [fromIndex, toIndex) across chunk boundaries into a new single-chunk buffer.
     * Example: with chunks of 3 and 4 bytes and range [1, 5), it copies 2 bytes from chunk 0
     * starting at 1, then 2 bytes from chunk 1.
     */
    private ByteBuffer subBuffer(long fromIndex, long toIndex) {
        long startArrIdx = arrayVector.getIndexFromOffset(fromIndex);
        long stopArrIdx;
        // toIndex is exclusive, so at the very end it points past the last byte and has no chunk;
        // the chunk holding the last byte is used instead.
        if (toIndex == totalLength) {
            stopArrIdx = arrayVector.getIndexFromOffset(toIndex - 1);
        } else {
            stopArrIdx = arrayVector.getIndexFromOffset(toIndex);
        }

        long arrayLength = toIndex - fromIndex;

        if (arrayLength < 1) {
            throw new ArrayIndexOutOfBoundsException((int) arrayLength);
        }
        if (startArrIdx == -1) {
            throw new ArrayIndexOutOfBoundsException((int) fromIndex);
        }
        if (stopArrIdx == -1) {
            throw new ArrayIndexOutOfBoundsException((int) toIndex);
        }
        byte[] tmpArray = new byte[(int) arrayLength];

        long srcPos;
        long dstPos = 0;
        long copyLength;

        // When toIndex falls exactly on a chunk start, that chunk is visited too, but arrayLength
        // - dstPos is then 0, so nothing is copied from it.
        for (long i = startArrIdx; i <= stopArrIdx; i++) {
            byte[] buf = arrayVector.arrayAt(i);
            if (i == startArrIdx) {
                srcPos = fromIndex - arrayVector.getOffsetFromIndex(i);
            } else {
                srcPos = 0;
            }
            copyLength = Math.min((arrayLength - dstPos), (buf.length - srcPos));

            System.arraycopy(buf, (int) srcPos, tmpArray, (int) dstPos, (int) copyLength);
            dstPos += copyLength;
        }

        return new ByteBuffer(tmpArray);
    }

    /**
     * Returns a subset of the bytes in the buffer as an array.
     *
     * @param fromIndex from (including) bytePos
     * @param toIndex to (excluding) bytePos
     * @return an byte array containing the target bytes.
     */
    public byte[] subArray(int fromIndex, int toIndex) {
        return subBuffer(fromIndex, toIndex).getBytes();
    }

    /**
     * Returns the byte at the byte position, bytePos.
     *
     * @param bytePos the position of the target byte
     * @return the byte at the byte position, bytePos.
     */
    public byte byteAt(long bytePos) {
        // A position outside 0..length-1 raises ArrayIndexOutOfBoundsException from subBuffer.
        return subBuffer(bytePos, bytePos + 1).getBytes()[0];
    }

    /**
     * Returns the position that corresponds to the first occurrence of <code>byteToFind</code> in
     * this buffer. If <code>byteTofind</code> does not exist in the buffer <code>-1</code> is
     * returned.
     *
     * @param byteToFind the byte to find
     * @return the position of the byte found, or <code>-1</code> if it cannot be found.
     */
    public int indexOf(byte byteToFind) {
        boolean found = false;
        int offset = 0;
        int totalBytesChecked = 0;
        if (totalLength < 1) {
            return -1;
        }

        while (!found) {
            // offset walks chunk indices, not byte positions; a null chunk means the chunks are
            // exhausted.
            byte[] bytes = arrayVector.arrayAt(offset);
            if (bytes == null) {
                return -1;
            }
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == byteToFind) {
                    found = true;
                    return totalBytesChecked;
                }
                totalBytesChecked++;
                // Stops once totalLength bytes have been examined, even if more chunks follow.
                if (totalBytesChecked >= totalLength) {
                    return -1;
                }
            }
            offset++;
        }
        return -1;
    }

    /**
     * Returns the length of this byte buffer.
     *
     * @return the number of bytes contained in this buffer
     */
    public int length() {
        return (int) totalLength;
    }
}
