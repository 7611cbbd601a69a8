/*
 * Runs beside a download task, polling it every 250 ms while it is alive. On each poll it reports
 * to the listener only the bytes added since the previous poll.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

class ProgressMonitorThread extends Thread {
    private ProgressListener tracker;
    private DownloadTask transfer;
    final DataFileCache owner;

    ProgressMonitorThread(DataFileCache owner, ProgressListener tracker, DownloadTask transfer) {
        this.owner = owner;
        this.tracker = tracker;
        this.transfer = transfer;
    }

    public void run() {
        long oldutbytes = 0;
        long utbytes = 0;
        while (transfer.isAlive()) {
            utbytes = transfer.getBytesDownloaded();
            // The first report is the full count, because the previous value starts at 0. For
            // example, totals of 1000 and then 1500 are reported as 1000 and 500.
            tracker.onProgress(utbytes - oldutbytes);
            oldutbytes = utbytes;
            try {
                // check once every quarter of a second
                Thread.sleep(250);
            } catch (InterruptedException e) {
                
            }
        }
    }
}
