package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.device.servicelogic.ProgressListener;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;

/**
 * Reports work by counting actual worked units.
 */
class ProgressSink implements ProgressListener {

    private final ProgressMonitor monitor;

    final ServiceExecutionContext context;

    private int reported;

    /**
     * Creates a work reporter that forwards newly worked units to another monitor.
     *
     * @param context
     *            the execution context.
     * @param monitor
     *            the progress monitor that receives the worked units.
     */
    ProgressSink(ServiceExecutionContext context, ProgressMonitor monitor) {
        this.context = context;
        this.monitor = monitor;
        reported = 0;
    }

    @Override
    public void update(int workUnits) {
        int addedWork = workUnits - reported;
        if (addedWork > 0) {
            monitor.worked(addedWork);
            reported += addedWork;
        }
    }
}
