package com.sonyericsson.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

/**
 * Computes a checksum over the data of a stream, read through a buffer.
 */
public class StreamChecksumCalculator extends BufferedChecksummer implements ChecksumCalculator {

    @Override
    public void compute(Checksum checksum, InputStream in) throws IOException {
        feed(checksum, in);
    }
}
