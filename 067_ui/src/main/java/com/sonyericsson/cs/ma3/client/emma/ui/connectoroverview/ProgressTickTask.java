/*
 * Advances the owner's progress value by one every 250 ms while the owner runs, wrapping back to
 * lazyInterval: 48 becomes 49, and 49 becomes 14, so values cycle from 14 to 49.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

class ProgressTickTask implements Runnable {

    final ModelUpdater owner;

    ProgressTickTask(ModelUpdater outerInstance) {
        this.owner = outerInstance;
    }

    @Override
    public void run() {
        while (ModelUpdater.isRunning(owner)) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ignore) {
                // Leave only if the updater has been stopped.
                if (!ModelUpdater.isRunning(owner)) {
                    return;
                }
            }
            // An interrupt that arrives while the owner is still running falls through to here and
            // causes one early tick.
            if (ModelUpdater.progressModelOf(owner).getCurrent() + 1 >= 50) {
                ModelUpdater.progressModelOf(owner).setCurrent(ModelUpdater.lazyInterval);
            } else {
                ModelUpdater.progressModelOf(owner).setCurrent(ModelUpdater.progressModelOf(owner).getCurrent() + 1);
            }
        }
    }
}
