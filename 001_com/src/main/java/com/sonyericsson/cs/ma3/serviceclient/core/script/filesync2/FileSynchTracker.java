package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync2;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

/**
 * Reports the progress of a file synchronization: each file recorded as downloaded adds its content length to
 * the bytes the listener is shown; at the end the synchronization is reported as done.
 */
public class FileSynchTracker {

    private final ProgressListener listener;

    private long transferred;

    /**
     * @param listener the listener shown the progress
     */
    public FileSynchTracker(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Records a downloaded file.
     */
    public void record(DataFileSynch file) {
        transferred += file.aFileContentLength;
        listener.update(transferred);
    }

    /**
     * Reports the synchronization as done.
     */
    public void finish() {
        listener.progressSucceeded();
    }
}
