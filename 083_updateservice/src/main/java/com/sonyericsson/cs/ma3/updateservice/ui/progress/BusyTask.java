/*
 * Runnable that, when run, sets the update window's frame busy or idle according to the flag given
 * at construction.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

class BusyTask implements Runnable {
    final UpdateWindow window;
    private final boolean busy;

    BusyTask(UpdateWindow window, boolean busy) {
        this.window = window;
        this.busy = busy;
    }

    @Override
    public void run() {
        UpdateWindow.getFrame(window).setBusy(busy);
    }
}
