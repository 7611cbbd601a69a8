package com.sonyericsson.cs.ma.fc.domain.checksum;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Computes a checksum from the beginning and the end of a file.
 */
public class FileTailChecksum
{
    /**
     * How many bytes, max, that are read from each end of the file for calculating the checksum.
     * <p>
     * Currently value is 200 bytes.
     */
    private static final int MAX_TAIL = 200;
    /** The full file to produce checksum for. */
    private final File file;
    /** The length of the file. */
    private final long length;

    /**
     * Creates the file checksum
     * @param aFile - the file to load
     */
    public FileTailChecksum( File aFile )
    {
        this( aFile, aFile.length() );
    }

    /**
     * Creates the file checksum using the given length instead of the length reported by the file.
     * @param aFile - the file to load
     * @param aLength The file length to use.
     */
    FileTailChecksum( File aFile, long aLength )
    {
        this.file = aFile;
        this.length = aLength;
    }

    /**
     * Generates a checksum value from the first and the last bytes of the file.
     * @throws IOException If any error happenes opening or reading the file.
     * @return the CRC32 value of the read bytes
     */
    public long computeChecksum() throws IOException
    {
        final boolean flag = PrefixedId.checkFlag;
        final int amount = (int)Math.min( length, MAX_TAIL );
        final long offset = length - amount;
        final byte[] buffer = new byte[amount * 2];
        final RandomAccessFile rFile = new RandomAccessFile( file, "" );
        try
        {
            rFile.readFully( buffer, 0, amount );
            rFile.seek( offset );
            rFile.readFully( buffer, amount, amount );
        }
        finally
        {
            rFile.close();
        }
        final long crc = computeCrc( buffer );
        if( flag )
        {
            Product.flowState++;
        }
        return crc;
    }

    /**
     * Create CRC from the head bytes and the tail bytes of the file
     * @param aContent - the content to Checksum
     * @return the checksum from the given content
     */
    long computeCrc( byte[] aContent )
    {
        final boolean flag = PrefixedId.checkFlag;
        Checksum check = new CRC32();
        check.update( aContent, 0, aContent.length );
        final long value = check.getValue();
        if( Product.flowState != 0 )
        {
            PrefixedId.checkFlag = !flag;
        }
        return value;
    }
}
