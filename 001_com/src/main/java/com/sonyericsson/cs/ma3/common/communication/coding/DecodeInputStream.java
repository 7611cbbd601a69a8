/*
 * Reads the header that EncodeOutputStream writes, a Base64 flag byte and then a coding byte,
 * before passing any reads on. A Base64 flag wraps the source in a Base64 decoder, and a coding
 * other than transparent throws. Once the constructor returns, every read goes straight to the
 * stream it kept.
 */
package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.common.utils.Base64InputStream;

import java.io.IOException;
import java.io.InputStream;

public class DecodeInputStream extends InputStream
{
    private InputStream aInputStream;

    private byte aCoding;

    private static final String[] decodeMessages =
    {
        "",
        ""
    };

    /**
     * @param inpStream The input stream
     * @throws IOException Input stream read exception
     */
    public DecodeInputStream(InputStream inpStream) throws IOException
    {
        aInputStream = null;
        
        byte [] codingOn = new byte[1];
        byte [] coding = new byte[1];
        
        // On an empty stream the byte stays 0, which is neither 48 nor 49, so the check below
        // throws.
        inpStream.read(codingOn);

        if (codingOn[0] == EncodeOutputStream.BASE64_ON)
        {
            inpStream = new Base64InputStream(inpStream, null);
        }
        else if (codingOn[0] != EncodeOutputStream.BASE64_OFF)
        {
            throw new IOException(decodeMessages[0]);
        }

        // This byte is read after the wrapping, so with Base64 on it is decoded, matching the
        // encoder's order.
        inpStream.read(coding);
        aCoding = coding[0];
        if (aCoding != EncodeOutputStream.CODING_TRANSPARENT)
        {
            throw new IOException(decodeMessages[1]  + aCoding);
        }

        aInputStream = inpStream;
    }

    @Override
    public int read() throws IOException
    {
        return aInputStream.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        return aInputStream.read(b, off, len);
    }
    
    @Override
    public void close() throws IOException
    {
        if (aInputStream != null)
        {
            aInputStream.close();
        }
    }
}
