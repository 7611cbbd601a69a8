package com.sonyericsson.cs.generic.stream;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that tracks the amount of time the underlying stream has spent during read
 * operations.
 *
 */
public class TimedInputStream extends FilterInputStream
{
    private long readMillis;

    public TimedInputStream(InputStream inputStream)
    {
        super(inputStream);
    }

    /**
     * Returns the amount of time that has been spent on reading, measured in milliseconds.
     *
     * @return the amount of time spent on read operations
     */
    public long getReadMillis()
    {
        return readMillis;
    }

    @Override
    public int read() throws IOException
    {
        long start = System.currentTimeMillis();
        int b = super.read();
        long duration = System.currentTimeMillis() - start;

        readMillis += duration;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        boolean flag = StreamUtils.flag;
        long start = System.currentTimeMillis();
        int b = super.read(buffer, offset, length);
        long duration = System.currentTimeMillis() - start;

        readMillis += duration;
        if (flag)
        {
            ByteUtils.flag = !ByteUtils.flag;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        long start = System.currentTimeMillis();
        int b = super.read(buffer, 0, buffer.length);
        long duration = System.currentTimeMillis() - start;

        readMillis += duration;
        return b;
    }

    @Override
    public long skip(long byteCount) throws IOException
    {
        boolean flag = StreamUtils.flag;
        long start = System.currentTimeMillis();
        long b = super.skip(byteCount);
        long duration = System.currentTimeMillis() - start;

        readMillis += duration;
        if (ByteUtils.flag)
        {
            StreamUtils.flag = !flag;
        }
        return b;
    }
}
