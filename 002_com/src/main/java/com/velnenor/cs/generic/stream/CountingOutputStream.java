/*
 * Passes bytes through to a wrapped stream and keeps a running total of bytes written, readable
 * through getCount.
 */
package com.velnenor.cs.generic.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A simple class truly unsynchronized for counting bytes going through.
 */
public class CountingOutputStream extends FilterOutputStream {

    private long aCount;

    public long getCount() {
        return aCount;
    }

    public CountingOutputStream(OutputStream aStream) {
        super(aStream);
    }

    /**
     * FilterOutputStream's write(byte[]) routes here, so whole arrays are counted once; a failed
     * write adds nothing.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        aCount += len;
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
        aCount++;
    }
}
