package com.sonyericsson.cs.common.utils;

/**
 * Converts between groups of three bytes and four Base64 characters, for the Base64 streams.
 */
final class Base64Codec {

    /** Decodabet value of white space, skipped by readers. */
    static final byte WHITE_SPACE = -5;
    /** Decodabet value of the padding sign. */
    static final byte EQUALS_SIGN = -1;
    /** Decodabet value of a byte that is no Base64 character. */
    static final byte INVALID = -9;

    private static final byte[] ALPHABET = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789+/")
            .getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    private static final byte[] DECODABET = new byte[128];

    static {
        java.util.Arrays.fill(DECODABET, INVALID);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODABET[ALPHABET[i]] = (byte) i;
        }
        DECODABET['='] = EQUALS_SIGN;
        DECODABET[' '] = WHITE_SPACE;
        DECODABET['\t'] = WHITE_SPACE;
        DECODABET['\r'] = WHITE_SPACE;
        DECODABET['\n'] = WHITE_SPACE;
        DECODABET['\f'] = WHITE_SPACE;
    }

    private Base64Codec() {
    }

    /**
     * @return the value of each 7-bit character: 0..63, or {@link #EQUALS_SIGN}, {@link #WHITE_SPACE},
     *         {@link #INVALID}
     */
    static byte[] getDecodabet() {
        return DECODABET;
    }

    /**
     * Encodes one to three bytes into four Base64 characters, padded with '='.
     *
     * @param source the bytes
     * @param sourceOffset index of the first byte
     * @param numBytes how many bytes, 1 to 3
     * @param destination receives the four characters
     * @param destOffset index of the first character
     * @return the destination
     */
    static byte[] encode3to4(byte[] source, int sourceOffset, int numBytes, byte[] destination, int destOffset) {
        int group = 0;
        for (int i = 0; i < 3; i++) {
            group <<= 8;
            if (i < numBytes) {
                group |= source[sourceOffset + i] & 0xff;
            }
        }
        for (int i = 0; i < 4; i++) {
            destination[destOffset + i] = i <= numBytes ? ALPHABET[(group >>> (18 - 6 * i)) & 0x3f] : (byte) '=';
        }
        return destination;
    }

    /**
     * Decodes four Base64 characters, the last ones may be '=', into one to three bytes.
     *
     * @param source the characters
     * @param sourceOffset index of the first character
     * @param destination receives the bytes
     * @param destOffset index of the first byte
     * @return the number of bytes decoded
     * @throws java.io.IOException if a character is no Base64 character
     */
    static int decode4to3(byte[] source, int sourceOffset, byte[] destination, int destOffset)
            throws java.io.IOException {
        int group = 0;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            byte value = DECODABET[source[sourceOffset + i] & 0x7f];
            if (value == EQUALS_SIGN && i >= 2) {
                break;
            }
            if (value < 0 || source[sourceOffset + i] < 0) {
                throw new java.io.IOException("Bad Base64 input character " + (source[sourceOffset + i] & 0xff));
            }
            group |= value << (18 - 6 * i);
            count++;
        }
        int numBytes = count - 1;
        for (int i = 0; i < numBytes; i++) {
            destination[destOffset + i] = (byte) (group >>> (16 - 8 * i));
        }
        return numBytes;
    }
}
