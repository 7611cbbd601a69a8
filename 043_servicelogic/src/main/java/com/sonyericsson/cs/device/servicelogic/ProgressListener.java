package com.sonyericsson.cs.device.servicelogic;

/**
 * Listener to update the service progress.
 *
 */
public interface ProgressListener {
    /**
     * Update the progress.
     *
     * @param progress The progress.
     */
    public void update(int progress);
}
