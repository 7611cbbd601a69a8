package com.sonyericsson.cs.generic.progress;

/**
 * This helper class can be used to track work as it is completed, reporting
 * it to a {@link ProgressMonitor} in units of {@link #BYTES_PER_UNIT} bytes.
 */
public class WorkTracker
{
    /**
     * The number of bytes that make up one unit of work.
     */
    public static final int BYTES_PER_UNIT = 1024;

    private final ProgressMonitor monitor;
    private int pendingBytes;

    /**
     *
     * @param targetProgressMonitor the progress monitor that shall be reported
     *    incremental values to.
     */
    public WorkTracker(ProgressMonitor targetProgressMonitor)
    {
        monitor = targetProgressMonitor;
        pendingBytes = 0;
    }

    /**
     * Converts the the number of bytes into a number of kilobytes, rounding
     * off the value.
     *
     * @param bytes the number of bytes to be converted into a round number
     *    of kilobytes, rounded off appropriately.
     */
    public static int bytesToKilobytes(long bytes)
    {
        return Math.round(((float)bytes / (float)BYTES_PER_UNIT));
    }

    /***
     * Adds the given number of bytes, and reports whole units of work to the
     * progress monitor once at least one unit has been collected.
     *
     * @param numberOfBytes the number of bytes that shall be recorded
     *        as having been transferred.
     */
    public void addBytes(long numberOfBytes)
    {
        pendingBytes += numberOfBytes;

        if (pendingBytes >= BYTES_PER_UNIT)
        {
            int units = bytesToKilobytes(pendingBytes);
            pendingBytes -= units * BYTES_PER_UNIT;

            monitor.worked(units);
        }
    }

    /**
     * Reports bytes as done, as {@link #addBytes(long)} does.
     *
     * @param numberOfBytes the number of bytes done
     */
    public void advance(long numberOfBytes)
    {
        addBytes(numberOfBytes);
    }

    /**
     * Reports bytes as done, as {@link #addBytes(long)} does.
     *
     * @param numberOfBytes the number of bytes done
     */
    public void addProgress(long numberOfBytes)
    {
        addBytes(numberOfBytes);
    }

    /**
     * Checks whether the progress monitor has been canceled.
     *
     * @param message the message to be provided to the thrown exception which
     *    should tell the user why the operation was canceled.
     * @throws UserCanceledException if the progress monitor has been canceled.
     */
    public void checkCanceled(String message) throws UserCanceledException
    {
        if (monitor.isCanceled())
        {
            throw new UserCanceledException(message);
        }
    }

    public void startWork(long totalBytes)
    {
        int units = bytesToKilobytes(totalBytes);
        pendingBytes = 0;
        monitor.setWorkRemaining(units);
    }
}
