/*
 * Chooses which progress bar the panel's stack shows: the primary bar, with the total reset to
 * zero, when showProgress is set, otherwise the secondary bar, then lays out the bar container
 * again. Nothing happens once the primary bar is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class SwitchViewTask implements Runnable {

    final ProgressPanel panel;

    private final boolean showProgress;

    SwitchViewTask(ProgressPanel panel, boolean showProgress) {
        this.panel = panel;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        if (!ProgressPanel.getPrimaryBar(panel).isDisposed()) {
            if (showProgress) {
                ProgressPanel.getStackLayout(panel).topControl = ProgressPanel.getPrimaryBar(panel);
                ProgressPanel.setTotal(panel, 0L);
            } else
                ProgressPanel.getStackLayout(panel).topControl = ProgressPanel.getSecondaryBar(panel);
            ProgressPanel.getBarContainer(panel).layout(true);
        }
    }

}
