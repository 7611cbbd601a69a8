/*
 * Asks the owning dialog's update model to download services using the dialog's shell. If that
 * returns false, the download error title and message are shown through the dialog.
 * ResetButtonTask then runs whatever the result.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

class DownloadTask implements Runnable {
    final ServerUpdateDialog owner;

    DownloadTask(ServerUpdateDialog serverUpdateDialog) {
        this.owner = serverUpdateDialog;
    }

    @Override
    public void run() {
        if (!ServerUpdateDialog.getUpdateModel(owner).downloadServices(owner.getShell())) {
            ServerUpdateDialog.showErrorFor(owner,
                    Messages.ServerUpdateDialog_DownloadErrorTitle,
                    Messages.ServerUpdateDialog_DownloadErrorMessage);
        }
        // syncExec runs the reset on the display thread, where SWT requires widget calls, and
        // blocks this thread until it finishes.
        owner.getShell().getDisplay().syncExec(new ResetButtonTask(this));
    }

    static ServerUpdateDialog getOwner(DownloadTask downloadTask) {
        return downloadTask.owner;
    }
}
