/*
 * Builds one constant command frame. A static initializer XORs each char of a literal with one of
 * five keys, chosen by position modulo 5, and converts the result to ISO-8859-1 bytes once. encode
 * then copies those bytes into a new 100-byte buffer and ends them with a carriage return.
 */
package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

public class FixedMessage extends Message {

    private static final byte[] fixedBytes;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x3f
                    : (i % 5 == 1 ? 0x7f
                            : (i % 5 == 2 ? 0x36
                                    : (i % 5 == 3 ? 0x63
                                            : 0x25)))));
        }

        fixedBytes = ByteUtils
                .stringToBytes(

                        new String(chars).intern(),

                        -1, StandardCharset.ISO_8859_1_CHARSET,

                false);
    }

    @Override
    public byte[] encode() {
        byte[] bytes = new byte[100];
        int i, j = 0;
        // j is still 0 inside this loop, so each byte keeps the index it had in fixedBytes.
        for (i = 0; i < fixedBytes.length; i++) {
            bytes[i + j] = fixedBytes[i];
        }
        j = fixedBytes.length;
        bytes[j] = 0x0d;
        return bytes;
    }
}
