package com.sonyericsson.cs.generic.util;

import com.sonyericsson.cs.generic.format.NumberFormatter;

/**
 * Writes bytes as hexadecimal digits, for dumps.
 */
public final class ByteFormat {

    private ByteFormat() {
    }

    /**
     * @param value the byte, taken as unsigned
     * @param width the number of hexadecimal digits
     * @return the digits, with leading zeros
     */
    public static String format(byte value, int width) {
        return NumberFormatter.toHex(value, width);
    }
}
