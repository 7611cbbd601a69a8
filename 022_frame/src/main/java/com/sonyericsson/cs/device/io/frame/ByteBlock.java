/*
 * Holds a private copy of a byte array and gives it out through accessors that first check the
 * array is present, throwing IOException if not. toString turns the content into a short text: a
 * header built from the length, then a hex dump for small blocks or a fixed message for large
 * ones.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.format.NumberFormatter;

import java.io.IOException;

public class ByteBlock {
    private byte[] data = null;

    // Message texts, stored XOR-masked
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five fixed masks, chosen by its index modulo 5, and the
     * result is interned; STRINGS holds the message texts built this way.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The input is copied, so later changes to the caller's array do not reach this block; null
     * becomes a zero-length array, and an empty input returns early after allocating its empty
     * copy.
     */
    public ByteBlock(byte[] data) {
        if (data != null) {
            this.data = new byte[data.length];
            if (this.data.length <= 0){
                return;
            }
            System.arraycopy(data, 0, this.data, 0, this.data.length);
        } else {
            this.data = new byte[0];
        }
    }

    /**
     * There is no length check here, so on an empty block the array access throws
     * ArrayIndexOutOfBoundsException rather than IOException.
     */
    public byte getFirstByte() {
        return this.data[0];
    }

    /**
     * Valid positions run from 0 to length minus one; for a 4-byte block, pos 4 or -1 throws an
     * IOException whose message includes the length and the position.
     */
    public byte byteAt(int pos) throws IOException {
        checkData();
        if ((pos < 0) || (pos >= this.data.length)) {
            throw new IOException(new StringBuilder(STRINGS[5]).append(this.data.length)
                            .append(STRINGS[4]).append(pos).toString());
        }
        return this.data[pos];
    }

    /**
     * Returns the internal array itself, not a copy, so writes by the caller change this block.
     */
    public byte[] getBytes() throws IOException {
        checkData();
        return this.data;
    }

    public int getLength() throws IOException {
        checkData();
        return this.data.length;
    }

    private void checkData() throws IOException {
        if (this.data == null) {
            throw new IOException(STRINGS[0]);
        }
    }

    @Override
    public String toString() {
        // The header shows the length minus one, so a six-byte block prints 5.
        StringBuilder str = new StringBuilder(new StringBuilder(STRINGS[2]).append(this.data.length - 1)
                        .append(STRINGS[3]).toString());
        // Only blocks under 32 bytes are dumped, each byte as two hex digits followed by a space;
        // longer blocks get a fixed message instead.
        if (this.data.length < 32) {
            for (int i = 0; i < this.data.length; i++) {
                str.append(new StringBuilder(String.valueOf(NumberFormatter.toHexString(this.data[i], 2)))
                                .append(" ").toString());
            }
        } else {
            str.append(STRINGS[1]);
        }
        return str.toString();
    }
}
