/*
 * A background thread performs one blocking channel read each time it is signalled and hands the
 * result to its owning ChannelInputStream, either as a byte buffer or as an IOException. signal()
 * sets a pending flag and wakes the thread. run() holds the monitor, waits while nothing is
 * pending, then reads with the owner's timeout and clears the flag.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

class ReaderThread extends Thread {

    final ChannelInputStream owner;
    private boolean pending = false;

    ReaderThread(ChannelInputStream parent) {
        owner = parent;
    }
    
    /**
     * Only enters the monitor when no read is pending, so a signal during an outstanding read is
     * not queued twice.
     */
    void signal() {
        if (!pending) {
            notifyPending();
        }
    }
    
    /**
     * Because run() keeps the monitor except while inside wait(), this call blocks until the
     * reader thread is idle.
     */
    private synchronized void notifyPending() {
        pending = true;
        notifyAll();
    }

    @Override
    public synchronized void run() {
        byte[] buffer;
        int spin = SerialCommunicationChannel.waitCounter;
        while (true) {
            if (pending) {
                try {
                    buffer = ChannelInputStream.getChannel(owner).waitForBytes(ChannelInputStream.getTimeout(owner));
                    if (spin != 0) {
                        continue;
                    }
                    // Null or empty results are dropped, so the owner only ever receives non-empty
                    // buffers.
                    if ((buffer != null) && (buffer.length > 0)) {
                        ChannelInputStream.pushBuffer(owner, buffer);
                    }
                } catch (IOException ex) {
                    ChannelInputStream.pushError(owner, ex);
                }
                // Cleared after both success and error, so the next signal starts a fresh read.
                pending = false;
            } else {
                try {
                    // Interruption is swallowed and does not end the thread; the loop simply
                    // checks pending again.
                    wait();
                } catch (InterruptedException ex) {}
            }
        }
    }

}
