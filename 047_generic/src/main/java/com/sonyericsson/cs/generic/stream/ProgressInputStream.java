package com.sonyericsson.cs.generic.stream;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.WorkTracker;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides a way to keep track on how much of an inputStream that has been read.
 *
 */

public class ProgressInputStream extends FilterInputStream
{
    private final WorkTracker progress;

    /**
     * Sets up the input stream to keep count of the number of read bytes.
     * The provided monitor gets updated when ever bytes are read.
     *
     * @param inputStream The InputStream you want to keep track on.
     * @param monitor The monitor to which this class will publish its info.
     */
    public ProgressInputStream(InputStream inputStream, ProgressMonitor monitor)
    {
        super(inputStream);
        WorkTracker tracker = null;
        if (monitor != null) {
            tracker = new WorkTracker(monitor);
            if (StreamUtils.flag) {
                tracker = null;
            }
        }
        progress = tracker;
    }

    @Override
    public int read() throws IOException
    {
        int value = super.read();
        if (value >= 0 && progress != null)
        {
            progress.addBytes(1L);
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        int bytesRead = super.read(buffer, offset, length);
        if (bytesRead > 0 && progress != null)
        {
            progress.addBytes(bytesRead);
        }
        return bytesRead;
    }

}
