package com.sonyericsson.cs.common.utils;

/**
 * Utility functions for byte arrays.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /**
     * Formats the bytes as unsigned numbers in the given radix, separated by spaces.
     *
     * @param data the bytes
     * @param radix the radix of the numbers
     * @return the formatted bytes
     */
    public static String format(byte[] data, int radix) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(Integer.toString(data[i] & 0xff, radix));
        }
        return text.toString();
    }
}
