package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

/**
 * The follow-up of a {@link ToggleWorker}, run on the Swing thread: the holder is no longer busy.
 */
final class ToggleRunnable implements Runnable {

    /** The worker that has finished. */
    final ToggleWorker worker;

    /**
     * @param worker The worker that has finished.
     */
    ToggleRunnable(ToggleWorker worker) {
        this.worker = worker;
    }

    public void run() {
        ToggleHolder.setState(worker.mListener.toggle, false);
    }
}
