/*
 * Encodes a command as a static prefix followed by a per-instance UTF-16LE argument, ending in a
 * carriage return inside a 100-byte buffer. Both the prefix bytes and the error text come from a
 * literal that goes first through xorChars and then through decodeString, once, when the class
 * initializes. Construction fails with that error text when the argument converts to more than 32
 * bytes, so a built instance always holds at most 32 argument bytes.
 */
package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

/**
 * Encapsulates a command that consists of a fixed-length prefix
 * and a variable-length argument.
 */
public class NamedArgumentMessageAlt extends Message {

    private static final String errorMessage;

    private static final byte[] prefixBytes;

    static {
        errorMessage = (
                decodeString(xorChars(""))
        );

        prefixBytes = ByteUtils
                .stringToBytes(
                        decodeString(xorChars(""))
                        ,
                        -1, StandardCharset.ISO_8859_1_CHARSET,
                        false);
    }

    // single-character strings get an extra xor on their only character
    private static char[] xorChars(String a) {
        char[] b = a.toCharArray();
        // Only a one-char array is changed here. Its char gets 0x7e now and 0x5b from decodeString
        // at index 0, a net XOR of 0x25.
        if (b.length < 2) {
            for (int i = 0; i < b.length; i++) {
                b[i] = (char) (b[i] ^ 0x7e);
            }
        }
        return b;
    }

    private static String decodeString(char[] b) {
        // This mutates the array it is given. Each char is XORed with a key picked by index modulo
        // 5; for example, index 4 uses 0x7e.
        for (int i = 0; i < b.length; i++) {
            b[i] = (char) (b[i] ^ (i % 5 == 0 ? 0x5b
                    : (i % 5 == 1 ? 0x3d
                            : (i % 5 == 2 ? 0x34
                                    : (i % 5 == 3 ? 0x2e
                                            : 0x7e)))));
        }
        return new String(b).intern();
    }

    private byte[] argumentBytes;

    public NamedArgumentMessageAlt(String argument) {

        this.argumentBytes = ByteUtils.stringToBytes(argument, -1,
                StandardCharset.UTF_16LE_CHARSET, true);

        // limit exceeded
        if (argumentBytes.length > 32) {
            throw new RuntimeException(errorMessage);
        }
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
        // Example: a 5-byte prefix and a 10-byte argument put the carriage return at index 15.
        // Every later byte of the buffer stays 0.
        bytes[j] = 0x0d;
        return bytes;
    }

}
