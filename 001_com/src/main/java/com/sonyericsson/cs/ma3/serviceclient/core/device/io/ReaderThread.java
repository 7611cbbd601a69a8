package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import java.io.IOException;

/**
 * Reads the device connection of a {@link QueuedInputStream} each time the stream asks for data,
 * and hands the bytes (or the failure) to it.
 */
final class ReaderThread extends Thread {

    private final QueuedInputStream owner;
    private boolean requested;

    ReaderThread(QueuedInputStream owner) {
        this.owner = owner;
        setDaemon(true);
    }

    /**
     * Asks for the next block of the connection.
     */
    synchronized void requestRead() {
        requested = true;
        notifyAll();
    }

    private synchronized void awaitRequest() throws InterruptedException {
        while (!requested) {
            wait(QueuedInputStream.getTimeout(owner));
        }
        requested = false;
    }

    @Override
    public void run() {
        try {
            while (true) {
                awaitRequest();
                try {
                    QueuedInputStream.deliverBuffer(owner, QueuedInputStream.getConnection(owner).readBytes());
                } catch (IOException e) {
                    QueuedInputStream.deliverError(owner, e);
                }
            }
        } catch (InterruptedException e) {
            // the stream is no longer read
        }
    }
}
