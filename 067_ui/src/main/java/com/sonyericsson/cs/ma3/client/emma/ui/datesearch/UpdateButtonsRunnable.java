/*
 * Sets the dialog's buttons from a result count: download is enabled only when online and count is
 * positive, select-none whenever count is positive. The status bar message is then cleared.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

class UpdateButtonsRunnable
        implements Runnable {
    final ServerUpdateDialog dialog;
    
    private final int count;
    
    UpdateButtonsRunnable(final ServerUpdateDialog dialog, final int count) {
        this.dialog = dialog;
        this.count = count;
    }
    
    @Override
    public void run() {
        // Skips all work once the close button is disposed, treating that as a sign the dialog's
        // widgets are gone; SWT throws when disposed widgets are used.
        if (!ServerUpdateDialog.getCloseButton(this.dialog).isDisposed()) {
            ServerUpdateDialog.getDownloadButton(this.dialog).setEnabled(ServerUpdateDialog.isOnline(this.dialog) && this.count > 0);
            ServerUpdateDialog.getSelectNoneButton(this.dialog).setEnabled(this.count > 0);
            ServerUpdateDialog.getStatusBar(this.dialog).clearMessage();
        }
    }
}
