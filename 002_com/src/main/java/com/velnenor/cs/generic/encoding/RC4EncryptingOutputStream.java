/*
 * Wraps an output stream and encrypts every byte written with an RC4Cryptor keyed like the
 * decrypting input stream, so that stream can read the data back.
 */
package com.velnenor.cs.generic.encoding;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Seamlessly encrypts streams going through it.
 */
public class RC4EncryptingOutputStream extends FilterOutputStream {
    private final OutputStream aOut;
    private final RC4Cryptor aCryptor;

    /**
     * Construct.
     *
     * @param out
     *            Stream to wrap.
     */
    public RC4EncryptingOutputStream(final OutputStream out) {
        super(out);
        aOut = out;
        aCryptor = new RC4Cryptor();
        aCryptor.init(Base64.decode("DoL6FBfnYcNJBjH31Vnz6lKATTaDGe4y"));
    }

    @Override
    public void write(final int b) throws IOException {
        aOut.write(aCryptor.returnByte((byte) (b & 0xFF)));
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        byte[] cipherText = new byte[len];
        aCryptor.processBytes(b, off, len, cipherText, 0);
        // Writes all len encrypted bytes from the temporary buffer, which starts at index 0
        // whatever off was.
        aOut.write(cipherText);
    }
}
