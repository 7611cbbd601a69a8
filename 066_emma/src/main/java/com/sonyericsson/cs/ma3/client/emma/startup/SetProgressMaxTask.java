/*
 * Switches the secondary progress bar to determinate mode with the given maximum, resetting its
 * selection and the panel's total; a maximum of zero or less and a disposed bar are ignored.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class SetProgressMaxTask implements Runnable {

    final ProgressPanel panel;

    private final long max;

    SetProgressMaxTask(ProgressPanel panel, long max) {
        this.panel = panel;
        this.max = max;
    }

    @Override
    public void run() {
        if (max > 0 && !ProgressPanel.getSecondaryBar(panel).isDisposed()) {
            panel.setIndeterminate(false);
            ProgressPanel.getSecondaryBar(panel).setMaximum((int) max);
            ProgressPanel.getSecondaryBar(panel).setSelection(0);
            ProgressPanel.setTotal(panel, max);
        }
    }

}
