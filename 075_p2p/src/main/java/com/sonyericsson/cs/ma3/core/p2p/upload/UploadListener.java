package com.sonyericsson.cs.ma3.core.p2p.upload;

/**
 * Is told when an upload to a peer starts and when it is finished.
 */
public interface UploadListener {

    /**
     * Called when an upload starts.
     */
    void onUploadStarted();

    /**
     * Called when an upload is finished.
     */
    void onUploadFinished();
}
