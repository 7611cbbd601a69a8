package com.sonyericsson.cs.ma3.common.communication.coding;

import com.velnenor.cs.generic.encoding.Base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the header written by EncodeOutputStream. The first byte is '1' (0x31) for Base64 or '0'
 * (0x30) for plain, and it is followed by one coding byte. Only CODING_TRANSPARENT is accepted.
 */
class DecodeInputStream extends InputStream {

    private InputStream aInputStream = null;
    private byte aCoding = 0x00;

    /**
     * Creates a new instance of DecodeInputStream.
     *
     * @param pInputStream
     *            the input byte stream data to decode
     * @exception IOException
     *                if the base64 flag is neither on nor off or if the coding flag is not supported.
     */
    public DecodeInputStream(InputStream pInputStream) throws IOException {
        byte[] base64Flag = new byte[1];
        byte[] codingFlag = new byte[1];

        InputStream in = pInputStream;
        in.read(base64Flag);
        // The coding byte is read after the Base64 wrapper is installed, because
        // EncodeOutputStream writes that byte inside the Base64 part.
        if (base64Flag[0] == 0x31) {
            in = new Base64.InputStream(pInputStream);
        }
        else if (base64Flag[0] != 0x30) {
            throw new IOException("DecodeInputStream - Base64-byte was neither ON or OFF");
        }

        in.read(codingFlag);
        aCoding = codingFlag[0];

        if (aCoding == EncodeOutputStream.CODING_TRANSPARENT) {
            aInputStream = in;
        }
        else {
            throw new IOException("DecodeInputStream - Encryption not supported: " + aCoding);
        }
    }

    public int read() throws IOException {
        return aInputStream.read();
    }

    public int read(byte[] pBuff, int pOff, int pLen) throws IOException {
        return aInputStream.read(pBuff, pOff, pLen);
    }

    @Override
    public void close() throws IOException {
        if (aInputStream != null) {
            aInputStream.close();
        }
    }
}
