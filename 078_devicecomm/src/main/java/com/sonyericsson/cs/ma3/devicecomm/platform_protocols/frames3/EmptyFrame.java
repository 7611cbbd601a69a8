/*
 * Defines a fixed frame whose header comes straight from ByteUtils.toBytes applied to a literal.
 * errorMessage is recovered in the static block by XORing each character with a key that cycles
 * over five positions. writeTo sends the 100-byte array from getBytes, which holds the header
 * first and then the value 13. read compares the next header-length bytes of a stream with that
 * header and throws an IOException with errorMessage on a mismatch.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class EmptyFrame extends ProtocolMessage implements Writable
{
    private static final byte[] header;

    private static final String errorMessage;


    static
    {
        // Unlike the other frames, this block applies no single-character pre-mask. It also does
        // not pass the header literal through the key loop, so only errorMessage is unmasked.
        final char[] chars = "".toCharArray();

        // Removes the per-position XOR mask from the embedded message.
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;

            switch ( i % 5 )
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 56;
                    break;
            }

            chars[i] = (char) ( chars[i] ^ key );
        }

        errorMessage = new String( chars ).intern();

        final byte[] byteValue = ByteUtils.toBytes( "", -1 );

        header = byteValue;
    }


    public EmptyFrame()
    {
        super( 0 );
    }


    @Override
    public void writeTo( final OutputStream os ) throws IOException
    {
        os.write(this.getBytes());
    }


    public static EmptyFrame read( InputStream in ) throws IOException
    {
        final byte[] buffer = new byte[ header.length ];

        in.read( buffer );

        if ( !Arrays.equals( buffer, header ) )
        {
            throw new IOException(errorMessage);
        }

        return new EmptyFrame();
    }


    @Override
    public byte[] getBytes()
    {
        // Positions after the 13 remain zero, so the returned array is always 100 bytes long. The
        // header must leave room for that final byte.
        final byte[] byteData = new byte[100];

        for ( int i = 0; i < header.length; i++ )
        {
            byteData[i] = header[i];
        }

        {
            byteData[header.length] = 13;
        }

        return byteData;
    }
}
