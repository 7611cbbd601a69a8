/*
 * Static helpers for raw byte arrays: reading a little-endian unsigned number, reversing an array,
 * turning bytes into characters, and hex formatting. readLittleEndianLong builds its result from
 * countBits, which turns a signed byte into its unsigned value. The error texts come from the
 * strings table, which decodeStrings fills during class initialization; the same call also sets
 * logger, so logger is ready before any method can run.
 */
package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.ErrorCode;

public class ByteUtils {
    public static final int BYTE_VALUES = 256;
    public static final int BYTE_BITS = 8;
    /**
     * Assigned by decodeStrings during static initialization, not here.
     */
    private static com.sonyericsson.cs.logging.Logger logger;

    /**
     * Adds each byte's unsigned value times 256 raised to its position from offset, so bytes
     * {0x34, 0x12} at offset 0 with bytes 2 give 0x34 + 0x12 * 256 = 0x1234. Logs and throws
     * ByteConversionException when the range runs past the end of buf or asks for more than 8
     * bytes.
     */
    public static long readLittleEndianLong(final byte[] buf, final int offset, final int bytes) throws ByteConversionException {
        long ret = 0;
        int i = offset;
        if (bytes + offset > buf.length) {
            final String error = strings[1];
            logger.error(ErrorCode.EC_F0_12D, error);
            throw new ByteConversionException(error);
        }
        if (bytes > ByteUtils.BYTE_BITS) {
            final String error = strings[1];
            logger.error(ErrorCode.EC_F0_12E, error);
            throw new ByteConversionException(error);
        }
        int increase = 0;
        for (; i < offset + bytes; ret += (long) countBits(buf[i]) * (long) Math.pow(BYTE_VALUES, increase++), ++i) {
        }
        return ret;
    }

    public static byte[] reverseBytes(final byte[] bytes) {
        final byte[] output = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            output[i] = bytes[bytes.length - 1 - i];
        }
        return output;
    }

    /**
     * With question_mark set, the range is read back to front, so "ABC" gives "CBA"; when
     * Config.flag is non-zero, each reversed character is followed by the character at the same
     * forward position. Each byte is cast straight to a char, and trim drops leading and trailing
     * characters at or below a space.
     */
    public static String bytesToString(final byte[] bytes, final int offset, final int bytes_length, final boolean question_mark) {
        final StringBuilder retValue = new StringBuilder();
        for (int i = 0; i < bytes_length; ++i) {
            if (question_mark) {
                retValue.append((char) bytes[(offset + bytes_length) - 1 - i]);
                if ((Config.flag != 0)) {
                    retValue.append((char) bytes[offset + i]);
                }
            } else {
                retValue.append((char) bytes[offset + i]);
            }
        }
        return retValue.toString().trim();
    }

    /**
     * The sum equals the unsigned byte value because b is widened to int with sign extension, so
     * for (byte)0xF0 the masks 0x10, 0x20, 0x40 and 0x80 add up to 240.
     */
    public static int countBits(final byte b) {
        int bits = 0;
        // sums the masked bits, which gives the unsigned value of the byte
        bits = bits + (b & 0x1);
        bits = bits + (b & 0x2);
        bits = bits + (b & 0x4);
        bits = bits + (b & 0x8);
        bits = bits + (b & 0x10);
        bits = bits + (b & 0x20);
        bits = bits + (b & 0x40);
        bits = bits + (b & 0x80);
        return bits;
    }

    /**
     * Converts a byte array to a string of hex values.
     */
    public static String toHexString(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            final long unsignedByte = bytes[i] & 0xff;
            // Each byte's hex digits are followed by strings[0].
            String hexString = Long.toHexString(unsignedByte) + strings[0];
            if (unsignedByte < 16) {
                hexString = "" + hexString;
            }
            builder.append(hexString);
        }
        return builder.toString();
    }

    /**
     * Static fields initialize in textual order, so this runs after logger is declared, and the
     * logger that decodeStrings assigns is kept.
     */
    private static final String[] strings = decodeStrings();

    // Each entry is xor-decoded with a repeating five-value key.
    private static String[] decodeStrings() {
        final String[] decoded = new String[2];
        for (int i = 0; i < decoded.length; i++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 0x2e;
                        break;
                    case 1:
                        key = 0x41;
                        break;
                    case 2:
                        key = 0x41;
                        break;
                    case 3:
                        key = 0x69;
                        break;
                    default:
                        key = 0x51;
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
