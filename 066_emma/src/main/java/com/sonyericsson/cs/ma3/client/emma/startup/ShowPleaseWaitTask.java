/*
 * Sets the progress panel's status label to the please-wait text and makes the progress
 * indeterminate, unless the label has already been disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.client.emma.Messages;

class ShowPleaseWaitTask implements Runnable {

    final ProgressPanel panel;

    ShowPleaseWaitTask(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (!ProgressPanel.getStatusLabel(panel).isDisposed()) {
            ProgressPanel.getStatusLabel(panel).setText(Messages.StartupProgressUIComposite_PleaseWait);
            panel.setIndeterminate(true);
        }
    }

}
