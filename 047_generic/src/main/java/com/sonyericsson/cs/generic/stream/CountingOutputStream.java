/*
 * Wraps an output stream and keeps a running total of the bytes passed through it, which getCount
 * returns.
 */
package com.sonyericsson.cs.generic.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that counts the bytes written through it.
 */

public class CountingOutputStream extends FilterOutputStream
{

    private long count;

    public CountingOutputStream(OutputStream out)
    {
        super(out);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        out.write(buffer, offset, length);
        // Adds the requested length only after the wrapped write returns, so a write that throws
        // leaves the count unchanged.
        count += length;
    }
    
    @Override
    public void write(int oneByte) throws IOException
    {
        super.write(oneByte);
        count++;
    }

    public long getCount()
    {
        return count;
    }
    
}
