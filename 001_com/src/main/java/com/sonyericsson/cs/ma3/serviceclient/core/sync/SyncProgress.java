package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

/**
 * Reports how far the synchronization of the stored files has gone to the listener of the task that started it.
 */
final class SyncProgress {

    private final ProgressListener listener;

    /**
     * @param registry the task that started the synchronization
     * @param thread the synchronizing thread
     * @param total the number of files to go through
     */
    SyncProgress(final ThreadRegistry registry, final Thread thread, final int total) {
        this.listener = ThreadRegistry.getListener(registry);
        if (listener != null) {
            listener.setProgressMaximum(total);
        }
    }

    /**
     * @param index the index of the file just gone through
     */
    void update(final int index) {
        if (listener != null) {
            listener.update(index + 1);
        }
    }
}
