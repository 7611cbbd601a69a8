package com.sonyericsson.cs.ma3.serviceclient.core.operation;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.profile.error.ProfileException;

/**
 * The progress monitor the client's operations report to: the one the core was initialised with,
 * replaced by the one a download attaches, and dropped when the core shuts down.
 */
public final class OperationMonitor {

    private static ProgressMonitor monitor;

    private OperationMonitor() {
    }

    /**
     * @param initialMonitor the monitor the core was initialised with
     * @param downloadMonitor the monitor of a download already running, null if none
     */
    public static synchronized void initialize(final ProgressMonitor initialMonitor,
            final ProgressMonitor downloadMonitor) {
        monitor = downloadMonitor != null ? downloadMonitor : initialMonitor;
    }

    /**
     * @param downloadMonitor the monitor the operations of a download report to
     */
    public static synchronized void attach(final ProgressMonitor downloadMonitor) {
        monitor = downloadMonitor;
    }

    /**
     * Drops the monitor.
     *
     * @throws ProfileException never thrown here; declared for the callers that end the core
     */
    public static synchronized void shutdown() throws ProfileException {
        monitor = null;
    }
}
