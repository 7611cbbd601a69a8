/*
 * Picks one of two static byte sequences from a boolean at construction and encodes it, followed
 * by a carriage return, in a 100-byte buffer. Both sequences are built once by decodeString, which
 * XORs each char of a literal with a five-key cycle by position, and are then converted to
 * ISO-8859-1 bytes. Instances hold a reference to the shared array instead of their own copy.
 */
package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

public class SelectableMessage extends Message {

    private static final byte[] enabledBytes;
    private static final byte[] disabledBytes;
    static {
        enabledBytes = ByteUtils
                .stringToBytes(

                        decodeString(""),

                        -1, StandardCharset.ISO_8859_1_CHARSET,

                false);

        disabledBytes = ByteUtils
                .stringToBytes(

                        decodeString(""),

                        -1, StandardCharset.ISO_8859_1_CHARSET,

                false);
    }

    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x4d
                    : (i % 5 == 1 ? 0x55
                            : (i % 5 == 2 ? 0x61
                                    : (i % 5 == 3 ? 0x1d
                                            : 0x7d)))));
        }
        return new String(chars).intern();
    }

    private byte[] selectedBytes;

    public SelectableMessage(boolean isEnabled) {
        if (isEnabled) {
            this.selectedBytes = enabledBytes;
        } else {
            this.selectedBytes = disabledBytes;
        }
    }

    @Override
    public byte[] encode() {
        int i, j = 0;

        byte[] bytes = new byte[100];
        for (i = 0; i < selectedBytes.length; i++) {
            bytes[i + j] = selectedBytes[i];
        }

        // j first becomes nonzero here, so the terminator sits right after the copied bytes, at
        // index 6 for a 6-byte sequence.
        j = selectedBytes.length;

        bytes[j] = 0x0d;

        return bytes;
    }

}
