/*
 * Writes through to a wrapped stream and reports the number of bytes written to a progress monitor
 * through a BytesToProgress, or skips reporting when the monitor is null.
 */
package com.velnenor.cs.generic.stream;

import com.velnenor.cs.generic.progress.BytesToProgress;
import com.velnenor.cs.generic.progress.ProgressMonitor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class that tracks progress on an {@code OutputStream} using an optional {@code ProgressMonitor}.
 * 
 */
public class IncreaseProgressOutputStream extends FilterOutputStream {

    private final BytesToProgress aBytesToProgress;

    public IncreaseProgressOutputStream(OutputStream aStream, ProgressMonitor aProgressMonitor) {
        super(aStream);
        if (aProgressMonitor != null) {
            aBytesToProgress = new BytesToProgress(aProgressMonitor);
        } else {
            aBytesToProgress = null;
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Calling out directly instead of super.write keeps these bytes from also being reported
        // by write(byte[], int, int).
        out.write(b);
        if (aBytesToProgress != null) {
            aBytesToProgress.workedBytes(b.length);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Progress is reported only after the write returns, so a write that throws reports
        // nothing.
        out.write(b, off, len);
        if (aBytesToProgress != null) {
            aBytesToProgress.workedBytes(len);
        }
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        if (aBytesToProgress != null) {
            aBytesToProgress.workedBytes(1);
        }
    }

}
