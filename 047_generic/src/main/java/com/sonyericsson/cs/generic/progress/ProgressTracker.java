package com.sonyericsson.cs.generic.progress;

/**
 * Reports the bytes of a transfer to a {@link ProgressMonitor}, in units of one kilobyte as {@link WorkTracker}
 * does, and stops the transfer when the monitor is canceled.
 */
public class ProgressTracker extends WorkTracker {

    private final ProgressMonitor aMonitor;

    /**
     * @param monitor the monitor that gets the progress
     */
    public ProgressTracker(ProgressMonitor monitor) {
        super(monitor);
        aMonitor = monitor;
    }

    /**
     * @param totalBytes the number of bytes of the whole transfer
     */
    public void setTotalWork(long totalBytes) {
        startWork(totalBytes);
    }

    /**
     * @param totalBytes the number of bytes of the whole transfer
     */
    public void setTotal(long totalBytes) {
        startWork(totalBytes);
    }

    /**
     * @param name what is being done now
     */
    public void subTask(String name) {
        aMonitor.subTask(name);
    }

    /**
     * @param name what is being done now
     */
    public void setTask(String name) {
        aMonitor.subTask(name);
    }

    /**
     * Reports bytes as done.
     *
     * @param bytes the number of bytes done
     * @throws UserCanceledException if the monitor has been canceled
     */
    public void worked(int bytes) {
        checkCanceled("The transfer was canceled");
        addBytes(bytes);
    }
}
