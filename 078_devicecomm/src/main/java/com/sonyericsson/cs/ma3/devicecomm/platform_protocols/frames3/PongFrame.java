/*
 * Defines a fixed pong frame, the counterpart exchanged with a ping, identified by a constant
 * header. The static block derives errorMessage and the header string through toChars followed by
 * unmask, then converts the header with ByteUtils.toBytes. getBytes places the header at the start
 * of a zeroed 100-byte array with the value 13 right after it, and writeTo writes that array. read
 * validates the header-length bytes taken from a stream against the header and throws an
 * IOException with errorMessage if any byte differs.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class PongFrame extends ProtocolMessage implements Writable
{
    private static final byte[] header;

    private static final String errorMessage;


    static
    {
        // For a single character, toChars XORs with 5 and unmask then XORs with 121, giving a net
        // XOR of 0x7c.
        errorMessage = unmask( toChars( "" ) );

        final String stringValue = unmask( toChars( "" ) );

        final byte[] byteValue = ByteUtils.toBytes( stringValue, -1 );

        header = byteValue;
    }


    public PongFrame()
    {
        super( 0 );
    }


    @Override
    public void writeTo( final OutputStream os ) throws IOException
    {
        os.write(this.getBytes());
    }


    public static PongFrame read( InputStream in ) throws IOException
    {
        final byte[] buffer = new byte[ header.length ];

        in.read( buffer );

        if ( !Arrays.equals( buffer, header ) )
        {
            throw new IOException(errorMessage);
        }

        return new PongFrame();
    }


    @Override
    public byte[] getBytes()
    {
        // The header occupies indexes 0 to header.length - 1, and the 13 lands at header.length.
        // Everything after it stays zero.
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


    // Single-character strings carry an extra mask on their only character.
    private static char[] toChars( final String text )
    {
        final char[] chars = text.toCharArray();

        if ( chars.length == 1 )
        {
            chars[0] ^= 5;
        }

        return chars;
    }


    // Removes the per-position XOR mask from an embedded string.
    private static String unmask( final char[] chars )
    {
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;

            // Index 6 uses key 123, because 6 % 5 = 1. The default key 5 matches the
            // single-character mask in toChars.
            switch ( i % 5 )
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 5;
                    break;
            }

            chars[i] = (char) ( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
}
