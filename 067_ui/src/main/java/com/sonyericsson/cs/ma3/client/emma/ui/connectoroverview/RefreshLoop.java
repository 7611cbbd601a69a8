/*
 * While the parent updater runs, calls its listener with the stored event at most once per 500 ms
 * since its last update, and only after claiming its busy flag.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

/**
 * Class to run the loop for detecting model changes
 */
class RefreshLoop implements Runnable {

    /** Minimum time between two model updates in milliseconds */
    private static final long MIN_BUSY_FRAME = 500L;

    /**
     * @param parent
     *            reference to parent object
     */
    RefreshLoop(final ModelUpdater parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        long nextSleepTime = MIN_BUSY_FRAME;
        while (ModelUpdater.isRunning(parent) == true) {
            try {
                Thread.sleep(nextSleepTime);
            } catch (final InterruptedException ex) {
                // An interrupt ends the loop only once the updater has stopped.
                if (ModelUpdater.isRunning(parent) == false) {
                    break;
                }
            }

            // time passed since the last update
            final long elapsed = System.currentTimeMillis() - ModelUpdater.lastUpdateOf(parent);
            if (elapsed >= MIN_BUSY_FRAME) {
                boolean busy = false;
                nextSleepTime = MIN_BUSY_FRAME;
                // The check and the set share one lock so one caller claims the flag; this loop
                // never clears it.
                synchronized (ModelUpdater.lockOf(parent)) {
                    if (ModelUpdater.isBusy(parent) == true) {
                        busy = false;
                    } else {
                        ModelUpdater.setBusy(parent, true);
                        busy = true;
                    }
                }

                if (busy) {
                    nextSleepTime = MIN_BUSY_FRAME;
                    ModelUpdater.listenerOf(parent).modelUpdated(ModelUpdater.eventOf(parent));
                } else {
                    // nextSleepTime was reset to 500 above, so this always waits 1000 ms.
                    nextSleepTime = Math.max(MIN_BUSY_FRAME, nextSleepTime) * 2;
                }
            } else {
                // Sleeps out the rest of the window, at least 100 ms: 200 ms elapsed gives 300,
                // 450 gives 100.
                nextSleepTime = Math.max(MIN_BUSY_FRAME - elapsed, 100);
            }
        }
    }

    private final ModelUpdater parent;
}
