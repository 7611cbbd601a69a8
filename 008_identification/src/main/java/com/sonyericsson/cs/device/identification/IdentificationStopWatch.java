package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

/**
 * Measures how long an identification runs and reports it as a task to its progress monitor, which may cancel it.
 */
class IdentificationStopWatch {

    private final IdentificationRunner identification;

    private final ProgressMonitor progressMonitor;

    private long startTime;

    private long stopTime;

    IdentificationStopWatch(final IdentificationRunner anIdentification, final ProgressMonitor aProgressMonitor) {
        identification = anIdentification;
        progressMonitor = aProgressMonitor;
    }

    void start() {
        if (progressMonitor != null) {
            progressMonitor.beginTask(identification.getName(), ProgressMonitor.UNKNOWN, true);
        }
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }

    void stop() {
        stopTime = System.currentTimeMillis();
        if (progressMonitor != null) {
            progressMonitor.done();
        }
    }

    /**
     * @return true if the progress monitor was canceled.
     */
    boolean isCanceled() {
        return progressMonitor != null && progressMonitor.isCanceled();
    }

    /**
     * @return the milliseconds from start to stop, or to now while running.
     */
    long getExecutionTime() {
        return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }
}
