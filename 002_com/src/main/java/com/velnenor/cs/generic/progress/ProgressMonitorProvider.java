/*
 * Supplies the ProgressMonitor that callers report work and cancellation to.
 */
package com.velnenor.cs.generic.progress;

public interface ProgressMonitorProvider {
    public ProgressMonitor getProgressMonitor();
}
