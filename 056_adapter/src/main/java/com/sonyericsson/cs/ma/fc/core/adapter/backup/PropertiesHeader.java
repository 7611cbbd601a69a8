/*
 * Frames a Properties object as an archive header made of magic bytes, a 4-byte length and the
 * text written by Properties.store. write emits these three parts in that order, and read checks
 * the same parts in the same order, rebuilding the properties from exactly the stated number of
 * bytes. read also records where the header ends, so the caller can find the data that follows it.
 * An instance keeps the Properties reference it was given, and getProperties returns that same
 * object.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

class PropertiesHeader {

    private final static String[] STRINGS = {
            decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };

    private final static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Written first by write and compared byte for byte by verifyMagic; its length also counts
     * toward the offset computed in read.
     */
    static final byte[] magic = new byte[]{};

    private final Properties properties;
    /**
     * Bytes from the start of the stream to the first byte after the header; headers built for
     * writing get -1 from ArchiveWriter.
     */
    private final int offset;


    /**
     * Create a new {@link PropertiesHeader}
     *
     * @param properties <code>Properties</code> to include in the header.
     * @param offset The offset to include in the header.
     */
    PropertiesHeader( Properties properties, int offset ) {
        this.properties = properties;
        this.offset = offset;
    }


    /**
     * Decodes a string stored in obfuscated form.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            // The key is picked by position modulo 5, so applying the same cycle twice restores
            // the input; the result is interned.
            switch( i % 5 ) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }


    /**
     * Read a {@link PropertiesHeader} from the supplied <code>InputStream</code>.
     *
     * @param source The <code>InputStream</code> to read from.
     *
     * @return A <code>PropertiesHeader</code> instance, initialized with the data read from the
     *         supplied <code>InputStream</code>.
     *
     * @throws IOException If the header data is malformed, or any other IO problem occurs.
     */
    static PropertiesHeader read( InputStream source ) throws IOException {
        verifyMagic( source );
        int length = readLength( source );
        // A corrupt length field can decode to a negative int, which readHeaderBytes would pass to
        // ByteArrayOutputStream as a capacity; this rejects it as an IOException instead.
        if( length < 0 )
            throw new IOException( "Invalid header length: " + length );
        byte[] header = readHeaderBytes( source, length );
        ByteArrayInputStream bais = new ByteArrayInputStream( header );
        Properties properties = new Properties();
        properties.load( bais );
        logger.debug( STRINGS[5] + length + STRINGS[2] );
        // Example: with a 200-byte properties body, the offset is magic.length + 4 + 200.
        int offset = magic.length + 4 + length;
        return new PropertiesHeader( properties, offset );
    }


    /**
     * Write this {@link PropertiesHeader} to the supplied <code>OutputStream</code>.
     *
     * @param target The <code>OutputStream</code> to write to.
     *
     * @throws IOException IO problem occurs.
     */
    void write( OutputStream target ) throws IOException {
        byte[] propertiesBytes = serialize( properties );
        int length = propertiesBytes.length;
        // The false flag matches readLength, so both sides use the same byte order.
        byte[] lengthBytes = ByteUtils.intToBytes( length, 4, false );
        // Magic, length, body: read expects exactly this order.
        target.write( magic );
        target.write( lengthBytes );
        target.write( propertiesBytes );
        logger.debug( STRINGS[3] + length + STRINGS[2] );
    }


    static byte[] serialize( Properties properties ) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The stored text includes a comment line, and its full byte length goes into the
            // length field.
            properties.store( out, STRINGS[1] );
        } catch( IOException e ) {
            throw new RuntimeException( STRINGS[0] );
        }
        return out.toByteArray();
    }


    static void verifyMagic( InputStream source ) throws IOException {
        byte[] inputMagic = new byte[magic.length];
        StreamUtils.transferFully( source, inputMagic );
        for( int c = 0; c < magic.length; c++ )
            if( inputMagic[c] != magic[c] )
                throw new IOException( STRINGS[4] );
    }


    static int readLength( InputStream source ) throws IOException {
        byte[] lengthBytes = new byte[4];
        StreamUtils.transferFully( source, lengthBytes );
        return ByteUtils.bytesToInt( lengthBytes, false );
    }


    private static byte[] readHeaderBytes( InputStream source, int length ) throws IOException {
        byte[] buffer = new byte[8192];
        // Caps the initial capacity at 8192 so a large claimed length does not preallocate memory
        // before any bytes arrive.
        ByteArrayOutputStream out = new ByteArrayOutputStream( Math.min( length, buffer.length ) );
        int remaining = length;
        while( remaining > 0 ) {
            // Each read is limited to the remaining count, so no byte past the header is taken
            // from the source; short reads simply loop again.
            int read = source.read( buffer, 0, Math.min( buffer.length, remaining ) );
            if( read == -1 )
                throw new EOFException( "Unexpected end of header data" );
            out.write( buffer, 0, read );
            remaining -= read;
        }
        return out.toByteArray();
    }


    /**
     * Equals magic.length + 4 + body length after read, or the value passed to the constructor.
     */
    int getOffset() {
        return offset;
    }


    Properties getProperties() {
        return properties;
    }
}
