package com.sonyericsson.cs.generic.encoding;

/**
 * Writes bytes as text and reads them back, e.g. to keep binary data in a text column.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * @param bytes the bytes
     * @return their Base64 text
     */
    public static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * @param text Base64 text, as written by {@link #encode(byte[])}
     * @return the bytes
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
