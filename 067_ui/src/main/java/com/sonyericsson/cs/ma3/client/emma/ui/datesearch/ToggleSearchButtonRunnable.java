/*
 * Leaves the dialog's download button enabled only if it already was and the dialog is online. It
 * can disable the button but never enable it: enabled plus offline gives disabled.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

class ToggleSearchButtonRunnable
        implements Runnable {
    final ServerUpdateDialog dialog;
    
    ToggleSearchButtonRunnable(final ServerUpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        ServerUpdateDialog.getDownloadButton(this.dialog).setEnabled(ServerUpdateDialog.getDownloadButton(this.dialog).isEnabled() && ServerUpdateDialog.isOnline(this.dialog));
    }
}
