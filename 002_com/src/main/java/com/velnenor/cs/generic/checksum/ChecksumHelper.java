package com.velnenor.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface to a checksum helper class
 */
public interface ChecksumHelper {

    /**
     * Read all data in inputStream and write to checksum.
     * 
     * @param checksum to be written into
     * @param inputStream The inputStream to read.
     * @throws IOException on exception
     */
    void updateChecksumFromInputStream(java.util.zip.Checksum checksum, InputStream inputStream)
            throws IOException;

    /**
     * Read length bytes from inputStream and write to checksum.
     * 
     * @param checksum to be written into
     * @param inputStream The inputStream to read.
     * @param length Number of bytes to read
     * @throws IOException on exception, or if the stream ends before length bytes were read
     */
    void updateChecksumFromInputStream(java.util.zip.Checksum checksum, InputStream inputStream,
            long length) throws IOException;

}
