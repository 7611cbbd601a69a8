package com.sonyericsson.cs.common.utils;

import java.util.Base64;

/**
 * Encodes binary data as text and back (Base64).
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * @param data the bytes to encode
     * @return the bytes as text
     */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * @param text text made by {@link #encode(byte[])}
     * @return the bytes
     */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
