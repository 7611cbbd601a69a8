package com.sonyericsson.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

/**
 * Computes a checksum over the data of a stream.
 */
public interface ChecksumCalculator {

    /**
     * Feeds all data of a stream into a checksum.
     *
     * @param checksum the checksum to update
     * @param in the stream, read to its end
     * @throws IOException if the stream can not be read
     */
    void compute(Checksum checksum, InputStream in) throws IOException;
}
