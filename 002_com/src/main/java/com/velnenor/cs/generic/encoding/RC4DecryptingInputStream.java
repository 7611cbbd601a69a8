/*
 * Wraps an input stream and decrypts each byte read with an RC4Cryptor keyed from the same fixed
 * value as the encrypting output stream, so bytes written there read back as plain data.
 */
package com.velnenor.cs.generic.encoding;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Seamlessly decrypts streams going through it. Make sure the encryption and decryption matches!
 */
public class RC4DecryptingInputStream extends FilterInputStream {
    private final InputStream aIn;
    private final RC4Cryptor aCryptor;

    /**
     * Construct.
     *
     * @param in
     *            Stream to wrap.
     */
    public RC4DecryptingInputStream(final InputStream in) {
        super(in);
        aIn = in;
        aCryptor = new RC4Cryptor();
        aCryptor.init(Base64.decode("DoL6FBfnYcNJBjH31Vnz6lKATTaDGe4y"));
    }

    @Override
    public int read() throws IOException {
        final int cipherChar = aIn.read();
        if (cipherChar == -1) {
            return -1;
        }
        // Masking to 0..255 keeps a decrypted 0xFF byte as 255 rather than -1, which callers would
        // take as end of stream.
        return aCryptor.returnByte((byte) (cipherChar & 0xFF)) & 0xFF;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        byte[] ciphertext = new byte[len];
        int nbrOfBytesRead = in.read(ciphertext, 0, len);
        if (nbrOfBytesRead == -1) {
            return -1;
        }
        // Only the bytes actually read are decrypted, so the cipher advances exactly as far as the
        // caller receives.
        aCryptor.processBytes(ciphertext, 0, nbrOfBytesRead, b, off);
        return nbrOfBytesRead;
    }
}
