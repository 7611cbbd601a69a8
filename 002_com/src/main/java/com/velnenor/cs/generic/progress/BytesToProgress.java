package com.velnenor.cs.generic.progress;

/**
 * Turns byte counts into work of a {@link ProgressMonitor}, in units of one kilobyte. Bytes that do not fill a
 * unit are kept for the next call.
 */
public class BytesToProgress {

    /** Bytes in one unit of work. */
    public static final int BYTES_PER_UNIT = 1024;

    private final ProgressMonitor aProgressMonitor;

    private long aPendingBytes;

    /**
     * @param progressMonitor the monitor that gets the work
     */
    public BytesToProgress(ProgressMonitor progressMonitor) {
        aProgressMonitor = progressMonitor;
    }

    /**
     * Reports bytes as done.
     *
     * @param bytes the number of bytes done
     */
    public void workedBytes(long bytes) {
        aPendingBytes += bytes;
        if (aPendingBytes >= BYTES_PER_UNIT) {
            long units = aPendingBytes / BYTES_PER_UNIT;
            aPendingBytes -= units * BYTES_PER_UNIT;
            aProgressMonitor.worked((int) units);
        }
    }
}
