package com.velnenor.cs.generic.encoding;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Base64 encoding and decoding of byte arrays and streams. Decoding skips line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * @param source the bytes to encode
     * @return the Base64 text of the bytes
     */
    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * @param text Base64 text
     * @return the bytes it encodes
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    /**
     * Decodes the Base64 text read from another stream.
     */
    public static class InputStream extends FilterInputStream {

        /**
         * @param in the stream of Base64 text
         */
        public InputStream(java.io.InputStream in) {
            super(java.util.Base64.getMimeDecoder().wrap(in));
        }
    }

    /**
     * Writes the bytes given to it as Base64 text to another stream; close it to write the end of the text.
     */
    public static class OutputStream extends FilterOutputStream {

        /**
         * @param out the stream the Base64 text is written to
         */
        public OutputStream(java.io.OutputStream out) {
            super(java.util.Base64.getEncoder().wrap(out));
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }
    }
}
