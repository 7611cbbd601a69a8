/*
 * Scheduled by DownloadTask after each download attempt; it re-enables the owning dialog's
 * download button and turns off filtering in its service selector.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

class ResetButtonTask implements Runnable {
    final DownloadTask owner;

    ResetButtonTask(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

    @Override
    public void run() {
        // The dialog is reached through DownloadTask.getOwner, because this task holds only the
        // download task.
        ServerUpdateDialog.getDownloadButton(DownloadTask.getOwner(owner)).setEnabled(true);
        ServerUpdateDialog.getServiceSelector(DownloadTask.getOwner(owner)).setFiltering(false);
    }
}
