package com.sonyericsson.cs.ma3.common.communication.coding;

import com.velnenor.cs.generic.encoding.Base64;

import java.io.IOException;
import java.io.OutputStream;

/**
 * NG output stream that writes a byte header in front of the given byte stream. The header contains flags for
 * encryption and base64.
 */
public class EncodeOutputStream extends OutputStream {

    private OutputStream aOutputStream = null;
    private boolean aBase64;
    private byte aCoding;

    /** Transparent coding/no encryption */
    public static final byte CODING_TRANSPARENT = 0x00;

    /** Base64 off*/
    public static final byte BASE64_OFF = 0x30;

    /** Base64 on */
    public static final byte BASE64_ON = 0x31;

    /**
     * Creates a new instance of EncodeOutputStream
     *
     * @param pBase64
     *            the base64 flag
     * @param pCoding
     *            the encryption flag
     * @param pOutputStream
     *            the output stream that holds the result of the encoding
     * @exception IOException
     *                if writing fails or if the encryption flag is not supported.
     */
    public EncodeOutputStream(final boolean pBase64, final byte pCoding, final OutputStream pOutputStream)
            throws IOException {
        aCoding = pCoding;
        aBase64 = pBase64;

        OutputStream out = pOutputStream;
        // The Base64 flag is written raw, before any wrapper, so a reader can check it without
        // decoding anything.
        out.write(new byte[] {
            aBase64 ? BASE64_ON : BASE64_OFF
        });

        // When the flag is set, everything after it goes through Base64, including the coding byte
        // and all payload.
        if (aBase64) {
            out = new Base64.OutputStream(pOutputStream);
        }

        if (aCoding == CODING_TRANSPARENT) {
            aOutputStream = out;
        }
        else {
            // This throws after the flag byte has already been written to pOutputStream, so the
            // target then holds a one-byte partial header.
            throw new IOException("EncodeOutputStream - Encryption not supported");
        }

        aOutputStream.write(new byte[] {
            aCoding
        });
    }

    @Override
    public void write(final int pB) throws IOException {
        aOutputStream.write(pB);
    }

    @Override
    public void write(final byte[] pBuff, final int pOff, final int pLen) throws IOException {
        aOutputStream.write(pBuff, pOff, pLen);
    }

    @Override
    public void flush() throws IOException {
        aOutputStream.flush();
    }

    @Override
    public void close() throws IOException {
        // Closes the stream chain built in the constructor, which ends in pOutputStream.
        if (aOutputStream != null) {
            aOutputStream.close();
        }
    }

}
