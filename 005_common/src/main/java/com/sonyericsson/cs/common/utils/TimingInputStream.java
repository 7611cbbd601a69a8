package com.sonyericsson.cs.common.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper that allows the user to get measurements of the time spent reading from
 * the stream.
 */
public class TimingInputStream extends FilterInputStream {

    private long readTimeMillis;

    /**
     * Creates a TimingInputStream that filters input from the specified
     * InputStream.
     *
     * @param stream
     *            the InputStream to read from.
     */
    public TimingInputStream(final InputStream stream) {
        super(stream);
    }

    /**
     * @return the number of milliseconds that was spent reading from the inputStream.
     */
    public long getReadTimeMillis() {
        return readTimeMillis;
    }

    @Override
    public int read() throws IOException {
        final long startTime = System.currentTimeMillis();
        final int readSingleByte = super.read();
        readTimeMillis += System.currentTimeMillis() - startTime;
        return readSingleByte;
    }

    @Override
    public int read(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {
        final long startTime = System.currentTimeMillis();
        final int totalBytesRead = super.read(buffer, byteOffset, byteCount);
        readTimeMillis += System.currentTimeMillis() - startTime;
        return totalBytesRead;
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        final long startTime = System.currentTimeMillis();
        final int totalBytesRead = super.read(buffer);
        readTimeMillis += System.currentTimeMillis() - startTime;
        return totalBytesRead;
    }

    @Override
    public long skip(final long bytesToSkip) throws IOException {
        final long startTime = System.currentTimeMillis();
        final long totalBytesSkipped = super.skip(bytesToSkip);
        readTimeMillis += System.currentTimeMillis() - startTime;
        return totalBytesSkipped;
    }
}
