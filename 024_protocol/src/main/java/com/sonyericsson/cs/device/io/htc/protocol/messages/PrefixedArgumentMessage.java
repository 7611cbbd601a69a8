/*
 * Encodes a command as a static prefix plus an argument converted to ISO-8859-1 bytes, terminated
 * by a carriage return in a 100-byte buffer. Unlike the named-argument messages, the prefix
 * literal goes straight to decodeString with no single-char step. The argument's length is not
 * checked here.
 */
package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

/**
 * Encapsulates a command that consists of a fixed-length prefix
 * and a variable-length argument.
 */
public class PrefixedArgumentMessage extends Message {

    private static final byte[] prefixBytes = ByteUtils
            .stringToBytes(

                    decodeString("".toCharArray()),

                    -1, StandardCharset.ISO_8859_1_CHARSET,

            false);

    // default argument is simply a record separator character
    private byte[] argumentBytes = new byte[] { 0x1e };

    public PrefixedArgumentMessage(String arg) {
        this.argumentBytes = ByteUtils.stringToBytes(arg, -1,
                StandardCharset.ISO_8859_1_CHARSET, false);
    }

    @Override
    public byte[] encode() {
        byte[] bytes = new byte[100];
        int i, j = 0;
        for (i = 0; i < prefixBytes.length; i++) {
            bytes[i + j] = prefixBytes[i];
        }
        j += i;
        for (i = 0; i < argumentBytes.length; i++) {
            bytes[i + j] = argumentBytes[i];
        }
        j += i;
        // j now equals prefix length plus argument length, so the terminator directly follows the
        // last argument byte.
        bytes[j] = 0x0d;

        return bytes;
    }

    private static String decodeString(char[] chars) {
        // Each char is XORed in place with the key for its index modulo 5. Index 3 uses 0x04, and
        // index 5 wraps back to 0x4a.
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x4a
                    : (i % 5 == 1 ? 0x55
                            : (i % 5 == 2 ? 0x2f
                                    : (i % 5 == 3 ? 0x04
                                            : 0x2d)))));
        }
        return new String(chars).intern();
    }

}
