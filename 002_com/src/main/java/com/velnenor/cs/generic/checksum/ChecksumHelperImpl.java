/*
 * Feeds bytes from an InputStream into a java.util.zip.Checksum in reads of at most BUFFER_SIZE
 * bytes, either until the stream ends or until exactly a given byte count has been consumed.
 */
package com.velnenor.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to read data from a inputStream and write to a checksum
 */
public class ChecksumHelperImpl implements ChecksumHelper {

    private static int BUFFER_SIZE = 1024;

    @Override
    public void updateChecksumFromInputStream(java.util.zip.Checksum checksum, InputStream inputStream)
            throws IOException {

        // A null checksum or stream makes this call a no-op rather than an error.
        if (checksum == null || inputStream == null) {
            return;
        }
        byte[] data = new byte[BUFFER_SIZE];
        int count;
        while ((count = inputStream.read(data)) != -1) {
            checksum.update(data, 0, count);
        }
    }

    @Override
    public void updateChecksumFromInputStream(java.util.zip.Checksum checksum, InputStream inputStream, long length)
        throws IOException {

        byte[] data = new byte[BUFFER_SIZE];
        long totalRead = 0;
        while (totalRead < length) {
            // Caps each read at the bytes still owed so nothing past length is consumed; for
            // example, length 2500 asks for 1024, 1024, then 452.
            int toRead = (int) Math.min(BUFFER_SIZE, length - totalRead);
            int count = inputStream.read(data, 0, toRead);
            if (count == -1) {
                throw new IOException("Could not read more than " + totalRead + " bytes.");
            }
            checksum.update(data, 0, count);
            totalRead += count;
        }
    }
}
