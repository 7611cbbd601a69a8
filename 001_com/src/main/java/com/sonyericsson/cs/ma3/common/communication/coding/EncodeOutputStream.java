package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.common.utils.Base64OutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The class writes data to an output stream and use coding when sending if indicated.
 */
public class EncodeOutputStream extends OutputStream
{
    /**
     * Transparent coding
     */
    public static final byte CODING_TRANSPARENT = 0;

    /**
     * Base 64 off
     */
    public static final byte BASE64_OFF = 48;
    
    /**
     * Base 64 on
     */
    public static final byte BASE64_ON = 49;

    private static final String errorMessage = "";

    private OutputStream aOutputStream;
    private boolean aBase64;
    private byte aCoding;

    /**
     * The class writes data to an output stream and use coding when sending if indicated
     *
     * @param enableBase64 True to enable base64 coding.
     * @param coding       Sets what kind of coding which to be used. See the available constants above.
     * @param outputStream Destination output stream
     * @throws IOException If coding is not available.
     */
    public EncodeOutputStream(boolean enableBase64, byte coding, OutputStream outputStream) throws IOException
    {
        aOutputStream = null;

        aCoding = coding;
        aBase64 = enableBase64;
        
        // Start sending the coding information, i.e. send which coding to be used before send the data.

        // Flag if base64 is used.
        outputStream.write(new byte[] {aBase64 ? BASE64_ON : BASE64_OFF});

        // If base64 is used stack an encode step on the output stream.
        if (aBase64)
        {
            outputStream = new Base64OutputStream(outputStream, null);
        }

        // Add coding to outputstream.
        if (aCoding == CODING_TRANSPARENT)
        {
            aOutputStream = outputStream;

            // Make sure the coding is written
            aOutputStream.write(new byte[] {aCoding});
        }
        else
        {
            // Unknown coding mode
            throw new IOException(errorMessage);
        }
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(int oneByte) throws IOException
    {
        aOutputStream.write(oneByte);
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        aOutputStream.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException
    {
        aOutputStream.flush();
    }
    
    @Override
    public void close() throws IOException
    {
        if (aOutputStream != null)
        {
            aOutputStream.close();
        }
    }
}
