package com.velnenor.cs.generic.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple profiler class for counting the number of milliseconds spent reading
 * this InputStream.
 * 
 */
public class TimedInputStream extends FilterInputStream {

    /**
     * Wall-clock milliseconds summed over the calls below. Single calls shorter than a millisecond
     * may add 0.
     */
    private long aTime;

    public TimedInputStream(InputStream aIs) {
        super(aIs);
    }

    public long getTime() {
        return aTime;
    }

    @Override
    public int read() throws IOException {
        long t0 = System.currentTimeMillis();
        int result = super.read();
        long t1 = System.currentTimeMillis();
        aTime += (t1 - t0);
        return result;
    }

    @Override
    public int read(byte[] aB, int aOff, int aLen) throws IOException {
        long t0 = System.currentTimeMillis();
        int result = super.read(aB, aOff, aLen);
        long t1 = System.currentTimeMillis();
        aTime += (t1 - t0);
        return result;
    }

    @Override
    public int read(byte[] aB) throws IOException {
        long t0 = System.currentTimeMillis();
        // Read from the wrapped stream directly so the time is not also counted by read(byte[], int, int)
        int result = in.read(aB);
        long t1 = System.currentTimeMillis();
        aTime += (t1 - t0);
        return result;
    }

    @Override
    public long skip(long aN) throws IOException {
        long t0 = System.currentTimeMillis();
        // FilterInputStream.skip delegates to the wrapped stream, so this time is counted once.
        long result = super.skip(aN);
        long t1 = System.currentTimeMillis();
        aTime += (t1 - t0);
        return result;
    }
}
