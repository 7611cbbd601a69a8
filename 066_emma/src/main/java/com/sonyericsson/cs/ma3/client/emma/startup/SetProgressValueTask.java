/*
 * Records a progress value in the panel and shows it on the secondary bar, doing nothing once that
 * bar has been disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class SetProgressValueTask implements Runnable {

    final ProgressPanel panel;

    private final int value;

    SetProgressValueTask(ProgressPanel panel, int value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (!ProgressPanel.getSecondaryBar(panel).isDisposed()) {
            ProgressPanel.setProgressValue(panel, value);
            ProgressPanel.getSecondaryBar(panel).setSelection(value);
        }
    }

}
