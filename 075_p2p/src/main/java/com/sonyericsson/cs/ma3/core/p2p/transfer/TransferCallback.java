package com.sonyericsson.cs.ma3.core.p2p.transfer;

/**
 * Interface for monitoring the progress of file transfer.
 */
public interface TransferCallback {

    /**
     * Called when the transfer starts.
     */
    void onStart();

    /**
     * Called when the transfer is finished.
     */
    void onFinish();

}
