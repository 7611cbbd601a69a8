/*
 * Holds its own copy of a packet's data bytes and gives range-checked access to them. A null input
 * becomes an empty array, so the constructor always sets the field. byteAt, getBytes and length
 * first call checkInitialized, which throws FrameException if the field is null. toString writes
 * the bytes in hex only when there are fewer than 32 of them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.utils.ByteUtils;

/**
 * Container for the data bytes of a packet.
 */
public class Payload {
    private byte[] bytes;
    private static final String[] STRINGS;

    static {
        // Encoded strings, each character XOR-ed with a five-value rotating key
        String[] encoded = { "", "", "", "", "", "" };
        int[] key = { 41, 108, 27, 10, 76 };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    public Payload(byte[] data) {
        bytes = null;
        if (data == null) {
            bytes = new byte[] {};
        } else {
            bytes = new byte[data.length];
            // Copying means later writes to the caller's array do not change the payload.
            System.arraycopy(data, 0, bytes, 0, bytes.length);
        }
    }

    public byte firstByte() {
        // Unlike byteAt, this method has no range check, so on an empty payload the array access
        // throws ArrayIndexOutOfBoundsException.
        return bytes[0];
    }

    public byte byteAt(int pos) throws FrameException {
        checkInitialized();
        // Valid positions run from 0 to length - 1, and the exception text includes both the
        // length and the rejected position.
        if (pos < 0 || pos >= bytes.length) {
            throw new FrameException(STRINGS[0] + bytes.length
                    + STRINGS[1] + pos);
        }
        return bytes[pos];
    }

    public byte[] getBytes() throws FrameException {
        checkInitialized();
        // This returns the internal array itself, so a caller writing into it changes the payload.
        return bytes;
    }

    public int length() throws FrameException {
        checkInitialized();
        return bytes.length;
    }

    private void checkInitialized() throws FrameException {
        if (bytes == null) {
            throw new FrameException(STRINGS[5]);
        }
    }

    @Override
    public String toString() {
        // The label shows bytes.length - 1, which is 2 for a three-byte payload.
        StringBuffer sb = new StringBuffer(STRINGS[3] + (bytes.length - 1)
                + STRINGS[2]);
        int maxLength = 32;
        // Each byte of a payload under 32 bytes is formatted by ByteUtils.toHexPadded2 with width
        // 2 and followed by a space; 32 bytes or more get only a fixed text.
        if (bytes.length < maxLength) {
            for (int i = 0; i < bytes.length; i++) {
                sb.append(ByteUtils.toHexPadded2(bytes[i], 2) + " ");
            }
        } else {
            sb.append(STRINGS[4]);
        }

        return sb.toString();
    }
}
