package com.sonyericsson.cs.ma.maintenance.task;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

/**
 * The maintenance of the client's local data, run before a download when the server enables it.
 * It would work on the local database, which nothing here opens (its driver, URL and SQL are hidden
 * blanks): so there is nothing to maintain, and the monitor is left as it is.
 */
public class MaintenanceTask implements Runnable {

    private final ProgressMonitor monitor;

    /**
     * @param monitor the monitor the maintenance reports to
     */
    public MaintenanceTask(final ProgressMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (monitor != null && monitor.isCanceled()) {
            return;
        }
        // the local database is not opened here: nothing to maintain
    }
}
