package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import com.sonyericsson.cs.generic.progress.ProgressTracker;
import com.sonyericsson.cs.generic.progress.UserCanceledException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for transferring data between streams and files.
 */
public class FileCopier {

    private final static String[] STRINGS = {
            decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };

    /**
     * The size of the buffer used to copy the data.
     */
    private final static int BUFFER_SIZE = 96000;


    /**
     * Decodes a string stored in obfuscated form.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }


    /**
     * @param in The {@link InputStream} to read.
     * @param dest The file to write to.
     * @param size The number of bytes to copy.
     *
     * @throws IOException If an I/O error occurs.
     * @throws UserCanceledException If the user canceled the operation
     */
    static void copyFromStream( InputStream in, File dest, long size, ProgressTracker progress )
            throws IOException, UserCanceledException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytes = 0;
        long bytesRead = 0;
        long bytesLeft = size;
        int maxBytesLeft = (int) Math.min( BUFFER_SIZE, bytesLeft );
        BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream( dest ) );
        try {
            while( bytesLeft > 0 && (bytes = in.read( buffer, 0, maxBytesLeft )) != -1 ) {
                progress.subTask( STRINGS[2] );
                bytesRead += bytes;
                out.write( buffer, 0, bytes );
                progress.worked( bytes );
                bytesLeft -= bytes;
                maxBytesLeft = (int) Math.min( BUFFER_SIZE, bytesLeft );
            }
            if( bytesLeft != 0 )
                throw new IOException( STRINGS[1] + bytesRead + STRINGS[0] + size );
        } finally {
            out.close();
        }
    }


    /**
     * @param src The file to read.
     * @param out The {@link OutputStream} to write to.
     *
     * @throws IOException If an I/O error occurs.
     * @throws UserCanceledException If the user canceled the operation
     */
    static void copyToStream( File src, OutputStream out, ProgressTracker progress )
            throws IOException, UserCanceledException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytes = 0;
        long bytesRead = 0;
        long size = src.length();
        BufferedInputStream in = new BufferedInputStream( new FileInputStream( src ) );
        try {
            while( (bytes = in.read( buffer )) != -1 ) {
                progress.subTask( STRINGS[2] );
                bytesRead += bytes;
                out.write( buffer, 0, bytes );
                progress.worked( bytes );
            }
            if( bytesRead != src.length() )
                throw new IOException( STRINGS[1] + bytesRead + STRINGS[0] + size + STRINGS[3] + src );
        } finally {
            in.close();
        }
    }
}
