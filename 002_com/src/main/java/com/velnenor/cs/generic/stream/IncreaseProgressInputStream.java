/*
 * Reports each byte read from a wrapped stream to a progress monitor through a BytesToProgress, or
 * only passes reads through when no monitor is given. Skipped bytes are not reported.
 */
package com.velnenor.cs.generic.stream;

import com.velnenor.cs.generic.progress.BytesToProgress;
import com.velnenor.cs.generic.progress.ProgressMonitor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class that tracks progress on an {@code InputStream} using an optional {@code ProgressMonitor}.
 * 
 */
public class IncreaseProgressInputStream extends FilterInputStream {

    private final BytesToProgress aBytesToProgress;

    public IncreaseProgressInputStream(InputStream aStream, ProgressMonitor aProgressMonitor) {
        super(aStream);
        if (aProgressMonitor != null) {
            aBytesToProgress = new BytesToProgress(aProgressMonitor);
        } else {
            aBytesToProgress = null;
        }
    }

    @Override
    public int read() throws IOException {
        int result = super.read();
        // -1 marks end of stream and adds no progress.
        if (result >= 0 && aBytesToProgress != null) {
            aBytesToProgress.workedBytes(1L);
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // FilterInputStream's read(byte[]) calls this method, so reads into a whole array are
        // reported here once; a result of 0 or -1 reports nothing.
        int size = super.read(b, off, len);
        if (size > 0 && aBytesToProgress != null) {
            aBytesToProgress.workedBytes(size);
        }
        return size;
    }

}
